/*
 * Lists the notifications stored in the local database, or shows an empty-state text when there
 * are none. The activity list is shared with the adapter and also controls the menu:
 * onCreateOptionsMenu inflates the delete item only while the list has entries. Loading and
 * delete-all both call invalidateOptionsMenu so the menu follows the current list.
 */
package com.sytalio.agency.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.agency.Adapter.NotificationAdapter;
import com.sytalio.agency.R;
import com.sytalio.agency.db.DatabaseClient;
import com.sytalio.agency.db.notification.Notification;
import com.sytalio.agency.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity
{
    private CommonUtil commonUtil;
    private ActionBar actionBar;

    private RecyclerView NotificationRV;
    private LinearLayoutManager layoutManager;
    private TextView NoNotificationList;

    /**
     * This one list is handed to the adapter, so clearing or filling it changes what the
     * RecyclerView shows once the adapter is notified.
     */
    private ArrayList<Notification> notifications = new ArrayList<>();
    private NotificationAdapter notificationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home and
        // closes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.AppNotification));

        NotificationRV = findViewById(R.id.NotificationRV);
        NoNotificationList = findViewById(R.id.NoNotificationList);
        layoutManager = new LinearLayoutManager(this);
        NotificationRV.setLayoutManager(layoutManager);
        NotificationRV.setHasFixedSize(true);

        NotificationList();

    }

    /**
     * The menu is inflated only when notifications exist; returning true without inflating shows
     * an empty menu, so the delete item is never offered for an empty list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (notifications!=null && notifications.size()>0)
        {
            getMenuInflater().inflate(R.menu.notification_menu, menu);
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.menu_delete)
        {
            try
            {
                // The stored rows are deleted before the in-memory list is cleared, so the list on
                // screen is not emptied if the delete throws.
                DatabaseClient.getInstance(this).getAppDatabase()
                        .notificationDAO()
                        .deleteNotification();

                // The size is read before clear because notifyItemRangeRemoved needs the old
                // count; with 5 items this removes positions 0 to 4.
                int size = notifications.size();
                notifications.clear();
                // The adapter exists here because the delete item is inflated only when the list
                // was non-empty, and the adapter is created in that same case.
                notificationAdapter.notifyItemRangeRemoved(0,size);
                NotificationRV.setVisibility(View.GONE);
                NoNotificationList.setVisibility(View.VISIBLE);
                // Rebuilding the menu now finds an empty list, so the delete item disappears.
                invalidateOptionsMenu();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the shared list once from onCreate and creates the adapter only when rows exist. The
     * empty case and any load error both fall back to the same empty-state views.
     */
    private void NotificationList()
    {
        try
        {
            List<Notification> allNotification = DatabaseClient.getInstance(getApplicationContext())
                    .getAppDatabase()
                    .notificationDAO()
                    .getAllNotification();
            if (allNotification!=null && allNotification.size()>0)
            {
                // onCreate is the only caller, so the list is still empty here and addAll holds
                // exactly the loaded rows.
                notifications.addAll(allNotification);

                notificationAdapter = new NotificationAdapter(this,notifications);
                NotificationRV.setAdapter(notificationAdapter);
                NotificationRV.setVisibility(View.VISIBLE);
                NoNotificationList.setVisibility(View.GONE);
                // Rebuilding the menu runs after the list is filled, so onCreateOptionsMenu sees
                // the rows and adds the delete item.
                invalidateOptionsMenu();
            }
            else
            {
                invalidateOptionsMenu();
                NotificationRV.setVisibility(View.GONE);
                NoNotificationList.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
            // A load error is shown exactly like an empty result.
            invalidateOptionsMenu();
            NotificationRV.setVisibility(View.GONE);
            NoNotificationList.setVisibility(View.VISIBLE);
        }
    }
}
