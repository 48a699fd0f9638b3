/*
 * Shows SIM change records: the holder's name, the record's description (in the view named Email)
 * and its creation date. The constructor reads MPIN, AccountID and AuthToken from SharedPrefs
 * once. Each bind also parses today's date and the record's creation date in yyyy-MM-dd form, and
 * works out the whole days between the two.
 */
package com.sytalio.agency.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.R;
import com.sytalio.agency.api.simchange.SimChangeResult;
import com.sytalio.agency.util.SharedPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SimChangeListAdapter extends RecyclerView.Adapter<SimChangeListAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<SimChangeResult> customerList;

    //Authentication Details
    private String MPIN = "", AccountID = "", AuthToken = "";

    public SimChangeListAdapter(Activity activity, ArrayList<SimChangeResult> cList) {
        this.activity = activity;
        this.customerList = cList;
        //Authentication Details
        MPIN = SharedPrefs.getStringValue("MPIN", activity);
        AccountID = SharedPrefs.getStringValue("AccountID", activity);
        AuthToken = SharedPrefs.getStringValue("AuthToken", activity);
    }

    /**
     * Swaps in a new list and redraws all rows.
     */
    public void setData(ArrayList<SimChangeResult> cList) {
        this.customerList = cList;
        notifyDataSetChanged();
    }

    @Override
    public SimChangeListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simchagelist_item, parent, false);
        SimChangeListAdapter.MyViewHolder vh = new SimChangeListAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SimChangeListAdapter.MyViewHolder holder, final int position) {
        holder.FullName.setText(customerList.get(position).getFullname());
        holder.Email.setText(customerList.get(position).getDescription());
        holder.PurchaseDate.setText(customerList.get(position).getCreated_date());

        // Now is formatted to yyyy-MM-dd and parsed back, which gives midnight today in the
        // default time zone. This drops the time of day, so the difference counts calendar days.
        long timeMilli = System.currentTimeMillis();
        Date dateNow = new Date(timeMilli);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(dateNow);
        // todayDate starts as the current instant, so it still holds a value if parsing fails.
        // createdDate stays null unless its parse succeeds.
        Date todayDate = dateNow, createdDate = null;
        try {
            todayDate = new SimpleDateFormat("yyyy-MM-dd").parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // SimpleDateFormat.parse(String) reads from the start of the text and ignores anything
            // after the date, so a trailing time is dropped. Text that does not begin with
            // yyyy-MM-dd throws ParseException, which is caught and leaves createdDate null.
            createdDate = new SimpleDateFormat("yyyy-MM-dd").parse(customerList.get(position).getCreated_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The day count is only worked out when the creation date parsed.
        if (createdDate != null) {
            // The difference is positive when the creation date is after today and negative when
            // it is before. For example, three days ahead gives 259,200,000 ms, and toDays gives
            // 3. toDays truncates toward zero, so part of a day counts as 0.
            long diff = createdDate.getTime() - todayDate.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(diff);
        }


    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * Looks up the row's views once, from simchagelist_item.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView FullName, Email, PurchaseDate, RemainingDate;

        public MyViewHolder(View v) {
            super(v);
            FullName = v.findViewById(R.id.FullName);
            Email = v.findViewById(R.id.Email);
            PurchaseDate = v.findViewById(R.id.PurchaseDate);
        }
    }
}
