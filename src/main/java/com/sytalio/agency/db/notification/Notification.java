package com.sytalio.agency.db.notification;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A push message received by the app, kept until the retailer deletes it.
 */
@Entity(tableName = "notification")
public class Notification {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String title;

    public String body;

    public String date;

    public boolean read;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }
}
