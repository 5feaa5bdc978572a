/*
 * Keeps its own list of TransfersDelivering rows and binds each one to row_transfer_delivering,
 * with one holder per created view. setItems replaces the whole list and clearItems empties it,
 * and both then redraw everything through notifyDataSetChanged.
 */
package app.shared.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.Entities.TransfersDelivering;
import com.selbeto.EXC.akwa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The paid-out transfers list: one row per transfer with its public number, pay-out date,
 * receiver and amount.
 */
public class TransfersDeliveringAdapter extends RecyclerView.Adapter<TransfersDeliveringAdapter.TransferHolder> {

    /**
     * Owned by the adapter. setItems copies the caller's elements in, so later changes to the
     * caller's list do not reach the shown rows until setItems runs again.
     */
    private final List<TransfersDelivering> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public TransfersDeliveringAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Replaces the rows shown. */
    public void setItems(List<TransfersDelivering> transfers) {
        items.clear();
        items.addAll(transfers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TransferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TransferHolder(inflater.inflate(R.layout.row_transfer_delivering, parent, false));
    }

    @Override
    public void onBindViewHolder(TransferHolder holder, int position) {
        TransfersDelivering transfer = items.get(position);
        // String.valueOf turns the long into text, since setText takes a CharSequence or an int
        // resource ID.
        holder.number.setText(String.valueOf(transfer.getPublicNumber()));
        holder.date.setText(transfer.getTheDate());
        holder.receiver.setText(transfer.getReceiverName());
        // Joins amount and currency name with one space. A double amount of 250.5 with currency
        // name "X" shows "250.5 X", and an amount of 1500 shows "1500.0".
        holder.amount.setText(transfer.getAmount() + " " + transfer.getCurrencyName());
    }

    static class TransferHolder extends RecyclerView.ViewHolder {
        final TextView number, date, receiver, amount;

        TransferHolder(View view) {
            super(view);
            number = view.findViewById(R.id.txtNumber);
            date = view.findViewById(R.id.txtDate);
            receiver = view.findViewById(R.id.txtReciver);
            amount = view.findViewById(R.id.txtAmount);
        }
    }
}
