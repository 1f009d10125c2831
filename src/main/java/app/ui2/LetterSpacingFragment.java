/*
 * Hands 50 to SpacingFragment and turns each progress value reported through onSpacing into a
 * letter spacing for the host activity.
 */
package app.ui2;

import android.content.Context;

/**
 * Letter spacing tab of the text panel.
 */
public class LetterSpacingFragment extends SpacingFragment {
    private LetterSpacingListener listener;

    public interface LetterSpacingListener {
        void onLetterSpacingOptionSelectedToActivity(float letterSpacing);
    }

    public LetterSpacingFragment() {
        super(50);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LetterSpacingListener) {
            listener = (LetterSpacingListener) context;
            return;
        }
        // A host without LetterSpacingListener fails at attach, so onSpacing can call listener
        // without a check.
        throw new RuntimeException(" must implement LetterSpacingListener");
    }

    @Override
    void onSpacing(int progress) {
        // Letter spacing in ems: progress 0 is none, 50 is half an em.
        listener.onLetterSpacingOptionSelectedToActivity(progress / 100f);
    }
}
