/*
 * Rebuilds ItemSMS objects for ItemSMS.CREATOR; createFromParcel and newArray forward to
 * createItem, which calls the Parcel constructor, and createArray, which allocates an array of the
 * given size.
 */
package com.selvevik.os10.emoji.sms.myutils;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemSmsCreator implements Parcelable.Creator<ItemSMS> {
    public ItemSMS createItem(Parcel in) {
        return new ItemSMS(in);
    }

    public ItemSMS[] createArray(int size) {
        return new ItemSMS[size];
    }

    @Override
    public ItemSMS createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public ItemSMS[] newArray(int size) {
        return createArray(size);
    }
}
