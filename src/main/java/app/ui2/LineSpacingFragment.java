/*
 * Hands 30 to SpacingFragment and turns each progress value reported through onSpacing into a line
 * spacing multiplier for the host activity.
 */
package app.ui2;

import android.content.Context;

/**
 * Line spacing tab of the text panel.
 */
public class LineSpacingFragment extends SpacingFragment {
    private LineSpacingListener listener;

    public interface LineSpacingListener {
        void onLineSpacingOptionSelectedToActivity(float lineSpacing);
    }

    public LineSpacingFragment() {
        super(30);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LineSpacingListener) {
            listener = (LineSpacingListener) context;
            return;
        }
        // A host without LineSpacingListener fails at attach, so onSpacing can call listener
        // without a check.
        throw new RuntimeException(" must implement LineSpacingListener");
    }

    @Override
    void onSpacing(int progress) {
        // Line spacing multiplier: progress 0 is single spacing (1.0), 30 is 4.0.
        listener.onLineSpacingOptionSelectedToActivity(1f + progress / 10f);
    }
}
