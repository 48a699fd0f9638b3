/*
 * Lists stored notifications with their title, body and date, and lets the user delete each one
 * from the local database. The constructor gets the AppDatabase from DatabaseClient. On every
 * bind, updateNotification is called with true for that row's id. On a delete tap, the row is
 * removed by id from the database, a toast is shown, and the item is taken out of the in-memory
 * list before the list is redrawn.
 */
package com.sytalio.agency.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.R;
import com.sytalio.agency.db.AppDatabase;
import com.sytalio.agency.db.DatabaseClient;
import com.sytalio.agency.db.notification.Notification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<Notification> notifications;

    /**
     * The database handle is reused by binding, and it is fetched again on each delete tap.
     */
    private AppDatabase db;

    public NotificationAdapter(Activity activity, ArrayList<Notification> notifications) {
        this.activity = activity;
        this.notifications = notifications;

        db = DatabaseClient.getInstance(activity).getAppDatabase();
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_layout, parent, false);
        NotificationAdapter.MyViewHolder vh = new NotificationAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.MyViewHolder holder, final int position) {
        holder.NotificationTitle.setText(notifications.get(position).getTitle());
        holder.NotificationBody.setText(notifications.get(position).getBody());
        holder.NotificationDate.setText(notifications.get(position).getDate());

        holder.DeleteNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                db = DatabaseClient
                        .getInstance(activity)
                        .getAppDatabase();

                // The id is read from the list item before that item is removed, because removal
                // shifts later items down one position.
                db.notificationDAO().deleteNotificationByID(notifications.get(position).id);

                Toast.makeText(activity, activity.getString(R.string.NotificationDeleted), Toast.LENGTH_LONG).show();

                // After remove(int), every later item moves up one place. Redrawing the whole list
                // rebinds the rows, so each delete listener captures its new position.
                notifications.remove(position);
                notifyDataSetChanged();

            }
        });

        // Runs on every bind, including the rebinds after a delete and the rebinds while
        // scrolling, so the same id can be updated many times.
        db.notificationDAO().updateNotification(true, notifications.get(position).id);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView NotificationTitle, NotificationBody, NotificationDate;
        private CircleImageView DeleteNotification;

        public MyViewHolder(View v) {
            super(v);
            NotificationTitle = v.findViewById(R.id.NotificationTitle);
            NotificationBody = v.findViewById(R.id.NotificationBody);
            NotificationDate = v.findViewById(R.id.NotificationDate);
            DeleteNotification = v.findViewById(R.id.DeleteNotification);
        }
    }

}
