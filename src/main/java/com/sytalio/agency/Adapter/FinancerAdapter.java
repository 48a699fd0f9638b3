package com.sytalio.agency.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytalio.agency.api.financerlist.FinancerResult;

import java.util.ArrayList;

/**
 * Shows each financer's name in a spinner row.
 */
public class FinancerAdapter extends ArrayAdapter<FinancerResult> {

    public FinancerAdapter(Context context, int resource, ArrayList<FinancerResult> items) {
        super(context, resource, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getFinancer_name());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getFinancer_name());
        return view;
    }
}
