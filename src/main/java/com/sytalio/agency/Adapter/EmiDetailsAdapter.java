/*
 * Shows one row per EMI instalment for a single customer and lets the agent mark an unpaid
 * instalment as paid. onBindViewHolder fills each row, shows "-" for a missing date, remark or
 * payment mode, and makes the status label tappable. A tap starts a chain of dialogs: load asks
 * for the payment mode, loadChoose acts on the picked option, askPaidRemark asks for confirmation,
 * and update_emi_status posts the change. The dialog and the chosen index pass from load to
 * loadChoose through two fields.
 */
package com.sytalio.agency.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.R;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient;
import com.sytalio.agency.api.emi.EMIDetailsResult;
import com.sytalio.agency.util.CommonUtil;
import com.sytalio.agency.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list and the customer ID are kept as given. The customer ID is sent with every status update
 * this adapter makes.
 */
public class EmiDetailsAdapter extends RecyclerView.Adapter<EmiDetailsAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<EMIDetailsResult> EMIList;
    private String CustomerID;

    /**
     * These are the entries of the payment-mode picker. loadChoose compares the picked entry
     * against these exact strings, so the labels and those checks must change together.
     */
    private CharSequence options[] = new CharSequence[]{"ONLINE", "CASH", "Cancel"};
    /**
     * The item listener in load sets both fields just before it calls loadChoose, which reads
     * them. chosenItem is an index into options.
     */
    private DialogInterface chooserDialog;
    private int chosenItem;

    public EmiDetailsAdapter(Activity activity, ArrayList<EMIDetailsResult> EMIList,String CustomerID) {
        this.activity = activity;
        this.EMIList = EMIList;
        this.CustomerID = CustomerID;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the row gets its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.emai_details_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.emiAmt.setText(EMIList.get(position).getEmi_amount());

        // Null, the text "null" in any letter case, and the empty string are all treated as
        // missing, and each shows "-".
        if (EMIList.get(position).getEmi_date() != null && !EMIList.get(position).getEmi_date().equalsIgnoreCase("null") && !EMIList.get(position).getEmi_date().isEmpty()){
            holder.emiDate.setText(EMIList.get(position).getEmi_date());

        }else {
            holder.emiDate .setText("-");
        }

        if (EMIList.get(position).getPayment_date() != null && !EMIList.get(position).getPayment_date().equalsIgnoreCase("null") && !EMIList.get(position).getPayment_date().isEmpty()){
            holder.payDate.setText(EMIList.get(position).getPayment_date());
        }else {
            holder.payDate.setText("-");
        }
        if (EMIList.get(position).getRemark() != null && !EMIList.get(position).getRemark().equalsIgnoreCase("null") && !EMIList.get(position).getRemark().isEmpty()){
            holder.remark.setText(EMIList.get(position).getRemark());
        }else {
            holder.remark.setText("-");
        }

        // Only status "1" shows Paid in green. Any other value shows Unpaid in red. The raw status
        // set on this line is replaced by the label straight away.
        holder.emiStatus.setText(EMIList.get(position).getStatus());
        if (EMIList.get(position).getStatus().equals("1")) {
            holder.emiStatus.setTextColor(Color.parseColor("#00FF00"));
            holder.emiStatus.setText(activity.getString(R.string.Paid));
        } else {
            holder.emiStatus.setTextColor(Color.parseColor("#FF0000"));
            holder.emiStatus.setText(activity.getString(R.string.Unpaid));
        }
        // The spinner is hidden on every bind. update_emi_status shows it while a request is in
        // flight.
        holder.ProgressBar.setVisibility(View.GONE);

        if (EMIList.get(position).getPayment_mode() != null && !EMIList.get(position).getPayment_mode().equalsIgnoreCase("null") && !EMIList.get(position).getPayment_mode().isEmpty()){
            holder.pay_mode.setText(EMIList.get(position).getPayment_mode());
        }else {
            holder.pay_mode.setText("-");
        }


        holder.emiStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This passes the label on screen, not the raw status, so askPaidRemark decides
                // from the Paid/Unpaid string text.
                load(holder.emiStatus.getText().toString(), position, holder.ProgressBar);
            }
        });

    }

    /**
     * This builds the payment-mode picker. Nothing is sent until the agent picks ONLINE or CASH
     * and then confirms.
     */
    private void load(final String emiStatus, final int position, final ProgressBar progressBar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.ChoosePaymentMode));

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                chooserDialog = dialog;
                chosenItem = item;
                loadChoose(emiStatus, position, progressBar);
            }
        });
        builder.show();
    }

    private void loadChoose(final String emiStatus, final int position, final ProgressBar progressBar) {
        // ONLINE and CASH go on to confirmation, carrying the mode string that is later sent to
        // the server. Cancel only closes the picker.
        if (options[chosenItem].equals("ONLINE")) {
            askPaidRemark("ONLINE", emiStatus, position, progressBar);
        } else if (options[chosenItem].equals("CASH")) {
            askPaidRemark("CASH", emiStatus, position, progressBar);
        } else if (options[chosenItem].equals("Cancel")) {
            chooserDialog.dismiss();
        }
    }

    /**
     * This confirmation dialog cannot be closed by tapping outside it. The positive slot has the
     * No label and only closes the dialog. The negative slot has the Yes label and sends the
     * update.
     */
    private void askPaidRemark(final String mode, final String emiStatus, final int position, final ProgressBar progressBar) {
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.app_logo)
                .setTitle(activity.getString(R.string.UpdatePaidRemark))
                .setMessage(activity.getString(R.string.UpdatePaidRemarkMsg))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(activity.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // An update is sent only when the displayed label equals "Unpaid" ignoring
                        // case, so it depends on the text of the Unpaid string resource. Any other
                        // label shows the AlreadyPaid toast.
                        if (String.valueOf(emiStatus).equalsIgnoreCase("Unpaid")) {
                            // The instalment ID is read by the position captured when the row was
                            // bound.
                            String emi_id = String.valueOf(EMIList.get(position).getId());
                            update_emi_status(emi_id, progressBar, mode);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.AlreadyPaid), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends one status update and shows the server's message in a toast. The spinner passed in
     * belongs to the tapped row. It is hidden again on every way out: a response, a failure, or an
     * exception thrown while building the call.
     */
    private void update_emi_status(String emi_id, final ProgressBar progressBar, String mode) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            CommonUtil commonUtil = new CommonUtil();

            long token = commonUtil.getToken();
            String MPIN = SharedPrefs.getStringValue("MPIN", activity);
            String AccountID = SharedPrefs.getStringValue("AccountID", activity);
            Log.e("RESPONSE","update_emi_status"+CustomerID);

            // The MPIN and account ID are read from shared preferences when this runs, so they are
            // the values stored at the moment the agent confirms.
            Call<CommonPost> call = RetrofitClient.getPostService().update_emi_status(emi_id, "", AccountID, CustomerID, MPIN, mode, "YOUR_SECURE_KEY");
            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(@NonNull Call<CommonPost> call, @NonNull Response<CommonPost> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());

                        // A non-successful HTTP status only hides the spinner and shows no
                        // message. A successful reply with a null body throws inside this try and
                        // ends in the Something_Went_Wrong toast. A null response field shows
                        // nothing.
                        if (response.isSuccessful()) {
                            CommonPost serverresponse = response.body();
                            if (serverresponse.getResponse() != null) {
                                Log.e("RESPONSE", serverresponse.getResponse());
                                Log.e("RESPONSE", serverresponse.getMessage());
                                // Both outcomes show the server's own message.
                                if (serverresponse.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(activity, serverresponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, serverresponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CommonPost> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return EMIList.size();
    }

    /**
     * Holds each row's views, looked up once per inflated row so that binding does not search the
     * layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView emiAmt;
        public TextView emiDate;
        public TextView emiStatus;
        public TextView payDate;
        public ProgressBar ProgressBar;
        public TextView remark;
        public TextView pay_mode;

        public MyViewHolder(View v) {
            super(v);
            emiAmt = v.findViewById(R.id.emi_amount);
            emiDate = v.findViewById(R.id.emi_date);
            emiStatus = v.findViewById(R.id.emi_status);
            payDate = v.findViewById(R.id.pay_date);
            ProgressBar = v.findViewById(R.id.ProgressBar);
            remark=v.findViewById(R.id.remark_txt);
            pay_mode=v.findViewById(R.id.pay_mode);
        }
    }
}
