/*
 * Lists SyncData entries as rows showing a title and a description. Tapping a row hides its icon,
 * shows a progress bar and runs a DataSync for that entry's type. The sync callback then restores
 * the icon as a done or failed image depending on the result. One ExchangerDao, opened in the
 * constructor, is handed to every sync this adapter starts.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.exchanger.db.ExchangerDao;

import com.selbeto.EXC.Entities.SyncData;
import com.selbeto.EXC.Utilities.DataSync;
import com.selbeto.EXC.akwa.R;

import java.util.ArrayList;

public class SyncItemAdapter extends BaseAdapter {
    ArrayList<SyncData> items;
    ExchangerDao db;
    Context context;

    public SyncItemAdapter(ArrayList<SyncData> items, Context context) {
        this.items = items;
        this.context = context;
        // Opened once here and then shared by every DataSync created from this adapter's rows.
        db = new ExchangerDao(context);
        db.open();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the entry's title string instead of the SyncData object.
        return items.get(i).getTitle();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call and the recycled view is never reused, so each
        // call also attaches a new click listener.
        view = inflater.inflate(R.layout.row_sync_item, viewGroup, false);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        txtTitle.setText(items.get(i).getTitle());
        txtDescription.setText(items.get(i).getDescription());

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                    icon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The callback changes only the icon and progress bar captured for this row,
                    // and picks the icon image from the boolean result.
                    DataSync sync = new DataSync(context, db, new DataSync.SyncCallback() {
                        @Override
                        public void onResult(boolean result) {
                            progressBar.setVisibility(View.GONE);
                            icon.setVisibility(View.VISIBLE);
                            if (result)
                                icon.setImageResource(R.drawable.ic_done);
                            else
                                icon.setImageResource(R.drawable.ic_faild);

                        }
                    });
                    // i is captured by the listener, so the tap syncs the type of the entry at the
                    // position this row was built for.
                    sync.sync(items.get(i).getType());

            }
        });
        return view;
    }
}
