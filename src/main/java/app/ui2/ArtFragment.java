/*
 * Shows a vertical list of sticker groups fetched from the server and passes the user's pick to
 * the hosting activity. onCreateView binds the views and takes the activity as the
 * SnapFilterListener. It then either rebuilds the list from the stickers already held in the field
 * or starts an asynchronous Retrofit request. That request's callback stores the data and calls
 * populateStickers, which fills a new adapter and routes its clicks to applySticker. Because the
 * list lives in a field, a fragment instance whose view is rebuilt reuses it instead of fetching
 * again.
 */
package app.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.callApi.ApiInterface;
import com.solrovex.pink.house.mcpe.data.Sticker;
import com.solrovex.pink.house.mcpe.data.ThumbnailSticker;
import com.solrovex.pink.house.mcpe.model.SnapSticker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import app.ui.StickerAdapter;

import listeners.SnapFilterListener;

import poster.AppConfig;

import network.ApiClient;

public class ArtFragment extends Fragment implements View.OnClickListener {
    ImageView backButton;

    RelativeLayout adContainer;
    private StickerAdapter stickerAdapter;
    SnapFilterListener listener;
    RecyclerView recycler;
    /**
     * Raw list of ThumbnailSticker items. It stays null until the first successful response, and
     * onCreateView relies on that null to decide whether to fetch.
     */
    private ArrayList stickers;
    private ProgressBar loadingView;

    /**
     * Runs asynchronously, so the callbacks fire after onCreateView has returned. A failure is
     * only logged, and a response with a null body or null data is ignored. In both cases the
     * loading view stays visible and no list appears.
     */
    private void loadStickers() {
        ApiInterface api = ApiClient.getClient(AppConfig.apiUrl).create(ApiInterface.class);
        Call call = api.getSticker("T/26VzqVkAZZqtraYsFMJI3O7GE=",1);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("onFailure loadAdStatus", "=====" + t.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response.body() != null && ((Sticker) response.body()).getData()!=null)
                {
                    stickers = ((Sticker) response.body()).getData();
                    populateStickers();
                }
            }
        });
    }

    /**
     * An empty filePath means the whole row was chosen. The group's full list from stickers[pos]
     * then goes to onSnapFilterSticker with index 0, and the row's name is passed alongside the
     * group's own name. Otherwise the single file path goes to onSnapFilterAddSticker. filePath
     * must be non-null because equals is called on it. values and activity are accepted but not
     * read.
     */
    private void applySticker(ArrayList values, Integer pos, String filePath, Activity activity, String name) {
        if(filePath.equals("")){
            listener.onSnapFilterSticker(((ThumbnailSticker)(stickers.get(pos))).getList(), 0,name,((ThumbnailSticker)(stickers.get(pos))).getName());
        }
        else{
            listener.onSnapFilterAddSticker(filePath, name);
        }

    }

    /**
     * Builds a fresh adapter on each call, adding items in the same order as stickers. This keeps
     * the position reported by a click in step with the list index: tapping the third group yields
     * pos 2, which reads stickers.get(2). It needs loadingView and recycler to be bound already by
     * onCreateView.
     */
    private void populateStickers() {

        loadingView.setVisibility(View.GONE);
        stickerAdapter=new StickerAdapter(getActivity(),0);
        for(int i=0;i<stickers.size();i++)
        {
            stickerAdapter.addItem(new SnapSticker(1, ((ThumbnailSticker)(stickers.get(i))).getName(), ((ThumbnailSticker)(stickers.get(i))).getList()));
        }

        recycler.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ArrayList values, Integer pos, String filePath, Activity activity, String name) {
                applySticker(values, pos, filePath, activity, name);
            }
        });

    }

    public static ArtFragment newInstance() {
        return new ArtFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mainart_fragment, container, false);
        recycler= (RecyclerView) rootView.findViewById(R.id.overlay_artwork);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);

        loadingView = rootView.findViewById(R.id.loading_view);
        backButton = rootView.findViewById(R.id.ivBack);
        // The cast throws ClassCastException if the host activity does not implement
        // SnapFilterListener.
        listener = (SnapFilterListener) getActivity();
        this.adContainer = (RelativeLayout) rootView.findViewById(R.id.rl_ad);

        // Shown on both paths below; only populateStickers hides it again.
        loadingView.setVisibility(View.VISIBLE);

        if (stickers != null) {
            populateStickers();
        } else {
            loadStickers();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    /**
     * Required by View.OnClickListener but handles no ids; the back button uses its own anonymous
     * listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

}
