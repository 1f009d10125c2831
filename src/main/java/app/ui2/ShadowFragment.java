/*
 * Drives a shadow amount from a SeekBar and forwards each change to the host activity as
 * ShadowListener. Dragging the bar and tapping the plus or minus buttons both end in
 * onProgressChanged, the only place the listener is called, so the host sees the same value
 * whichever control moved it.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrovex.pink.house.mcpe.R;

public class ShadowFragment extends Fragment implements View.OnClickListener {

    SeekBar shadowSeekBar;
    ImageView plusButton;
    ImageView minusButton;
    /**
     * While false, the next progress callback is not forwarded; onProgressChanged sets it back to
     * true after every change, so a false value mutes just that one callback.
     */
    boolean notifyOnChange = true;

    /**
     * Set in onAttach; the host must implement ShadowListener or attaching throws a
     * RuntimeException.
     */
    private ShadowListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ShadowListener) {
            listener = (ShadowListener) context;
        } else {
            throw new RuntimeException(" must implement OnEditFragmentToActivityInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shadow, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shadowSeekBar = view.findViewById(R.id.shadow_seekbar);
        plusButton = view.findViewById(R.id.btn_plus);
        minusButton = view.findViewById(R.id.btn_minus);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (notifyOnChange)
                    listener.onShadowChange(progress);

                notifyOnChange = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public interface ShadowListener {
        void onShadowChange(int progress);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_plus:
                // Steps by one and lets setProgress clamp to the bar's range; at either end the
                // progress does not change, so no callback fires and nothing is reported.
                shadowSeekBar.setProgress(shadowSeekBar.getProgress() + 1);
                break;
            case R.id.btn_minus:
                shadowSeekBar.setProgress(shadowSeekBar.getProgress() - 1);
                break;
        }
    }

}
