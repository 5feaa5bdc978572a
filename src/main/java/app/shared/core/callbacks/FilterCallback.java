package app.shared.core.callbacks;

/**
 * The filter dialog's answer: "title:value" for the chosen filter, or a reset.
 */
public interface FilterCallback {
    void onSelected(String filter);

    void onReset();
}
