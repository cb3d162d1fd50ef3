package com.selvevik.os10.emoji.sms.myutils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Item passed between screens as a fragment argument under the "screens" key.
 */
public class ItemSMS implements Parcelable {
    private String title;
    private String name;
    private String number;
    private boolean enabled;
    private String label;
    private String email;
    private String note;

    private String phoneNumber;

    private String date;

    private boolean selected;

    private boolean starred;

    public ItemSMS() {
    }

    public ItemSMS(Parcel in) {

        readFromParcel(in);

    }

    /**
     * note is not a parameter here, so it stays null until setNote.
     */
    public ItemSMS(String title, String phoneNumber, String name, String number, boolean enabled, String label, String email, String date, boolean selected, boolean starred) {
        this.title = title;
        this.name = name;
        this.number = number;
        this.enabled = enabled;
        this.label = label;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.date = date;
        this.selected = selected;
        this.starred = starred;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Parcelable requires this public static field to be named CREATOR.
     */
    public static final Parcelable.Creator<ItemSMS> CREATOR = new ItemSmsCreator();

    /**
     * Reads the eight strings in the order writeToParcel writes them. Changing one side alone
     * shifts every later field. enabled, selected and starred are not in the parcel, so they come
     * back false.
     */
    public void readFromParcel(Parcel in) {
        title = in.readString();
        name = in.readString();
        number = in.readString();
        label = in.readString();
        email = in.readString();
        note = in.readString();
        phoneNumber = in.readString();
        date = in.readString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isStarred() {
        return starred;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return title;
    }

    public void setId(String id) {
        this.title = id;
    }

    public String getAddress() {
        return phoneNumber;
    }

    public String getBody() {
        return name;
    }

    public void setBody(String body) {
        this.name = body;
    }

    public String getThreadId() {
        return email;
    }

    public String getReadState() {
        return date;
    }

    public String getTime() {
        return label;
    }

    public void setType(String type) {
        this.note = type;
    }

    public boolean isEditMode() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    public void setClicked(boolean clicked) {
        this.starred = clicked;
    }

    /**
     * Any new field must be added here and in readFromParcel at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(name);
        parcel.writeString(number);
        parcel.writeString(label);
        parcel.writeString(email);
        parcel.writeString(note);
        parcel.writeString(phoneNumber);
        parcel.writeString(date);
    }
}
