/*
 * Keeps its own list of Topup rows and binds each one to row_topup. addItems appends a batch after
 * the rows already shown and clear empties the list; both redraw the whole list through
 * notifyDataSetChanged.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.Entities.Topup;
import com.selbeto.EXC.akwa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-up log's list: one row per top-up with its number, date, service, subscriber and amount.
 */
public class TransfersAdapter extends RecyclerView.Adapter<TransfersAdapter.TopupHolder> {

    private final List<Topup> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public TransfersAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Appends the rows after those already shown. */
    public void addItems(List<Topup> topups) {
        // Appends rather than replaces: with 20 rows shown, adding 15 gives 35, and positions 20
        // to 34 hold the new batch. Call clear first to start over.
        items.addAll(topups);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TopupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopupHolder(inflater.inflate(R.layout.row_topup, parent, false));
    }

    @Override
    public void onBindViewHolder(TopupHolder holder, int position) {
        Topup topup = items.get(position);
        // Numbers go through String.valueOf so that an int is not taken by setText as a string
        // resource ID.
        holder.number.setText(String.valueOf(topup.getTheNumber()));
        holder.date.setText(topup.getDateAsString());
        holder.service.setText(topup.getServiceName());
        holder.subscriber.setText(topup.getSubscriberNumber());
        holder.amount.setText(String.valueOf(topup.getAmount()));
    }

    /**
     * Looks up the five text views once, when the row view is created; onBindViewHolder reuses
     * them on every rebind.
     */
    static class TopupHolder extends RecyclerView.ViewHolder {
        final TextView number, date, service, subscriber, amount;

        TopupHolder(View view) {
            super(view);
            number = view.findViewById(R.id.txtNumber);
            date = view.findViewById(R.id.txtDate);
            service = view.findViewById(R.id.txtService);
            subscriber = view.findViewById(R.id.txtSubscriber);
            amount = view.findViewById(R.id.txtAmount);
        }
    }
}
