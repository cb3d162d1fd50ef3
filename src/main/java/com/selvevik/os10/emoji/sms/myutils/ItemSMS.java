/*
 * Holds one SMS message with its id, sender, body, time, thread, read state and flags, and carries
 * it between components as a Parcelable, as both SMS fragments do through their arguments.
 * writeToParcel writes the eight String fields in a fixed order and readFromParcel reads them back
 * in the same order; enabled, selected and starred are not written, so a copy rebuilt from a
 * parcel has them false. CREATOR, an ItemSmsCreator, builds instances through the Parcel
 * constructor.
 */
package com.selvevik.os10.emoji.sms.myutils;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemSMS implements Parcelable {
    private String id;
    private String body;
    private String name;
    private boolean enabled;
    private String time;
    private String threadId;
    private String type;

    private String phoneNumber;

    private String readState;

    private boolean selected;

    private boolean starred;

    /**
     * Empty item for the setters to fill; every field starts null or false.
     */
    public ItemSMS() {
    }

    /**
     * Used by ItemSmsCreator; the parcel must have been written by writeToParcel.
     */
    public ItemSMS(Parcel in) {

        readFromParcel(in);

    }

    /**
     * type is not a parameter here, so it stays null until setType.
     */
    public ItemSMS(String id, String phoneNumber, String body, String name, boolean enabled, String time, String threadId, String readState, boolean selected, boolean starred) {
        this.id = id;
        this.body = body;
        this.name = name;
        this.enabled = enabled;
        this.time = time;
        this.threadId = threadId;
        this.phoneNumber = phoneNumber;
        this.readState = readState;
        this.selected = selected;
        this.starred = starred;
    }


    public String getId() {
        return id;
    }

    /**
     * Android looks up this public static field by name when unparcelling an ItemSMS, so it must
     * keep that name.
     */
    public static final Parcelable.Creator<ItemSMS> CREATOR = new ItemSmsCreator();

    /**
     * The read order must match writeToParcel exactly, because parcel strings carry no field
     * names; swapping two lines would swap their values.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        body = in.readString();
        name = in.readString();
        time = in.readString();
        threadId = in.readString();
        type = in.readString();
        phoneNumber = in.readString();
        readState = in.readString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isStarred() {
        return starred;
    }

    public String getReadState() {
        return readState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(body);
        parcel.writeString(name);
        parcel.writeString(time);
        parcel.writeString(threadId);
        parcel.writeString(type);
        parcel.writeString(phoneNumber);
        parcel.writeString(readState);
    }
}
