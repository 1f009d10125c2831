/*
 * newInstance packs the backgrounds and the title into the arguments. onCreateView reads them
 * back, builds a three-column grid through ImageListAdapter and wires the back arrow to the
 * activity's back press. On a pick, the image at the URL the adapter passes is saved, and its path
 * goes to the activity through a SnapFilterListener call.
 */
package app.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.data.CategoryList;

import java.io.File;
import java.util.ArrayList;

import app.ui.ImageListAdapter;
import app.ui.ImageSaver;
import listeners.SnapFilterListener;

/**
 * All backgrounds of one category in a grid ("See more"). A picked background is fetched into the
 * cache folder and its file goes to the host with result code 104, like a pick in
 * BackgroundFragment.
 */
public class CategoryFragment extends Fragment {

    private SnapFilterListener listener;

    /**
     * The list items must be Parcelable CategoryList objects; the keys "list" and "name" are read
     * again in onCreateView.
     */
    public static CategoryFragment newInstance(ArrayList<CategoryList> backgrounds, String name) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", backgrounds);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_more, container, false);
        // The host activity must implement SnapFilterListener, or this cast throws.
        listener = (SnapFilterListener) getActivity();
        ((TextView) view.findViewById(R.id.category_title)).setText(getArguments().getString("name"));
        view.findViewById(R.id.ivBack).setOnClickListener(v -> getActivity().onBackPressed());

        ArrayList<CategoryList> backgrounds = getArguments().getParcelableArrayList("list");
        RecyclerView recycler = view.findViewById(R.id.category_recycler);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ImageListAdapter adapter = new ImageListAdapter(getActivity(), backgrounds);
        // Only the position and the URL are used; the values and type arguments are ignored.
        adapter.setOnItemClickListener(new FiveArgCallback<Object, Integer, String, Activity, String>() {
            @Override
            public void apply(Object values, Integer pos, String url, Activity activity, String type) {
                // Every pick writes to the same cache file, so each save replaces the previous
                // image.
                File file = new File(activity.getCacheDir(), "localFileName.png");
                // The listener gets the grid position, code 104, the saved path and an empty
                // string. Nothing is sent if the fetch or the write fails.
                ImageSaver.save(activity, url, file, path -> listener.onSnapFilter(pos, 104, path, ""));
            }
        });
        recycler.setAdapter(adapter);
        return view;
    }
}
