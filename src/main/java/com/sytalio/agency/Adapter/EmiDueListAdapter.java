/*
 * Lists customers with their EMI date, the days left until it, their policy status and the lock
 * state of their first device entry. From each row the agent can send an EMI alert or open the
 * customer's details. MPIN and AccountID are read from shared preferences once, in the
 * constructor, and every alert request reuses them. The alert button opens a dialog for an
 * optional amount and passes the first device entry's ID to EMIAlert. A customer with no device
 * entries gets the enrolment prompt from loadDialog instead.
 */
package com.sytalio.agency.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.R;
import com.sytalio.agency.activity.CustomerDetailsActivity;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmiDueListAdapter extends RecyclerView.Adapter<EmiDueListAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<CustomerResult> customerList;
    /**
     * These are filled once, when the adapter is built. A change to the stored values after that
     * is not seen until a new adapter is created.
     */
    private String MPIN = "";
    private String AccountID = "";

    public EmiDueListAdapter(Activity activity, ArrayList<CustomerResult> customerList) {
        this.activity = activity;
        this.customerList = customerList;

        MPIN = SharedPrefs.getStringValue("MPIN", activity);
        AccountID = SharedPrefs.getStringValue("AccountID", activity);
    }

    /**
     * Replaces the whole list, keeping the one passed in, and redraws every row.
     */
    public void setData(ArrayList<CustomerResult> customerList) {
        this.customerList = customerList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emiduelist_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.FullName.setText(customerList.get(position).getFullname());
        holder.Email.setText(customerList.get(position).getEmail());
        holder.Mobile.setText(customerList.get(position).getMobile());
        holder.IMEI.setText(customerList.get(position).getImei_slot());

        // The EMI date is shown exactly as stored. The same string is parsed below to count the
        // days.
        holder.PurchaseDate.setText(customerList.get(position).getEmi_date());

        long diff = 0;
        Date emiDate = null;


        long today = System.currentTimeMillis();
        Date todayDate = new Date(today);
        // Formatting and parsing both use the device's default time zone, so today and the EMI
        // date fall on the same local midnight.
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = sdf0.format(todayDate);


        // Strip the time of day so the difference counts whole days
        try {
            todayDate = new SimpleDateFormat("yyyy-MM-dd").parse(todayString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // parse reads only the leading date, so trailing text such as a time of day is
            // ignored, not rejected.
            emiDate = new SimpleDateFormat("yyyy-MM-dd").parse(customerList.get(position).getEmi_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // An EMI date that cannot be parsed leaves the remaining days blank. Example: an EMI date
        // three days after today gives a difference of 259,200,000 ms, which is 3 days. Past dates
        // give negative counts, and the rounding absorbs a day shortened by daylight saving.
        if (emiDate != null) {
            diff = emiDate.getTime() - todayDate.getTime();

            long remainingDays = Math.round((double) diff / TimeUnit.DAYS.toMillis(1));


            holder.RemainingDate.setText(remainingDays + " Days Remaining");
        } else {
            holder.RemainingDate.setText("");
        }

        holder.Code.setText(customerList.get(position).getRegistration_no());

        // Status "0" shows Inactive with no lock row. Statuses "1" and "2" both show Install.
        // Status "3" shows Unclaimed in red.
        if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
            holder.PolicyStatusTV.setText(activity.getString(R.string.Inactive));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.black));

            holder.LockStatusPart.setVisibility(View.GONE);

        } else if (customerList.get(position).getStatus().equalsIgnoreCase("1") || customerList.get(position).getStatus().equalsIgnoreCase("2")) {
            holder.PolicyStatusTV.setText(activity.getString(R.string.Install));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.black));

            // Only the first device entry decides the lock display. Lock status "0" shows
            // Unlocked; any other value shows Locked in red. With no entries, the lock row is
            // hidden.
            if (customerList.get(position).getData() != null && customerList.get(position).getData().size() > 0) {
                holder.LockStatusPart.setVisibility(View.VISIBLE);

                if (customerList.get(position).getData().get(0).getLock_status().equalsIgnoreCase("0")) {
                    holder.LockStatusIV.setImageDrawable(activity.getDrawable(R.drawable.ic_unlock));
                    holder.LockStatusTV.setText(activity.getString(R.string.Unlocked));
                    holder.LockStatusTV.setTextColor(activity.getResources().getColor(android.R.color.black));
                } else {
                    holder.LockStatusIV.setImageDrawable(activity.getDrawable(R.drawable.ic_lock));
                    holder.LockStatusTV.setText(activity.getString(R.string.Locked));
                    holder.LockStatusTV.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                }
            } else {
                holder.LockStatusPart.setVisibility(View.GONE);
            }
        } else if (customerList.get(position).getStatus().equalsIgnoreCase("3")) {
            holder.PolicyStatusTV.setText(activity.getString(R.string.Unclaimed));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));

            holder.LockStatusPart.setVisibility(View.GONE);

        }


        holder.alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert goes to a device, so a customer with no device entries gets the
                // enrolment prompt instead.
                if (customerList.get(position).getData() == null || customerList.get(position).getData().isEmpty()) {
                    loadDialog();
                    return;
                }

                // The dialog is not cancelable, so it closes only through its save or cancel
                // button.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view = activity.getLayoutInflater().inflate(R.layout.dialog_remark, null);
                builder.setView(view);
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                Button btn_save = view.findViewById(R.id.btn_save);
                TextView emiAmountInput = view.findViewById(R.id.editText_emiAmount);


                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The amount is read when save is tapped, not when the dialog opens.
                        String emiAmount = emiAmountInput.getText().toString();

                        // A zero, negative or unreadable amount is sent as an empty string, the
                        // same as leaving the field blank.
                        try {
                            if (!emiAmount.isEmpty() && Double.parseDouble(emiAmount) <= 0) {
                                emiAmount = "";
                            }
                        } catch (NumberFormatException e) {
                            emiAmount = "";
                        }
                        // The dialog closes before the online check. When offline, the typed
                        // amount is lost and only the NoInternet toast appears.
                        alertDialog.dismiss();

                        if (CommonUtil.isOnline(activity)) {

                            CommonUtil commonUtil = new CommonUtil();
                            long token = commonUtil.getToken();

                            // The alert goes to the first device entry. The check at the top of
                            // this listener made sure the list was non-empty when the dialog
                            // opened.
                            EMIAlert(customerList.get(position).getData().get(0).getId(), emiAmount, token);

                        } else {
                            Toast.makeText(activity, R.string.NoInternet, Toast.LENGTH_LONG).show();
                        }

                    }
                });
                Button btn_cancel = view.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });


        // Tapping the card with status "0" always shows the enrolment prompt. Other statuses open
        // the details screen only when at least one device entry exists.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
                    loadDialog();
                } else {
                    if (customerList.get(position).getData() != null && customerList.get(position).getData().size() > 0) {
                        Intent intent = new Intent(activity, CustomerDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole customer record is passed as a Serializable extra under the
                        // key CustomerDetails.
                        bundle.putSerializable("CustomerDetails", customerList.get(position));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        // Calling this right after startActivity sets the animation used for this
                        // switch.
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
                    } else {
                        loadDialog();
                    }
                }

            }
        });
    }

    /**
     * This prompt only informs. The OK listener is empty because AlertDialog closes itself when a
     * button is pressed, and since the dialog cannot be cancelled, OK is the only way out.
     */
    private void loadDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(activity.getString(R.string.EnrollTitle))
                .setMessage(activity.getString(R.string.EnrollDesc))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Sends one EMI alert for device entry D_id, using the MPIN and account ID cached at
     * construction. An empty EMI_Amount is sent as it is. Every outcome ends in a long toast, and
     * the list is not changed.
     */
    private void EMIAlert(String D_id, String EMI_Amount, long token) {
        try {
            Call<CommonPost> call = RetrofitClient.getPostService().send_emialert("", AccountID, MPIN, D_id, EMI_Amount, "YOUR_SECURE_KEY");
            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(@NonNull Call<CommonPost> call, @NonNull Response<CommonPost> response) {
                    try {

                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());

                        // An HTTP error shows its status message. A successful reply with a null
                        // response field shows the generic error. A null body throws, which shows
                        // as an "Exception - " toast with its message.
                        if (response.isSuccessful()) {
                            CommonPost serverresponse = response.body();
                            if (serverresponse.getResponse() != null) {
                                Log.e("RESPONSE", serverresponse.getResponse());
                                Log.e("RESPONSE", serverresponse.getMessage());
                                // Both branches show the server's own message.
                                if (serverresponse.getResponse().equalsIgnoreCase("success")) {

                                    Toast.makeText(activity, serverresponse.getMessage(), Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(activity, serverresponse.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(activity, R.string.Something_Went_Wrong, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CommonPost> call, @NonNull Throwable t) {
                    Toast.makeText(activity, R.string.Something_Went_Wrong, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(activity, R.string.Something_Went_Wrong, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * Holds each row's views, looked up once per inflated row. Only alert is public; the rest are
     * read inside this adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView FullName;
        private TextView Email;
        private TextView Mobile;
        private TextView PurchaseDate;
        private TextView RemainingDate;

        private TextView PolicyStatusTV;

        private ImageView LockStatusIV;
        private TextView LockStatusTV;

        private TextView IMEI;
        private TextView Code;

        private LinearLayout LockStatusPart;

        public ImageButton alert;

        private CardView item;

        public MyViewHolder(View v) {
            super(v);

            FullName = v.findViewById(R.id.FullName);
            Email = v.findViewById(R.id.Email);
            Mobile = v.findViewById(R.id.Mobile);
            PurchaseDate = v.findViewById(R.id.PurchaseDate);
            RemainingDate = v.findViewById(R.id.RemainingDate);

            PolicyStatusTV = v.findViewById(R.id.PolicyStatusTV);

            LockStatusIV = v.findViewById(R.id.LockStatusIV);
            LockStatusTV = v.findViewById(R.id.LockStatusTV);

            IMEI = v.findViewById(R.id.IMEI);
            Code = v.findViewById(R.id.Code);

            LockStatusPart = v.findViewById(R.id.LockStatusPart);

            alert = v.findViewById(R.id.alert);

            item = v.findViewById(R.id.item);
        }
    }
}
