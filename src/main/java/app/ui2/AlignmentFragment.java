/*
 * Keeps a text-formatting toolbar in step with the selected text item and reports the user's
 * choices to the host activity. onAttach takes the host as AlignmentListener, onViewCreated finds
 * the seven toggle views and switches them all off, updateFromTextElement mirrors a text item's
 * alignment and style flags onto them without calling the listener, and onClick flips toggles and
 * calls the listener. After any alignment click exactly one of left, center and right is enabled.
 * Bold and italic are merged into one Typeface style through applyBoldState, while underline and
 * strike are reported on their own as 1 or 0.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.SwitchIconView;

import stickers.EditableValue;
import stickers.IntEditableValue;

/**
 * Toolbar of alignment and bold/italic/underline/strike toggles. Each toggle's state lives in its
 * SwitchIconView's isChecked, and every change is reported to the host.
 */
public class AlignmentFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach; onClick and applyBoldState dereference it, so they need the fragment
     * attached first.
     */
    private AlignmentListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement AlignmentListener; otherwise attaching fails at once
        // with a RuntimeException instead of later on the first click.
        if (context instanceof AlignmentListener) {
            listener = (AlignmentListener) context;
        } else {
            throw new RuntimeException(" must implement OnEditFragmentToActivityInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_alignment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        centerAlignButton = view.findViewById(R.id.img_center_alignment);
        leftAlignButton = view.findViewById(R.id.img_left_alignment);
        rightAlignButton = view.findViewById(R.id.img_right_alignment);
        boldButton = view.findViewById(R.id.btnBoldFont);
        italicButton = view.findViewById(R.id.btnItalicFont);
        underlineButton = view.findViewById(R.id.btnUnderlineFont);
        strikeButton = view.findViewById(R.id.btnStrickFont);

        centerAlignButton.setOnClickListener(this);
        rightAlignButton.setOnClickListener(this);
        leftAlignButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        strikeButton.setOnClickListener(this);

        // Every toggle starts disabled whatever the edited item holds; call updateFromTextElement
        // after this to show the real state, since before onViewCreated the button fields are
        // null.
        centerAlignButton.setIconEnabled(false);
        rightAlignButton.setIconEnabled(false);
        leftAlignButton.setIconEnabled(false);

        boldButton.setIconEnabled(false);
        italicButton.setIconEnabled(false);
        underlineButton.setIconEnabled(false);
        strikeButton.setIconEnabled(false);

    }

    private SwitchIconView centerAlignButton;
    private SwitchIconView leftAlignButton;
    private SwitchIconView rightAlignButton;
    private SwitchIconView boldButton;
    private SwitchIconView italicButton;
    private SwitchIconView underlineButton;
    private SwitchIconView strikeButton;


    /**
     * Folds the bold and italic toggles into one Typeface style and always sends it, even when
     * only one of them changed. Both on gives BOLD_ITALIC, italic alone gives ITALIC, bold alone
     * gives BOLD, and neither leaves 0, which equals Typeface.NORMAL.
     */
    public void applyBoldState() {
        int stlye = 0;


        if (boldButton.isChecked && italicButton.isChecked) {
            stlye = Typeface.BOLD_ITALIC;
        } else if (italicButton.isChecked) {
            stlye = Typeface.ITALIC;
        } else if (boldButton.isChecked) {
            stlye = Typeface.BOLD;
        }

        listener.onBold(stlye);
    }

    /**
     * Mirrors a text item onto the toggles without calling the listener, so showing a selection
     * does not edit it. Only IntEditableValue inputs are handled; any other type leaves every
     * toggle as it was.
     */
    public void updateFromTextElement(EditableValue editableValue) {

        if (editableValue instanceof IntEditableValue) {

            // 1 = left, 2 = center, 3 = right
            int alignment = editableValue.getTextItem().getAlignment();

            // Uses the same codes that onClick sends; a value outside 1 to 3 leaves all three
            // alignment toggles unchanged.
            if (alignment == 2) {
                leftAlignButton.setIconEnabled( false);
                centerAlignButton.setIconEnabled( true);
                rightAlignButton.setIconEnabled( false);
            } else if (alignment == 1) {
                leftAlignButton.setIconEnabled( true);
                centerAlignButton.setIconEnabled( false);
                rightAlignButton.setIconEnabled( false);
            } else if (alignment == 3) {
                leftAlignButton.setIconEnabled( false);
                centerAlignButton.setIconEnabled( false);
                rightAlignButton.setIconEnabled( true);
            }

            // Each style flag counts as on only when it equals 1; 0 or any other value switches
            // the toggle off.
            if (editableValue.getTextItem().getUnderline() == 1) {
                underlineButton.setIconEnabled( true);
            } else {
                underlineButton.setIconEnabled( false);
            }

            if (editableValue.getTextItem().getBold() == 1) {
                boldButton.setIconEnabled( true);
            } else {
                boldButton.setIconEnabled( false);
            }
            if (editableValue.getTextItem().getItalic() == 1) {
                italicButton.setIconEnabled( true);
            } else {
                italicButton.setIconEnabled( false);
            }
            if (editableValue.getTextItem().getStrike() == 1) {
                strikeButton.setIconEnabled( true);
            } else {
                strikeButton.setIconEnabled( false);
            }

        }

    }

    /**
     * onAlingment gets 1, 2 or 3, onBold a Typeface style constant, and onUnderLine and onStike 1
     * for on or 0 for off.
     */
    public interface AlignmentListener {
        void onAlingment(int alignment);

        void onBold( int stlye);

        void onUnderLine(int enabled);

        void onStike(int enabled);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Each alignment click enables its own toggle and disables the other two, even if it
            // was already selected, and always reports the code.
            case R.id.img_center_alignment:

                leftAlignButton.setIconEnabled( false);
                centerAlignButton.setIconEnabled( true);
                rightAlignButton.setIconEnabled( false);
                listener.onAlingment(2);
                break;
            case R.id.img_left_alignment:

                leftAlignButton.setIconEnabled( true);
                centerAlignButton.setIconEnabled( false);
                rightAlignButton.setIconEnabled( false);
                listener.onAlingment(1);
                break;
            case R.id.img_right_alignment:

                leftAlignButton.setIconEnabled( false);
                centerAlignButton.setIconEnabled( false);
                rightAlignButton.setIconEnabled( true);
                listener.onAlingment(3);
                break;
            // applyBoldState runs after the flip so it reads the new isChecked; for example, with
            // bold on and italic off, a bold click turns bold off and sends 0.
            case R.id.btnBoldFont:
                if (boldButton.isChecked) {

                    boldButton.setIconEnabled( false);
                } else {

                    boldButton.setIconEnabled( true);
                }
                applyBoldState();

                break;
            case R.id.btnItalicFont:
                if (italicButton.isChecked) {

                    italicButton.setIconEnabled( false);
                } else {

                    italicButton.setIconEnabled( true);
                }
                applyBoldState();

                break;
            // Turning on sends 1 and turning off sends 0, the same values updateFromTextElement
            // treats as on and off.
            case R.id.btnUnderlineFont:
                if (underlineButton.isChecked) {

                    underlineButton.setIconEnabled( false);
                    listener.onUnderLine(0);
                } else {

                    underlineButton.setIconEnabled( true);
                    listener.onUnderLine(1);
                }


                break;
            case R.id.btnStrickFont:
                if (strikeButton.isChecked) {

                    strikeButton.setIconEnabled( false);
                    listener.onStike(0);
                } else {

                    strikeButton.setIconEnabled( true);
                    listener.onStike(1);
                }


                break;

        }
    }
}
