/*
 * Edits a sticker's rotation with a seek bar and clockwise and anticlockwise buttons that step by
 * one and wrap around. Each change goes to the host's OnRotationChangeListener as a float. As in
 * OpacityAdjustFragment, the fromUser field mutes the update that setRotationProgress pushes in,
 * so syncing the bar with the current sticker is not echoed back. Button steps leave the field
 * true and are reported.
 */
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

public class RotationFragment extends Fragment implements View.OnClickListener {
    ImageView anticlockButton;
    ImageView clockButton;
    SeekBar seekBar;
    private OnRotationChangeListener listener;
    /**
     * Only setRotationProgress clears this field. onProgressChanged skips reporting while it is
     * false and then sets it back to true.
     */
    boolean fromUser = true;

    public interface OnRotationChangeListener {
        void OnRotateOptionSelectedToActivity(float angle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnRotationChangeListener) {
            this.listener = (OnRotationChangeListener) context;
            return;
        }
        throw new RuntimeException(" must implement OnEditFragmentToActivityInteractionListener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rotation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.seekBar = (SeekBar) view.findViewById(R.id.rotation_seekbar);
        this.anticlockButton = (ImageView) view.findViewById(R.id.btn_rotation_anticlock);
        this.clockButton = (ImageView) view.findViewById(R.id.btn_rotation_clock);
        this.clockButton.setOnClickListener(this);
        this.anticlockButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (RotationFragment.this.fromUser) {
                    // The integer progress is widened to float, so progress 90 is sent as 90.0f.
                    RotationFragment.this.listener.OnRotateOptionSelectedToActivity((float) progress);
                }
                RotationFragment.this.fromUser = true;
            }
        });
    }

    /**
     * Must only be called after onViewCreated has set seekBar.
     */
    public void setRotationProgress(int value) {
        this.fromUser = false;
        this.seekBar.setProgress(value);
        this.fromUser = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rotation_anticlock:
                // Anticlockwise steps down by one while progress is above 1. At 1 or 0 it wraps to
                // 360, so 1 goes to 360 rather than 0.
                if (this.seekBar.getProgress() > 1) {
                    this.seekBar.setProgress(this.seekBar.getProgress() - 1);
                    return;
                }
                this.seekBar.setProgress(360);
                return;
            case R.id.btn_rotation_clock:
                // Clockwise steps up by one below 360 and wraps 360 back to 0, for example 359 to
                // 360 and then 360 to 0.
                if (this.seekBar.getProgress() < 360) {
                    this.seekBar.setProgress(this.seekBar.getProgress() + 1);
                    return;
                }
                this.seekBar.setProgress(0);
                return;
            default:
                return;
        }
    }
}
