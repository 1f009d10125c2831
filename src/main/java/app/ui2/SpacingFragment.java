/*
 * A tab with one SeekBar whose maximum comes from the subclass constructor, plus minus and plus
 * buttons that move it by one step. The layout is inflated first and wired in onViewCreated. Every
 * progress change, whether from a drag or a button, ends in the subclass's onSpacing.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.solrovex.pink.house.mcpe.R;

/**
 * A spacing tab of the text panel: a slider from 0 to max with one-step minus and plus buttons;
 * each change is handed to onSpacing.
 */
abstract class SpacingFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onViewCreated; button clicks can only arrive after that, so onClick always finds
     * it set.
     */
    SeekBar seekBar;
    private final int max;

    SpacingFragment(int max) {
        this.max = max;
    }

    abstract void onSpacing(int progress);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_spacing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBar = view.findViewById(R.id.spacing_seekbar);
        seekBar.setMax(max);
        view.findViewById(R.id.btn_plus).setOnClickListener(this);
        view.findViewById(R.id.btn_minus).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is ignored, so values set by the plus and minus buttons reach onSpacing
                // too.
                onSpacing(progress);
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
        // SeekBar clamps the new value to 0..max, so minus at 0 stays at 0 and reports no change.
        seekBar.setProgress(seekBar.getProgress() + (v.getId() == R.id.btn_plus ? 1 : -1));
    }
}
