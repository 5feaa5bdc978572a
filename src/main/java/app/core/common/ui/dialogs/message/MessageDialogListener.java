package app.core.common.ui.dialogs.message;

/**
 * Called when the message dialog's button is pressed.
 */
public interface MessageDialogListener {
    void onButtonClick();
}
