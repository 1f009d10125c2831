/*
 * Presents the fonts named in the fonts_array resource as a horizontal list and relays the chosen
 * font name and Typeface to the host activity, which must implement FontChangeListener. Each pick
 * travels from FontAdapter through an inner listener to the host. The cancel button removes this
 * fragment itself through the activity's support fragment manager.
 */
package app.ui2;

import app.listener.FontChangeListener;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FontAdapter;
import helper.ActivityHelper;
import com.solrovex.pink.house.mcpe.R;

public class FontFragment extends Fragment {
    private String[] fontNames;
    private FontChangeListener fontListener;
    private ActivityHelper fontManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a context that implements FontChangeListener is accepted. Anything else throws
        // before any view is created.
        if (context instanceof FontChangeListener) {
            this.fontListener = (FontChangeListener) context;
            return;
        }
        throw new RuntimeException(" must implement OnEditFragmentToActivityInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fontManager = new ActivityHelper(getContext());
        this.fontNames = getResources().getStringArray(R.array.fonts_array);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.font_recycler);
        ImageView imgCancel = (ImageView) view.findViewById(R.id.img_cancel);

        // Orientation 0 is horizontal with no reverse layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        // The adapter gets its own listener that forwards to fontListener. onAttach has either set that
        // field or already thrown.
        recyclerView.setAdapter(new FontAdapter(getResources().getStringArray(R.array.fonts_array), getContext(), new FontChangeListener() {
            @Override
            public void onFontChange(String fontName, Typeface typeface) {
                // Each pick from the adapter is passed on unchanged, so the host receives exactly
                // the name and Typeface the adapter produced.
                FontFragment.this.fontListener.onFontChange(fontName, typeface);
            }
        }));

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FontFragment fragment = FontFragment.this;
                FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                // This is a plain remove followed by commit. Android's commit throws
                // IllegalStateException if it runs after the activity has saved its state.
                ft.remove(fragment);
                ft.commit();
            }
        });
    }
}
