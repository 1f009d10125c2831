/*
 * Provides a color strip for recoloring the current sticker, with three controls: a line picker
 * over a fixed palette, an add button that opens a free color dialog, and a remove button. Every
 * choice goes straight to the StickerChangeListener, which the host context must implement;
 * onAttach checks this. The fragment stores no chosen color itself. onCreateView only inflates the
 * layout, and onViewCreated finds the views and attaches all three handlers.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.colorpicker.LineColorPicker;

import colors.OnColorChangedListener;
import listeners.StickerChangeListener;

import yuku.ambilwarna.AmbilWarnaDialog;

public class StickerColorFragment extends Fragment {

    private StickerChangeListener stickerListener;

    /**
     * Palette in display order as hex strings. It is parsed into ints on each onViewCreated, where
     * a malformed entry would make parseColor throw IllegalArgumentException.
     */
    String[] colors = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700", "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a"
            , "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};

    private void applyColor(int color) {
        stickerListener.onChangeStickerColor(color);

    }

    private void onAddColorClicked(View view) {
        showAddColorDialog();
    }

    private void onRemoveColorClicked(View view) {
        // Sends -1 as the remove signal instead of a palette color.
        stickerListener.onChangeStickerColor(-1);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here makes a host that lacks the interface fail with a RuntimeException at
        // attach time, not at the first color pick.
        if (context instanceof StickerChangeListener) {

            stickerListener = (StickerChangeListener) context;
        } else {
            throw new RuntimeException(" must implement OnEditFragmentToActivityInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sticker_color, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LineColorPicker picker = (LineColorPicker) view.findViewById(R.id.picker);

        ImageView add_color = view.findViewById(R.id.img_add_color);
        ImageView remove_color = view.findViewById(R.id.img_remove_color);


        // Index i of colorz holds the parsed value of colors[i], so the picker shows the palette
        // in the order it is declared.
        int[] colorz = new int[colors.length];
        for (int i = 0; i < colorz.length; i++) {

            colorz[i] = Color.parseColor(colors[i]); // The Color class is here android.graphics.Color
        }

        picker.setColors(colorz);
        // Each change in the picker is forwarded immediately, with no confirm step.
        picker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                applyColor(color);
            }
        });

        add_color.setOnClickListener(c -> {
            onAddColorClicked(c);
        });

        remove_color.setOnClickListener(c -> {
            onRemoveColorClicked(c);
        });
    }

    /**
     * Opens at black on each call. OK forwards the chosen color to the listener, but the color is
     * not added to the palette. Cancel does nothing.
     */
    public void showAddColorDialog() {

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        stickerListener.onChangeStickerColor(color);

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        dialog.show();

    }

}
