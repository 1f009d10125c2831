package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.solrovex.pink.house.mcpe.R;

/**
 * Letter spacing tab of the text panel: a slider with one-step minus and plus buttons.
 */
public class LetterSpacingFragment extends Fragment implements View.OnClickListener {

    SeekBar seekBar;
    ImageView plusButton;
    ImageView minusButton;
    private LetterSpacingListener listener;

    public interface LetterSpacingListener {
        void onLetterSpacingOptionSelectedToActivity(float letterSpacing);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LetterSpacingListener) {
            listener = (LetterSpacingListener) context;
            return;
        }
        throw new RuntimeException(" must implement LetterSpacingListener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_spacing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBar = view.findViewById(R.id.spacing_seekbar);
        plusButton = view.findViewById(R.id.btn_plus);
        minusButton = view.findViewById(R.id.btn_minus);
        seekBar.setMax(50);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Letter spacing in ems: progress 0 is none, 50 is half an em.
                listener.onLetterSpacingOptionSelectedToActivity(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_plus:
                seekBar.setProgress(seekBar.getProgress() + 1);
                break;
            case R.id.btn_minus:
                seekBar.setProgress(seekBar.getProgress() - 1);
                break;
        }
    }
}
