/*
 * Binds each customer record to a list card, choosing the status label, the lock indicator and
 * which action buttons show from the record's status and app_type strings. It also wires each
 * card's buttons to open other activities, passing the record's fields as intent extras. The
 * hosting Activity must implement CheckCallback, because the constructor casts it, and it is
 * notified only after a successful enrollment check in checkStatus. The edit, EMI and signature
 * screens are started for result with request codes 10, 11 and 12, so the host can tell which one
 * returned. checkStatus keeps its progress dialog in a field shared across calls, showing it
 * before the request and dismissing it on every outcome.
 */
package com.sytalio.agency.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.R;
import com.sytalio.agency.activity.AddAppleIdActivity;
import com.sytalio.agency.activity.AddCustomerActivity;
import com.sytalio.agency.activity.CustomerDetailsActivity;
import com.sytalio.agency.activity.DocumentsActivity;
import com.sytalio.agency.activity.GenerateCodeActivity;
import com.sytalio.agency.activity.SignatureCustomerActivity;
import com.sytalio.agency.activity.UpdateCustomerActivity;
import com.sytalio.agency.api.CommonPost;
import com.sytalio.agency.api.RetrofitClient5;
import com.sytalio.agency.api.customer.CustomerResult;
import com.sytalio.agency.util.SharedPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.MyViewHolder> {

    /**
     * Static, so shared by every adapter instance; this class only ever sets it, to true, in the
     * QR button handler.
     */
    public static boolean IsQrCode_click;
    private Activity activity;
    private ArrayList<CustomerResult> customerList;
    /**
     * Holds the dialog of the latest checkStatus call; each call replaces it, so the callbacks
     * dismiss whichever dialog is current.
     */
    private ProgressDialog pDialog;
    /**
     * The host activity itself, notified after a successful enrollment check.
     */
    private CheckCallback checkCallback;

    public interface CheckCallback {
        void onCheckCallback();
    }
    

    /**
     * The cast throws ClassCastException if the activity does not implement CheckCallback. The
     * list reference is kept as given, not copied, so the caller's later changes to it show up on
     * the next bind.
     */
    public CustomerAdapter(Activity activity, ArrayList<CustomerResult> list) {
        this.activity = activity;
        this.customerList = list;
        checkCallback = (CheckCallback) activity;
    }

    /**
     * Swaps in the new list reference and rebinds every visible row; the list must not be null,
     * since getItemCount reads its size.
     */
    public void setData(ArrayList<CustomerResult> list) {
        this.customerList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.FullName.setText(customerList.get(position).getFullname());
        holder.Productname.setText(customerList.get(position).getProduct_name());
        holder.Mobile.setText(customerList.get(position).getMobile());
        String product = customerList.get(position).getProduct_name();
        // "N/A" replaces the product name only when the name is missing (null, the literal "null",
        // or empty) and an email is present. For example, a product of "null" with email "a@b"
        // shows "N/A", while a product of "" with a null email keeps the empty text set above.
        if ((product == null || product.equalsIgnoreCase("null") || product.isEmpty()) && (customerList.get(position).getEmail() != null) && (!customerList.get(position).getEmail().equalsIgnoreCase("null")) && (!customerList.get(position).getEmail().isEmpty())) {
            holder.Productname.setText("N/A");
        }
        holder.IMEI.setText(customerList.get(position).getImei_slot());
        holder.PurchaseDate.setText(customerList.get(position).getCreated_date());
        holder.Code.setText(customerList.get(position).getRegistration_no());

        // Status must not be null here. "0" is inactive, "1" or "2" is installed and "3" is
        // unclaimed. For any other value none of these branches run, so a recycled holder keeps
        // the texts and visibility of the row it showed before.
        if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
            holder.PolicyStatusTV.setText(activity.getString(R.string.Inactive));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.black));
            holder.LockStatusPart.setVisibility(View.GONE);
            holder.IMEIEditPart.setVisibility(View.VISIBLE);
        } else if (customerList.get(position).getStatus().equalsIgnoreCase("1") || customerList.get(position).getStatus().equalsIgnoreCase("2")) {
            holder.IMEIEditPart.setVisibility(View.GONE);
            holder.PolicyStatusTV.setText(activity.getString(R.string.Install));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.black));
            // The lock section shows only when the record carries at least one data entry. Only
            // the first entry's lock_status is read: "0" means unlocked and any other value means
            // locked.
            if ((customerList.get(position).getData() == null) || (customerList.get(position).getData().size() <= 0)) {
                holder.LockStatusPart.setVisibility(View.GONE);
            } else {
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
            }
        } else if (customerList.get(position).getStatus().equalsIgnoreCase("3")) {
            holder.IMEIEditPart.setVisibility(View.GONE);
            holder.PolicyStatusTV.setText(activity.getString(R.string.Unclaimed));
            holder.PolicyStatusTV.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            holder.LockStatusPart.setVisibility(View.GONE);
        }

        // app_type must not be null. A blank value skips this whole block, leaving the type label
        // and the serial, deleted-date, QR and check-status views as the previous bind left them.
        if (!customerList.get(position).getApp_type().trim().equals("")) {
            // Type "2" shows the serial number and deleted date, hides the QR button, and offers
            // the status check only while the record is inactive. Type "1" and every other
            // non-blank value show the QR button instead.
            if (customerList.get(position).getApp_type().equals("2")) {
                holder.AppType.setText(activity.getString(R.string.Product3));
                holder.SerialNumberLayout.setVisibility(View.VISIBLE);
                // Set visible here, then decided again below by whether a deleted date actually
                // exists.
                holder.deletedDateLayout.setVisibility(View.VISIBLE);
                holder.QRCode.setVisibility(View.GONE);
                if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
                    holder.CheckAppleStatus.setVisibility(View.VISIBLE);
                } else {
                    holder.CheckAppleStatus.setVisibility(View.GONE);
                }
                // When the serial number is missing, the text is not cleared, so a recycled row
                // can still show the previous record's serial.
                if ((customerList.get(position).getSerial_number() != null) && (!customerList.get(position).getSerial_number().equalsIgnoreCase("null")) && (!customerList.get(position).getSerial_number().isEmpty())) {
                    holder.SerialNumber.setText(customerList.get(position).getSerial_number());
                }
                if ((customerList.get(position).getDeleted_date() != null) && (!customerList.get(position).getDeleted_date().equalsIgnoreCase("null")) && (!customerList.get(position).getDeleted_date().isEmpty())) {
                    holder.DeletedDate.setText(customerList.get(position).getDeleted_date());
                    holder.deletedDateLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.deletedDateLayout.setVisibility(View.GONE);
                }
            } else if (customerList.get(position).getApp_type().equals("1")) {
                holder.AppType.setText(activity.getString(R.string.Product2));
                holder.SerialNumberLayout.setVisibility(View.GONE);
                holder.deletedDateLayout.setVisibility(View.GONE);
                holder.QRCode.setVisibility(View.VISIBLE);
                holder.CheckAppleStatus.setVisibility(View.GONE);
            } else {
                holder.AppType.setText(activity.getString(R.string.Product1));
                holder.SerialNumberLayout.setVisibility(View.GONE);
                holder.deletedDateLayout.setVisibility(View.GONE);
                holder.QRCode.setVisibility(View.VISIBLE);
                holder.CheckAppleStatus.setVisibility(View.GONE);
            }
        }

        // Listeners are set again on each bind and capture this position. They read customerList
        // when clicked, so they see the list held at that moment.
        holder.CheckAppleStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The serial number is sent as is; checkStatus shows progress and refreshes the
                // host on success.
                checkStatus(activity, customerList.get(position).getSerial_number());
            }
        });

        holder.DocumentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is 2 when the first Aadhaar picture path is present and 1 otherwise.
                // The path extras are still passed raw, even when they hold null or "null".
                int AadhaarFlag = 1;
                if ((customerList.get(position).getAadhaar_pic1() != null) && (!customerList.get(position).getAadhaar_pic1().equalsIgnoreCase("null")) && (!customerList.get(position).getAadhaar_pic1().isEmpty())) {
                    AadhaarFlag = 2;
                } else {
                    AadhaarFlag = 1;
                }

                Intent newActivity = new Intent(activity, DocumentsActivity.class);
                newActivity.putExtra("CustomerID", customerList.get(position).getId());
                newActivity.putExtra("AadhaarFlag", AadhaarFlag);
                newActivity.putExtra("AadhaarPath1", customerList.get(position).getAadhaar_pic1());
                newActivity.putExtra("AadhaarPath2", customerList.get(position).getAadhaar_pic2());
                newActivity.putExtra("Invoice", customerList.get(position).getInvoice_pic());
                newActivity.putExtra("IMEI", customerList.get(position).getImei_slot());
                newActivity.putExtra("IMEI2", customerList.get(position).getImei_slot2());
                newActivity.putExtra("app_type", customerList.get(position).getApp_type());
                newActivity.putExtra("status", customerList.get(position).getStatus());
                activity.startActivity(newActivity);
            }
        });

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inactive records show the enroll dialog. Installed Apple-type records with no
                // Apple email go to Apple ID entry. Every other record opens its details only when
                // device data exists.
                if (customerList.get(position).getStatus().equalsIgnoreCase("0")) {
                    loadDialog();
                } else if ((customerList.get(position).getStatus().equalsIgnoreCase("1") || customerList.get(position).getStatus().equalsIgnoreCase("2"))
                        && ((customerList.get(position).getApple_email() == null) || customerList.get(position).getApple_email().isEmpty())
                        && customerList.get(position).getApp_type().equalsIgnoreCase("2")) {
                    // Installed Apple device without an Apple ID yet
                    Intent intent = new Intent(activity, AddAppleIdActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole record travels as a Serializable extra, so CustomerResult must
                    // stay Serializable.
                    bundle.putSerializable("CustomerDetails", customerList.get(position));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    // With no device data the record has no device yet, so the enrollment dialog
                    // is shown instead of details.
                    if (customerList.get(position).getData() != null && customerList.get(position).getData().size() > 0) {
                        Intent newActivity = new Intent(activity, CustomerDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CustomerDetails", customerList.get(position));
                        newActivity.putExtras(bundle);
                        activity.startActivity(newActivity);
                        // Called right after startActivity so the slide animation applies to this
                        // transition.
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
                    } else {
                        loadDialog();
                    }
                }
            }
        });

        // Reopens the add-customer screen in edit mode with request code 10, letting the host
        // refresh when it returns.
        holder.IMEIEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddCustomerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CustomerDetails", customerList.get(position));
                intent.putExtra("EDIT", true);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 10);
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        // Request code 11 identifies this EMI update screen in the host's onActivityResult.
        holder.EmiEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UpdateCustomerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CustomerDetails", customerList.get(position));
                intent.putExtra("IMEI", customerList.get(position).getImei_slot());
                intent.putExtra("IMEI2", customerList.get(position).getImei_slot2());
                intent.putExtra("Flag", true);
                intent.putExtra("app_type", customerList.get(position).getApp_type());
                intent.putExtra("status", customerList.get(position).getStatus());
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 11);
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        holder.SignatureEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same present/absent rule as the Aadhaar flag: 2 when a signature path exists, 1
                // otherwise.
                int SignatureFlag = 1;
                if ((customerList.get(position).getSignature_pic() != null) && (!customerList.get(position).getSignature_pic().equalsIgnoreCase("null")) && (!customerList.get(position).getSignature_pic().isEmpty())) {
                    SignatureFlag = 2;
                } else {
                    SignatureFlag = 1;
                }

                // Like the flags above, 1 or 2 marks whether a product price exists. When the
                // price is absent, an empty string is sent instead of null or "null".
                int ProductPriceFlag = 1;
                if ((customerList.get(position).getProduct_price() != null) && (!customerList.get(position).getProduct_price().equalsIgnoreCase("null")) && (!customerList.get(position).getProduct_price().isEmpty())) {
                    ProductPriceFlag = 2;
                } else {
                    ProductPriceFlag = 1;
                }

                Intent newActivity = new Intent(activity, SignatureCustomerActivity.class);
                // Always true when the signature screen is opened from this list.
                newActivity.putExtra("BeforeInactive", true);
                newActivity.putExtra("CustomerID", customerList.get(position).getId());
                newActivity.putExtra("SignatureFlag", SignatureFlag);
                newActivity.putExtra("SignaturePath", customerList.get(position).getSignature_pic());
                newActivity.putExtra("IMEI", customerList.get(position).getImei_slot());
                newActivity.putExtra("IMEI2", customerList.get(position).getImei_slot2());
                newActivity.putExtra("app_type", customerList.get(position).getApp_type());
                if (ProductPriceFlag == 2) {
                    newActivity.putExtra("product_price", customerList.get(position).getProduct_price());
                } else {
                    newActivity.putExtra("product_price", "");
                }

                newActivity.putExtra("status", customerList.get(position).getStatus());
                // Request code 12 marks a return from the signature screen.
                activity.startActivityForResult(newActivity, 12);
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_bottom);
            }
        });

        holder.QRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the activity starts, so the flag is already true when the code screen
                // opens.
                IsQrCode_click = true;
                Intent intent = new Intent(activity, GenerateCodeActivity.class);
                intent.putExtra("CustomerID", customerList.get(position).getId());
                intent.putExtra("IMEI", customerList.get(position).getImei_slot());
                intent.putExtra("IMEI2", customerList.get(position).getImei_slot2());
                intent.putExtra("app_type", customerList.get(position).getApp_type());

                activity.startActivity(intent);

            }
        });
    }


    /**
     * The dialog cannot be cancelled by back or an outside tap. Its OK handler is empty, and the
     * button's default dismissal is what closes it.
     */
    private void loadDialog() {
        new AlertDialog.Builder(activity)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(activity.getString(R.string.EnrollTitle))
                .setMessage(activity.getString(R.string.EnrollDesc))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Count of the current list; a null list here would throw.
     */
    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * Looks up each row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView FullName, Productname, PurchaseDate, DocumentEdit, IMEI, PolicyStatusTV, Mobile, Emailid, Code, LockStatusTV, IMEIEdit,
                EmiEdit, SignatureEdit, QRCode, AppType, SerialNumber, CheckAppleStatus, DeletedDate;
        private ImageView LockStatusIV;
        private CardView item;
        private LinearLayout LockStatusPart, IMEIEditPart, SerialNumberLayout, deletedDateLayout;

        public MyViewHolder(View view) {
            super(view);
            FullName = view.findViewById(R.id.FullName);
            Productname = view.findViewById(R.id.Productname2);
            Mobile = view.findViewById(R.id.Mobile);
            PurchaseDate = view.findViewById(R.id.PurchaseDate);
            DocumentEdit = view.findViewById(R.id.DocumentEdit);
            PolicyStatusTV = view.findViewById(R.id.PolicyStatusTV);
            LockStatusIV = view.findViewById(R.id.LockStatusIV);
            LockStatusTV = view.findViewById(R.id.LockStatusTV);
            IMEI = view.findViewById(R.id.IMEI);
            Code = view.findViewById(R.id.Code);
            LockStatusPart = view.findViewById(R.id.LockStatusPart);
            item = view.findViewById(R.id.item);
            IMEIEdit = view.findViewById(R.id.IMEIEdit);
            EmiEdit = view.findViewById(R.id.EmiEdit);
            SignatureEdit = view.findViewById(R.id.SignatureEdit);

            IMEIEditPart = view.findViewById(R.id.IMEIEditPart);
            QRCode = view.findViewById(R.id.QRCode);
            AppType = view.findViewById(R.id.AppType);

            SerialNumberLayout = view.findViewById(R.id.SerialNumberLayout);
            SerialNumber = view.findViewById(R.id.SerialNumber);
            CheckAppleStatus = view.findViewById(R.id.CheckAppleStatus);
            deletedDateLayout = view.findViewById(R.id.deletedDateLayout);
            DeletedDate = view.findViewById(R.id.tvDeletedDate);
        }
    }

    /**
     * Shows a non-cancelable progress dialog, reads stored credentials and enqueues an
     * asynchronous enrollment check for the serial number. The parameter shadows the activity
     * field, though both refer to the same activity when called from onBindViewHolder.
     */
    private void checkStatus(final Activity activity, String sl_no) {
        try {
            pDialog = new ProgressDialog(activity);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(activity.getResources().getString(R.string.CheckingStatus));
            pDialog.show();

            // Values are read from SharedPrefs by key at call time, so the request uses whatever
            // credentials were stored last.
            String MPIN = SharedPrefs.getStringValue("MPIN", activity);
            String AccountID = SharedPrefs.getStringValue("AccountID", activity);
            String AuthToken = SharedPrefs.getStringValue("AuthToken", activity);
            String DeviceToken = "DEVICE_TOKEN_PLACEHOLDER";

            // enqueue sends the request off the main thread. Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which lets them touch the dialog and
            // toasts.
            RetrofitClient5.getPostService().check_enrollment("", AccountID, MPIN, sl_no, AuthToken, DeviceToken)
                    .enqueue(new Callback<CommonPost>() {
                        @Override
                        public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                            try {
                                // Dismissed first, so every branch below, including the exception
                                // path, runs with the dialog closed.
                                if (pDialog != null && pDialog.isShowing())
                                    pDialog.dismiss();

                                Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                                Log.e("RESPONSE", response.message());

                                if (response.isSuccessful()) {
                                    // If the body is null, the next line throws and the catch
                                    // below reports it as an exception toast.
                                    CommonPost serverResponse = response.body();
                                    if (serverResponse.getResponse() != null) {
                                        Log.e("RESPONSE", serverResponse.getResponse());
                                        Log.e("RESPONSE", serverResponse.getMessage());

                                        // Only a response of "success", in any letter case,
                                        // notifies the host. Any other response only shows the
                                        // server's message.
                                        if (serverResponse.getResponse().equalsIgnoreCase("success")) {
                                            Toast.makeText(activity, serverResponse.getMessage(), Toast.LENGTH_LONG).show();
                                            checkCallback.onCheckCallback();
                                        } else {
                                            Toast.makeText(activity, serverResponse.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // For a non-2xx status, the HTTP reason phrase is shown.
                                    Toast.makeText(activity, response.message(), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonPost> call, Throwable t) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Toast.makeText(activity, activity.getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }
}
