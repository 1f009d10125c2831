/*
 * Drives an opacity seek bar, plus plus and minus buttons that step it by one, and reports
 * user-caused changes to a host implementing OnOpacityChangeListener. The fromUser field separates
 * changes the host should hear about from values pushed in through setOpacityProgress. Those
 * pushed values mirror a sticker's current opacity without echoing it back. The seek bar's own
 * fromUser argument is not consulted, so button steps are reported just like drags.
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

public class OpacityAdjustFragment extends Fragment implements View.OnClickListener {
    ImageView minusButton;
    ImageView plusButton;
    SeekBar seekBar;
    private OnOpacityChangeListener listener;
    /**
     * setOpacityProgress clears this so the next progress change counts as programmatic and is not
     * reported. It is reset to true after every change and when setOpacityProgress returns.
     */
    boolean fromUser = true;

    public interface OnOpacityChangeListener {
        void onOpacityChange(int progress);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnOpacityChangeListener) {
            this.listener = (OnOpacityChangeListener) context;
            return;
        }
        throw new RuntimeException(" must implement OnEditFragmentToActivityInteractionListener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opacity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.seekBar = (SeekBar) view.findViewById(R.id.shadow_seekbar);
        this.plusButton = (ImageView) view.findViewById(R.id.btn_plus);
        this.minusButton = (ImageView) view.findViewById(R.id.btn_minus);
        this.plusButton.setOnClickListener(this);
        this.minusButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The check reads the field, not the callback's fromUser parameter. A programmatic
                // setProgress from onClick leaves the field true, so the host is still told.
                if (OpacityAdjustFragment.this.fromUser) {
                    OpacityAdjustFragment.this.listener.onOpacityChange(progress);
                }
                OpacityAdjustFragment.this.fromUser = true;
            }
        });
    }

    public void setOpacityProgress(int progress) {
        this.fromUser = false;
        // Before onViewCreated has run there is no seek bar, so the value is dropped rather than
        // kept for later.
        if (this.seekBar != null) {
            this.seekBar.setProgress(progress);
        }
        this.fromUser = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus:
                // SeekBar clamps progress to its range, so stepping below the minimum or above the
                // maximum leaves the bar where it is.
                this.seekBar.setProgress(this.seekBar.getProgress() - 1);
                return;
            case R.id.btn_plus:
                this.seekBar.setProgress(this.seekBar.getProgress() + 1);
                return;
            default:
                return;
        }
    }
}
