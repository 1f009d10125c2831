/*
 * Shows a horizontal strip of overlay thumbnails with an opacity slider and a cancel button, and
 * reports each user action to the host activity through OnEffectChangeListener. newInstance packs
 * the starting opacity into the arguments and onCreate unpacks it. onViewCreated then applies that
 * opacity to the seek bar before attaching the change listener, so the restored value is not
 * reported back. Picking thumbnail i sends the effect name "o" + (i + 1), slider moves send the
 * raw progress, and the cancel button asks the host to remove the effect.
 */
package app.ui2;

import app.listener.OnEffectChangeListener;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import app.ui.ThumbnailAdapter;
import com.solrovex.pink.house.mcpe.R;
import poster.AppConfig;

public class EffectOpacityFragment extends BaseFragment {
    int opacity;
    SeekBar opacitySeekBar;
    private ThumbnailAdapter effectAdapter;
    private OnEffectChangeListener listener;
    ImageView cancelButton;

    /**
     * The starting opacity travels in the bundle under "opacity". onCreate reads it back with 0 as the
     * default.
     */
    public static EffectOpacityFragment newInstance(int opacity) {
        EffectOpacityFragment fragment = new EffectOpacityFragment();
        Bundle args = new Bundle();
        args.putInt("opacity", opacity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity itself becomes the listener. A host without the interface fails here,
        // before any slider or thumbnail can fire.
        if (context instanceof OnEffectChangeListener) {
            this.listener = (OnEffectChangeListener) context;
            return;
        }
        throw new RuntimeException(" must implement OnEffectFragmentToActivityInteractionListener");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.opacity = getArguments().getInt("opacity", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_effect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.opacitySeekBar = (SeekBar) view.findViewById(R.id.effect_seekbar_opacity);
        this.cancelButton = (ImageView) view.findViewById(R.id.img_cancel);
        setupEffectList(view);
        this.opacitySeekBar.setProgress(this.opacity);
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // This fires for drags and programmatic changes alike, and the fromUser argument is
            // ignored, so every progress value the bar reaches goes straight to onOpacity.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (EffectOpacityFragment.this.listener != null) {
                    EffectOpacityFragment.this.listener.onOpacity(progress);
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EffectOpacityFragment.this.removeEffect(view);
            }
        });
    }

    private void setupEffectList(View view) {
        this.effectAdapter = new ThumbnailAdapter(getActivity(), AppConfig.overlays);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.overlay_recylr);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL with no reverse layout, so the overlays
        // scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.effectAdapter);
        this.effectAdapter.setOnItemSelectedListener(i -> EffectOpacityFragment.this.selectEffect(i));
    }

    /**
     * The body is empty, so calls to this method on this fragment do nothing.
     */
    @Override
    public void startPostponedEnterTransition() {
    }

    private void selectEffect(int index) {
        if (this.listener != null) {
            // Adapter positions start at zero while effect names start at one, so position 0
            // becomes "o1" and position 4 becomes "o5".
            this.listener.onEffectChange("o" + (index + 1));
        }
    }

    private void removeEffect(View view) {
        if (this.listener != null) {
            this.listener.onRemoveEffect();
        }
    }
}
