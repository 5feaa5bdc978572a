/*
 * Shows a spinner of filter titles and a value field. Apply checks the field, passes the selected
 * title and the trimmed value joined by a colon to the FilterCallback, and closes; Reset calls
 * onReset and closes. newInstance hands over the titles and the callback before the fragment is
 * shown.
 */
package app.reports.balancesheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;

import java.util.List;

import app.shared.core.callbacks.FilterCallback;

/**
 * Lets the user pick one of the filters, type its value, and answers "title:value"; or resets
 * the filters.
 */
public class FilterDialogFragment extends DialogFragment {

    private List<String> filterTitles;
    private FilterCallback callback;

    /**
     * Both values are set straight on the new instance for onCreateView to read, so the callback
     * must be non-null by the time Apply or Reset is pressed.
     */
    public static FilterDialogFragment newInstance(List<String> filterTitles, FilterCallback callback) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        fragment.filterTitles = filterTitles;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_filter, container, false);
        final Spinner titles = view.findViewById(R.id.spnFilter);
        titles.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, filterTitles));
        final EditText value = view.findViewById(R.id.edFilterValue);
        view.findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isEmpty(value)) {
                    value.setError("الرجاء إدخال القيمة");
                    return;
                }
                // Example: with title "Branch" selected and " 12 " typed, this sends "Branch:12".
                // The title is the selected spinner item's string form.
                callback.onSelected(titles.getSelectedItem() + ":" + value.getText().toString().trim());
                dismiss();
            }
        });
        view.findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onReset();
                dismiss();
            }
        });
        return view;
    }
}
