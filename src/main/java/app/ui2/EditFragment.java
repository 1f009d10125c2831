/*
 * The host activity is bound as EditOptionListener in onAttach, before any view exists.
 * onViewCreated then routes all five buttons to the single onClick, which turns the button's id
 * into a fixed option code.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrovex.pink.house.mcpe.R;

/**
 * Edit tab of the text panel: edit the text (option 1) or nudge the sticker left, right, down or up
 * (options 7 to 10), which the host does in 2 px steps.
 */
public class EditFragment extends Fragment implements View.OnClickListener {

    private EditOptionListener listener;

    public interface EditOptionListener {
        void OnEditOptionSelectedToActivity(int editOption);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditOptionListener) {
            listener = (EditOptionListener) context;
            return;
        }
        // Attaching to a host without the interface fails at once, so listener is never null when
        // a button is clicked.
        throw new RuntimeException(" must implement EditOptionListener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every button uses this fragment as its click listener, so onClick tells them apart by
        // view id.
        view.findViewById(R.id.btn_edit_text).setOnClickListener(this);
        view.findViewById(R.id.btn_move_left).setOnClickListener(this);
        view.findViewById(R.id.btn_move_right).setOnClickListener(this);
        view.findViewById(R.id.btn_move_down).setOnClickListener(this);
        view.findViewById(R.id.btn_move_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Codes 2 to 6 are never sent from here; the host must read 1 and 7 to 10 as mapped below.
        // A click from any other view is ignored.
        switch (v.getId()) {
            case R.id.btn_edit_text:
                listener.OnEditOptionSelectedToActivity(1);
                break;
            case R.id.btn_move_left:
                listener.OnEditOptionSelectedToActivity(7);
                break;
            case R.id.btn_move_right:
                listener.OnEditOptionSelectedToActivity(8);
                break;
            case R.id.btn_move_down:
                listener.OnEditOptionSelectedToActivity(9);
                break;
            case R.id.btn_move_up:
                listener.OnEditOptionSelectedToActivity(10);
                break;
        }
    }
}
