/*
 * Provides zoom controls, a seek bar and plus and minus buttons, that report each step to the host
 * activity only as a grow or shrink signal through ScaleListener. onAttach requires the host to
 * implement that interface. The seek bar picks the direction by comparing each new progress with
 * the last value kept in currentScale, while the buttons send a fixed direction.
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

public class ZoomFragment extends Fragment implements View.OnClickListener
{
    SeekBar scaleSeekBar;
    ImageView plusButton, minusButton;
    private float currentScale;
    private ScaleListener scaleListener;
    /**
     * When false, seek bar moves still update currentScale but send nothing to the listener.
     */
    boolean notifyOnChange = true;
    int maxScale = 30;
    int defaultScale = 15;
    double scaleStep = 0.5;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScaleListener) {
            this.scaleListener = (ScaleListener) context;
            return;
        }
        // Attaching to a host that does not implement ScaleListener fails at once rather than
        // later on the first step.
        throw new RuntimeException(" must implement OnEditFragmentToActivityInteractionListener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_zoom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.scaleSeekBar = (SeekBar) view.findViewById(R.id.scale_seekbar);
        this.plusButton = (ImageView) view.findViewById(R.id.btn_plus);
        this.minusButton = (ImageView) view.findViewById(R.id.btn_minus);
        this.plusButton.setOnClickListener(this);
        this.minusButton.setOnClickListener(this);
        this.scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (notifyOnChange) {
                    // Equal values count as growing. For example, with currentScale 15, progress
                    // 14 sends false, while 15 or 16 sends true.
                    if (currentScale > ((float) bar.getProgress())) {
                        scaleListener.onScaleOptionSelectedToActivity(false);
                    } else {
                        scaleListener.onScaleOptionSelectedToActivity(true);
                    }
                }
                currentScale = (float) bar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                currentScale = (float) bar.getProgress();
            }
        });
    }

    /**
     * Lets the host reset the baseline, so the next seek bar change is compared against this
     * value.
     */
    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
    }

    @Override
    public void onClick(View v) {
        // Plus sends true and minus sends false; any other view id is ignored.
        int id = v.getId();
        if (id != R.id.btn_minus) {
            if (id != R.id.btn_plus) {
                return;
            }
            this.scaleListener.onScaleOptionSelectedToActivity(true);
            return;
        }
        this.scaleListener.onScaleOptionSelectedToActivity(false);
    }

    public interface ScaleListener {
        void onScaleOptionSelectedToActivity(boolean increase);
    }

}
