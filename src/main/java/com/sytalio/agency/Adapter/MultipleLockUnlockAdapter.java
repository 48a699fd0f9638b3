/*
 * Shows a checkable list of customer records with name, product, phone, IMEI slot, date,
 * registration number and lock state, and tracks which records the user has picked. The selection
 * lives in each CustomerResult's own selected flag, so selectAll, unselectAll, getList,
 * isAnySelected and row taps all read or write the same objects held in customerList. Tapping a
 * row flips its flag, swaps the two check icons in place and then calls the hosting activity
 * through MutilpleLock. The activity passed in must implement MutilpleLock, or the constructor
 * fails with a ClassCastException.
 */
package com.sytalio.agency.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.R;

import java.util.ArrayList;

public class MultipleLockUnlockAdapter extends RecyclerView.Adapter<MultipleLockUnlockAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<CustomerResult> customerList;

    /**
     * The callback target is the same Activity passed to the constructor, cast to the interface.
     */
    private MutilpleLock mutilpleLock;

    public MultipleLockUnlockAdapter(Activity activity, ArrayList<CustomerResult> customerList) {
        this.activity = activity;
        this.customerList = customerList;
        // The cast is checked at runtime, so an activity that does not implement MutilpleLock
        // makes construction throw ClassCastException.
        mutilpleLock = (MutilpleLock) activity;
    }

    /**
     * Builds a new list of only the selected items, in adapter order; the list is new but its
     * elements are the same objects, so changing one changes the adapter's item. It returns an
     * empty list when nothing is selected.
     */
    public ArrayList<CustomerResult> getList() {
        ArrayList<CustomerResult> customerResults = new ArrayList<>();
        for (int i = 0; i < customerList.size(); i++) {
            if (customerList.get(i).isSelected()) {
                customerResults.add(customerList.get(i));
            }
        }
        return customerResults;
    }

    /**
     * Sets every flag and then redraws all rows, because the check icons are only updated on bind
     * or on a tap.
     */
    public void selectAll() {
        for (int i = 0; i < customerList.size(); i++) {
            customerList.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        for (int i = 0; i < customerList.size(); i++) {
            customerList.get(i).setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the list reference is replaced, so the selection state is whatever flags the new items
     * already carry.
     */
    public void setData(ArrayList<CustomerResult> cList) {
        this.customerList = cList;
        notifyDataSetChanged();
    }

    /**
     * Returns as soon as it finds the first selected item, and returns false for an empty list.
     */
    public boolean isAnySelected() {
        boolean isAnySelected = false;
        for (int i = 0; i < customerList.size(); i++) {
            if (customerList.get(i).isSelected()) {
                isAnySelected = true;
                break;
            }
        }
        return isAnySelected;
    }

    @Override
    public MultipleLockUnlockAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lockunlock_item, parent, false);
        MultipleLockUnlockAdapter.MyViewHolder vh = new MultipleLockUnlockAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MultipleLockUnlockAdapter.MyViewHolder holder, final int position) {
        holder.FullName.setText(customerList.get(position).getFullname());
        // A product name of null, the literal text "null", or empty counts as missing. If it is
        // missing and an email is present, "N/A" is shown. If both are missing, the product text
        // is cleared.
        if (customerList.get(position).getProduct_name() != null && !customerList.get(position).getProduct_name().equalsIgnoreCase("null") && !customerList.get(position).getProduct_name().isEmpty()) {
            holder.Product.setText(customerList.get(position).getProduct_name());
        } else {
            if (customerList.get(position).getEmail() != null && !customerList.get(position).getEmail().equalsIgnoreCase("null") && !customerList.get(position).getEmail().isEmpty()) {
                holder.Product.setText("N/A");
            } else {
                holder.Product.setText("");
            }
        }
        holder.Mobile.setText(customerList.get(position).getMobile());
        holder.IMEI.setText(customerList.get(position).getImei_slot());
        holder.PurchaseDate.setText(customerList.get(position).getCreated_date());
        holder.Code.setText(customerList.get(position).getRegistration_no());


        // Status "0" and "3" hide the lock block. For "1" and "2" it is shown only when getData
        // has at least one entry. For any other status, visibility is not touched here.
        if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
            holder.LockStatusPart.setVisibility(View.GONE);
        } else if (customerList.get(position).getStatus().equalsIgnoreCase("1") || customerList.get(position).getStatus().equalsIgnoreCase("2")) {
            // A null or empty data list hides the block, because the lock state is read from its
            // first entry.
            if (customerList.get(position).getData() != null && customerList.get(position).getData().size() > 0) {
                holder.LockStatusPart.setVisibility(View.VISIBLE);
                // Only the first entry decides. Lock_status "0" shows the unlock icon in black,
                // and any other value, such as "1", shows the lock icon in red.
                if (customerList.get(position).getData().get(0).getLock_status().equalsIgnoreCase("0")) {
                    //UnLock
                    holder.LockStatusIV.setImageDrawable(activity.getDrawable(R.drawable.ic_unlock));
                    holder.LockStatusTV.setText(activity.getString(R.string.Unlocked));
                    holder.LockStatusTV.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else {
                    // Lock
                    holder.LockStatusIV.setImageDrawable(activity.getDrawable(R.drawable.ic_lock));
                    holder.LockStatusTV.setText(activity.getString(R.string.Locked));
                    holder.LockStatusTV.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                }
            } else {
                holder.LockStatusPart.setVisibility(View.GONE);
            }
        } else if (customerList.get(position).getStatus().equalsIgnoreCase("3")) {
            holder.LockStatusPart.setVisibility(View.GONE);
        }

        // Held views are reused for other rows, so both icons are set on every bind, or a reused
        // row would show the previous item's check state.
        if (customerList.get(position).isSelected()) {
            holder.Selected.setVisibility(View.VISIBLE);
            holder.UnSelected.setVisibility(View.GONE);
        } else {
            holder.Selected.setVisibility(View.GONE);
            holder.UnSelected.setVisibility(View.VISIBLE);
        }

        // The listener captures the position from this bind. Because the icons are changed
        // directly on the holder, the rest of the list is not redrawn.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed before the icons and before the callback, so the activity
                // sees the new state when it calls getList or isAnySelected.
                customerList.get(position).setSelected(!customerList.get(position).isSelected());
                if (customerList.get(position).isSelected()) {
                    holder.Selected.setVisibility(View.VISIBLE);
                    holder.UnSelected.setVisibility(View.GONE);
                } else {
                    holder.Selected.setVisibility(View.GONE);
                    holder.UnSelected.setVisibility(View.VISIBLE);
                }
                mutilpleLock.OnMutilpleLock();
            }
        });


    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * Implemented by the hosting activity. Its method runs once after each row tap has toggled
     * that row's selection.
     */
    public interface MutilpleLock {
        public void OnMutilpleLock();
    }

    /**
     * Looks up the row's views once, from lockunlock_item, so binding does not repeat the
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView Email, FullName, Product, Mobile, PurchaseDate, LockStatusTV, IMEI, Code;
        private ImageView LockStatusIV, UnSelected, Selected;
        private RelativeLayout item;
        private LinearLayout LockStatusPart;

        public MyViewHolder(View v) {
            super(v);
            UnSelected = v.findViewById(R.id.UnSelected);
            Selected = v.findViewById(R.id.Selected);
            FullName = v.findViewById(R.id.FullName);
            Product = v.findViewById(R.id.Productmultiple_lock_unlock);
            Mobile = v.findViewById(R.id.Mobile);
            PurchaseDate = v.findViewById(R.id.PurchaseDate);
            LockStatusIV = v.findViewById(R.id.LockStatusIV);
            LockStatusTV = v.findViewById(R.id.LockStatusTV);
            IMEI = v.findViewById(R.id.IMEI);
            Code = v.findViewById(R.id.Code);
            LockStatusPart = v.findViewById(R.id.LockStatusPart);
            item = v.findViewById(R.id.item);
        }
    }
}
