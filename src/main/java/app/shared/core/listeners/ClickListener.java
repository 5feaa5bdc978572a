package app.shared.core.listeners;

import android.view.View;

/**
 * A click listener that names its callback onClicked.
 */
public abstract class ClickListener implements View.OnClickListener {

    public abstract void onClicked(View view);

    @Override
    public void onClick(View view) {
        onClicked(view);
    }
}
