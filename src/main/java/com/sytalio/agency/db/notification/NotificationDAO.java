/*
 * Room generates these calls over the notification table: insert a row, list all, filter by the
 * read flag, set one row's flag, and delete one row or every row.
 */
package com.sytalio.agency.db.notification;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NotificationDAO {

    @Insert
    void insert(Notification notification);

    @Query("SELECT * FROM notification ORDER BY id DESC")
    List<Notification> getAllNotification();

    @Query("SELECT * FROM notification WHERE read = :read")
    List<Notification> getNotificationByRead(boolean read);

    @Query("UPDATE notification SET read = :read WHERE id = :id")
    void updateNotification(boolean read, int id);

    @Query("DELETE FROM notification WHERE id = :id")
    void deleteNotificationByID(int id);

    @Query("DELETE FROM notification")
    void deleteNotification();
}
