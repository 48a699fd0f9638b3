/*
 * Device record that Gson parses from each element of a customer's device array. Every value,
 * including coordinates and toggle states, is kept as a string. The class has getters only, so
 * after parsing its fields change only through reflection or Java deserialization, which
 * Serializable allows as part of a CustomerResult. A key missing from the JSON leaves its field
 * null, and a JSON number or boolean is stored as its text: true becomes "true" and 3 becomes "3".
 */
package com.sytalio.agency.api.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceResult implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("brand")
    private String brand;

    @SerializedName("manufacturer")
    private String manufacturer;

    /**
     * Uses the key imei_slot1, not imei_slot as CustomerResult does, so the two classes read
     * different keys for their first slot.
     */
    @SerializedName("imei_slot1")
    private String imei_slot1;

    @SerializedName("imei_slot2")
    private String imei_slot2;

    @SerializedName("serial_number")
    private String serial_number;

    @SerializedName("model")
    private String model;

    @SerializedName("policy_name")
    private String policy_name;

    @SerializedName("create_datetime")
    private String create_datetime;

    @SerializedName("pin")
    private String pin;

    @SerializedName("app_lock")
    private String app_lock;

    /**
     * Latitude and longitude arrive as text, so a position needs both parsed. Double.parseDouble
     * throws NullPointerException when either key was absent and NumberFormatException on
     * non-numeric text.
     */
    @SerializedName("location_lat")
    private String location_lat;

    @SerializedName("location_lng")
    private String location_lng;

    @SerializedName("location_date")
    private String location_date;

    @SerializedName("os")
    private String os;

    /**
     * These status fields compare as strings, so a value sent as the number 1 is held as "1" and
     * matches only "1", not the int 1.
     */
    @SerializedName("debug_status")
    private String debug_status;

    @SerializedName("wallpaper_status")
    private String wallpaper_status;

    @SerializedName("camera_status")
    private String camera_status;

    @SerializedName("lock_status")
    private String lock_status;

    @SerializedName("track")
    private String track;

    /**
     * The Java name simTrack differs from the key sim_track; the annotation value, not the field
     * name, decides which key is read.
     */
    @SerializedName("sim_track")
    private String simTrack;

    @SerializedName("lost_mode")
    private String lost_mode;

    @SerializedName("sim_date")
    private String sim_date;

    /**
     * A separate key from sim_track, so the two values are parsed independently, and either can be
     * null while the other is set.
     */
    @SerializedName("sim_track_offline")
    private String sim_track_offline;

    @SerializedName("sim_number1")
    private String sim_number1;

    @SerializedName("sim_provider1")
    private String sim_provider1;

    @SerializedName("sim_number2")
    private String sim_number2;

    @SerializedName("sim_provider2")
    private String sim_provider2;

    @SerializedName("call_status")
    private String call_status;

    @SerializedName("live_status")
    private String live_status;

    @SerializedName("install_type")
    private String install_type;

    public String getLive_status() {
        return live_status;
    }

    public String getCall_status() {
        return call_status;
    }

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getImei_slot1() {
        return imei_slot1;
    }

    public String getImei_slot2() {
        return imei_slot2;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getModel() {
        return model;
    }

    public String getPolicy_name() {
        return policy_name;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getPin() {
        return pin;
    }

    public String getApp_lock() {
        return app_lock;
    }

    public String getLocation_lat() {
        return location_lat;
    }

    public String getLocation_lng() {
        return location_lng;
    }

    public String getLocation_date() {
        return location_date;
    }

    public String getSim_provider1() {
        return sim_provider1;
    }

    public String getSim_number1() {
        return sim_number1;
    }

    public String getSim_provider2() {
        return sim_provider2;
    }

    public String getSim_number2() {
        return sim_number2;
    }

    public String getOs() {
        return os;
    }

    public String getDebug_status() {
        return debug_status;
    }

    public String getWallpaper_status() {
        return wallpaper_status;
    }

    public String getCamera_status() {
        return camera_status;
    }

    public String getLock_status() {
        return lock_status;
    }

    public String getTrack() {
        return track;
    }

    public String getLost_mode() {
        return lost_mode;
    }

    public String getSim_date() {
        return sim_date;
    }

    public String getSimTrack() {
        return simTrack;
    }

    public String getSim_track_offline() {
        return sim_track_offline;
    }

    public String getInstall_type() {
        return install_type;
    }
}
