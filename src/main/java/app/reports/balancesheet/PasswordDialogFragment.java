/*
 * Shows the title and message passed to newInstance with confirm and cancel buttons. Each press
 * goes to the PasswordDialogListener together with this fragment, and neither button closes the
 * dialog itself.
 */
package app.reports.balancesheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selbeto.EXC.akwa.R;

/**
 * The last confirmation before an operation is sent: a title, the operation's summary, and confirm
 * and cancel buttons. The listener dismisses the dialog.
 */
public class PasswordDialogFragment extends DialogFragment {

    public interface PasswordDialogListener {
        void onPasswordConfirmed(PasswordDialogFragment dialog);

        void onPasswordCancelled(PasswordDialogFragment dialog);
    }

    private String title;
    private String message;
    private PasswordDialogListener listener;

    /**
     * The three values are stored on the instance for onCreateView, which sets the texts and wires
     * both buttons. The listener must be set before either button is pressed.
     */
    public static PasswordDialogFragment newInstance(String title, String message, PasswordDialogListener listener) {
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(title);
        ((TextView) view.findViewById(R.id.txtMessage)).setText(message);
        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the fragment lets one listener serve several dialogs and call dismiss()
                // on the one that was pressed.
                listener.onPasswordConfirmed(PasswordDialogFragment.this);
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPasswordCancelled(PasswordDialogFragment.this);
            }
        });
        return view;
    }
}
