/*
 * Shows each TwoValues entry as a row inflated from spinner_two_values, with its name and, beside
 * it, either its ID or its extra name.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeto.EXC.Entities.TwoValues;
import com.selbeto.EXC.akwa.R;

import java.util.ArrayList;

public class TwoValuesAdapter extends BaseAdapter {
    ArrayList<TwoValues> items;
    LayoutInflater inflater;

    public TwoValuesAdapter(Context context, ArrayList<TwoValues> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the name string instead of the TwoValues object.
        return items.get(i).getName();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated with no parent, so layout params from the XML root are not applied; a new view
        // is built on every call.
        view = inflater.inflate(R.layout.spinner_two_values, null);
        TextView name = view.findViewById(R.id.txtName);
        TextView id = view.findViewById(R.id.txtID);
        name.setText(items.get(i).getName());
        // an ID of 0 means the item carries its extra name instead
        id.setText((items.get(i).getID() == 0 ? items.get(i).getExtraName() : items.get(i).getID()) + "");
        return view;
    }
}
