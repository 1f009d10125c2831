/*
 * Shows a titled grid of one category's stickers, built from the arguments that newInstance puts
 * in. The fragment must be created that way, because onCreateView reads getArguments() without a
 * null check. Picks from the grid go to the host activity through SnapFilterListener, tagged with
 * the category name.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.data.StickerCategoryList;

import java.util.ArrayList;

import app.ui.StickerAdapter;
import listeners.SnapFilterListener;

/**
 * All stickers of one category in a grid ("See more"). A picked sticker is fetched into the cache
 * folder and its file goes to the host to be added, like a pick in ArtFragment.
 */
public class StickerCategoryFragment extends Fragment {

    private SnapFilterListener listener;

    public static StickerCategoryFragment newInstance(ArrayList<StickerCategoryList> stickers, String type, String name) {
        StickerCategoryFragment fragment = new StickerCategoryFragment();
        Bundle args = new Bundle();
        // The list must be Parcelable so it can stay in the argument Bundle when the fragment is
        // recreated.
        args.putParcelableArrayList("list", stickers);
        args.putString("type", type);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_more, container, false);
        // The host activity must implement SnapFilterListener, or this cast throws.
        listener = (SnapFilterListener) getActivity();
        // The same name titles the screen and is passed along with every pick.
        String name = getArguments().getString("name");
        ((TextView) view.findViewById(R.id.category_title)).setText(name);
        // The back arrow behaves like the host activity's own back handling.
        view.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().onBackPressed());

        ArrayList<StickerCategoryList> stickers = getArguments().getParcelableArrayList("list");
        RecyclerView recycler = view.findViewById(R.id.category_recycler);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycler.setAdapter(new StickerAdapter.ItemAdapter(getActivity(), stickers, true,
                (position, path) -> listener.onSnapFilterAddSticker(path, name)));
        return view;
    }
}
