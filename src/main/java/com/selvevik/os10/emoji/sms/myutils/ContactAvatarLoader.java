/*
 * Loads a contact's photo for a phone number, falling back to the app's ic1_avatar drawable. It
 * finds the contact id through the PhoneLookup filter URI, then opens that contact's photo stream
 * and decodes it into a Bitmap.
 */
package com.selvevik.os10.emoji.sms.myutils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.selvevik.emoji.emoji.emoji.R;

import java.io.IOException;
import java.io.InputStream;

public class ContactAvatarLoader {


    public static Bitmap loadAvatar(Context context, String phoneNumber){
        String contactId = null;
        ContentResolver cr = context.getContentResolver();
        // The number is URI-encoded before being appended, so characters such as "+" or spaces
        // reach the lookup intact.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));

        String[] projection = new String[] {
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data._ID};


        Cursor c = cr.query(uri, projection, null, null, null);


          if (c != null) {

              // If several contacts match the number, each row overwrites contactId, so the last
              // row's id is used.
              while (c.moveToNext()) {
                  contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Data._ID));

              }

            c.close();

        }


        InputStream photoStream;
       // The default avatar is decoded first, so a number with no match or a contact with no photo
       // stream returns it.
       Bitmap photo =BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic1_avatar);
        // With no match there is no contact photo to open.
        if (contactId == null) {
            return photo;
        }
        try {
            // new Long parses the string id; the photo stream is null when the contact has no
            // photo.
            photoStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(contactId)));

         photo = photoStream!=null ? BitmapFactory.decodeStream(photoStream) : photo;
          if (photoStream != null) {
              photoStream.close();
          }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return photo;

    }
}
