/*
 * Pushes each message through MessagingService.onMessageReceived into the notification table, then
 * checks what NotificationActivity shows and changes. Each test stores its messages with receive
 * before it calls open. Assertions then look at the RecyclerView rows and at the DAO, which reads
 * the same database the service wrote and the activity updates.
 */
package com.sytalio.agency.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.sytalio.agency.AppTest;
import com.sytalio.agency.R;
import com.sytalio.agency.db.DatabaseClient;
import com.sytalio.agency.db.notification.NotificationDAO;
import com.sytalio.agency.service.MessagingService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** Pushes stored by the messaging service, the notification list, its deletes, and the unread count of the badge. */
public class NotificationActivityTest extends AppTest {

    /**
     * Taken from the DatabaseClient singleton before each test, so assertions see the rows the
     * service stored and the activity changed.
     */
    private NotificationDAO dao;

    @Before
    public void openDatabase() {
        dao = DatabaseClient.getInstance(RuntimeEnvironment.getApplication()).getAppDatabase().notificationDAO();
    }

    private static void receive(String title, String body) {
        // A new service is built for each message, and onMessageReceived is called directly, so
        // only the title and body data keys carry content.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("NotificationsPhonelocker@fcm.googleapis.com")
                .addData("title", title).addData("body", body).build());
    }

    private static NotificationActivity open() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Draining the main looper lets work the activity posted during setup finish before any
        // row is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void receivedMessagesAreCountedUnreadThenListedAndMarkedRead() {
        receive("EMI due", "Pay by the 5th");
        receive("Offer", "New plans");
        // the dashboard's badge counts this query
        assertEquals(2, dao.getNotificationByRead(false).size());
        assertNotNull(dao.getAllNotification().get(0).getDate());

        NotificationActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.NotificationRV);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The newest message comes first: "Offer" was received second and is row 0, so row 1 is
        // "EMI due", whose body is checked.
        assertEquals(2, list.getChildCount());
        assertEquals("Offer", text(list.getChildAt(0), R.id.NotificationTitle));
        assertEquals("Pay by the 5th", text(list.getChildAt(1), R.id.NotificationBody));
        // Opening the list marked every row read, so the unread count drops from 2 to 0 and the
        // read count rises to 2.
        assertEquals(0, dao.getNotificationByRead(false).size());
        assertEquals(2, dao.getNotificationByRead(true).size());
    }

    @Test
    public void deletesOneThenAllFromTheMenu() {
        receive("EMI due", "Pay by the 5th");
        receive("Offer", "New plans");
        NotificationActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.NotificationRV);

        // Row 0 is "Offer", so deleting it leaves "EMI due" as the one stored row.
        list.getChildAt(0).findViewById(R.id.DeleteNotification).performClick();
        waitForToast(R.string.NotificationDeleted);
        // The adapter's count is read only after the looper runs what the delete posted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, dao.getAllNotification().size());
        assertEquals("EMI due", dao.getAllNotification().get(0).getTitle());
        assertEquals(1, list.getAdapter().getItemCount());

        // The menu item clears the table and the adapter with no looper idle, as the assertions
        // that follow show.
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        assertEquals(0, dao.getAllNotification().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyListShowsItsText() {
        NotificationActivity activity = open();
        // With no stored message the list is GONE and the NoNotificationList text is shown in its
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.NotificationRV).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoNotificationList).getVisibility());
    }
}
