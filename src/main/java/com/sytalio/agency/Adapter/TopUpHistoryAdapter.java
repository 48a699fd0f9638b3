/*
 * Shows a fixed list of top-up transactions: transaction number, sender, receiver, date, the
 * points moved with a credit or debit suffix, and a product label. Strings for the suffixes and
 * product names come from the activity's resources. The list is set once in the constructor and
 * has no method to replace it.
 */
package com.sytalio.agency.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.R;
import com.sytalio.agency.api.topup.TopUpResult;

import java.util.ArrayList;

public class TopUpHistoryAdapter extends RecyclerView.Adapter<TopUpHistoryAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<TopUpResult> topUpResults;

    /**
     * The list is held by reference, and getItemCount reads its size on each call.
     */
    public TopUpHistoryAdapter(Activity activity, ArrayList<TopUpResult> topUpResults) {
        this.activity = activity;
        this.topUpResults = topUpResults;
    }

    @Override
    public TopUpHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_history_item, parent, false);
        TopUpHistoryAdapter.MyViewHolder vh = new TopUpHistoryAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final TopUpHistoryAdapter.MyViewHolder holder, final int position) {
        holder.transaction_number.setText(topUpResults.get(position).getTransaction_number());
        holder.transfer_from.setText(topUpResults.get(position).getTransfer_from());
        holder.transfer_to.setText(topUpResults.get(position).getTransfer_to());
        holder.transaction_date.setText(topUpResults.get(position).getTransaction_date());

        // A debit value of exactly "0" shows the credit amount. For example, Dr "0" and Cr "500"
        // show "500" followed by the Cr string. Any other debit text, including "0.00" or empty,
        // shows the debit amount with the Dr string. getTransfer_pointsDr must not be null, since
        // equalsIgnoreCase is called on it.
        if (topUpResults.get(position).getTransfer_pointsDr().equalsIgnoreCase("0")) {
            holder.transfer_points.setText(topUpResults.get(position).getTransfer_pointsCr() + " " + activity.getString(R.string.Cr));
        } else {
            holder.transfer_points.setText(topUpResults.get(position).getTransfer_pointsDr() + " " + activity.getString(R.string.Dr));
        }

        // Product type null, the literal text "null", or empty clears the product text. Type
        // "1" maps to Product3, and every other value maps to Product1.
        if (topUpResults.get(position).getProduct_type() != null && !topUpResults.get(position).getProduct_type().equalsIgnoreCase("null") && !topUpResults.get(position).getProduct_type().isEmpty()) {
            // Matching is on the exact text, so " 1" or "01" falls to Product1.
            if (topUpResults.get(position).getProduct_type().equalsIgnoreCase("1")) {
                holder.Product.setText(activity.getString(R.string.Product3));
            } else {
                holder.Product.setText(activity.getString(R.string.Product1));
            }
        } else {
            holder.Product.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return topUpResults.size();
    }

    /**
     * Looks up the row's views once, from top_history_item.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView transaction_number, transfer_from, transfer_to, transaction_date, transfer_points, Product;

        public MyViewHolder(View v) {
            super(v);

            transaction_number = v.findViewById(R.id.transaction_number);
            transfer_from = v.findViewById(R.id.transfer_from);
            transfer_to = v.findViewById(R.id.transfer_to);

            transfer_points = v.findViewById(R.id.transfer_points);
            transaction_date = v.findViewById(R.id.transaction_date);
            Product = v.findViewById(R.id.Product);
        }
    }

}
