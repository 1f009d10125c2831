/*
 * Lets the user pick a color for either text or its shadow and hands it to the host activity.
 * newInstance stores the shadow flag in the fragment's arguments, onCreate reads it back, and
 * reportColor uses it to route every color. Colors from the preset line and from the free dialog
 * both pass through reportColor, so both paths report to the same callback.
 */
package app.ui2;

import listeners.ColorEditorListener;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.colorpicker.LineColorPicker;

import colors.OnColorChangedListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Offers a line of preset colors and a free color dialog. Both report the chosen color to the host:
 * through onChangeShadowColor when made by newInstance(true), otherwise through onChangeColor.
 */
public class ColorPickerFragment extends Fragment {

    /**
     * Set in onAttach from the host; reportColor dereferences it, so colors can only be reported
     * while attached.
     */
    private ColorEditorListener colorListener;
    private boolean shadow;

    /**
     * The flag goes into the arguments Bundle and not a field because the framework restores
     * arguments when it re-creates the fragment, while a field would reset to false.
     */
    public static ColorPickerFragment newInstance(boolean shadow) {
        ColorPickerFragment fragment = new ColorPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("shadow", shadow);
        fragment.setArguments(args);
        return fragment;
    }

    private void reportColor(int color) {
        if (shadow) {
            colorListener.onChangeShadowColor(color);
        } else {
            colorListener.onChangeColor(color);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ColorEditorListener) {
            colorListener = (ColorEditorListener) context;
        } else {
            throw new RuntimeException(" must implement OnEditFragmentToActivityInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments, so it falls back to false
        // and reports through onChangeColor.
        shadow = getArguments() != null && getArguments().getBoolean("shadow");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LineColorPicker picker = view.findViewById(R.id.picker);

        ImageView imgAddColor = view.findViewById(R.id.img_add_color);
        // The hex strings are parsed once per view into the int form LineColorPicker takes;
        // Color.parseColor throws IllegalArgumentException on a malformed entry, which would make
        // view creation fail.
        int[] arrMyColor = new int[presetColors.length];

        for (int i = 0; i < arrMyColor.length; i++) {
            arrMyColor[i] = Color.parseColor(presetColors[i]);
        }

        picker.setColors(arrMyColor);
        picker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                reportColor(color);
            }
        });
        imgAddColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             showColorDialog();
            }
        });

    }


    String presetColors [] =
            {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
                    "#ffee90", "#ffd700", "#daa520", "#b8860b",
                    "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
                    "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
                    "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};

    public void showColorDialog(){
        // The dialog always opens on black, not the last chosen color; only onOk reports, so
        // cancelling leaves the color unchanged.
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(getContext(), Color.BLACK, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog acp, int color) {

                reportColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        colorPickerDialog.show();
    }

}
