package com.selvevik.os10.emoji.sms.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsMessage;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class SmsUtils {
	
	/**
	 * Adds 0.5 before the int cast so positive results round to the nearest pixel: at density 2.0,
	 * 10.3dp gives 20.6 + 0.5 = 21.1, which is cast to 21.
	 */
	public static int dpToPx(Context ctx, float dp) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		return (int) (dp * metrics.density + 0.5f);
	}
	
	public static Typeface loadFont(Context ctx, String name) {
		// name is a path relative to the assets fonts folder.
		return Typeface.createFromAsset(ctx.getAssets(), "fonts/" + name);
	}
	
	/**
	 * millis is an epoch-milliseconds string. A non-numeric value throws NumberFormatException
	 * from Long.parseLong. A message from today gives a 12-hour time such as 09:05:PM.
	 * Otherwise the result is "dd MMM", with a two-digit year added when the year differs.
	 */
	public static String formatSmsDate(String millis) {
		long time = Long.parseLong(millis);
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();

		final String timeFormatString = "hh:mm:aa";
		final String dateTimeFormatString = "dd MMM";
		final String dateYearFormatString = "dd MMM yy";
		if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
			return DateFormat.format(timeFormatString, date).toString();
		} else if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)
				&& now.get(Calendar.DATE) - date.get(Calendar.DATE) == 1) {
			// Taken when the day of month is one less than today's in the same year, in any month;
			// it returns the same dd MMM as the branch below.
			return DateFormat.format(dateTimeFormatString, date).toString();
		} else if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
			return DateFormat.format(dateTimeFormatString, date).toString();
		} else {
			return DateFormat.format(dateYearFormatString, date).toString();
		}
	}
	
	/**
	 * Builds a new list on each call, holding twelve drawable ids in a fixed order, so callers may
	 * change it freely.
	 */
	public static ArrayList<Integer> getThemeDrawables() {
		ArrayList<Integer> themesResources = new ArrayList<Integer>();
		
		themesResources.add(R.drawable.xlm1_color_theme1);
		themesResources.add(R.drawable.xlm1_color_theme2);
		themesResources.add(R.drawable.xlm1_color_theme3);
		themesResources.add(R.drawable.xlm1_color_theme4);
		themesResources.add(R.drawable.xlm1_color_theme5);
		themesResources.add(R.drawable.xlm1_color_theme6);
		themesResources.add(R.drawable.xlm1_color_theme7);
		themesResources.add(R.drawable.xlm1_color_theme8);
		themesResources.add(R.drawable.xlm1_color_theme9);
		themesResources.add(R.drawable.xlm1_color_theme10);
		themesResources.add(R.drawable.xlm1_color_theme11);
		themesResources.add(R.drawable.xlm1_color_theme12);
		
		return themesResources;
	}
	
	/**
	 * Stores an incoming message as type 1 with read and seen at 0. The date is the message's own
	 * timestamp, not the device clock. The body is the whole text, whose parts may span several
	 * PDUs.
	 */
	public static void insertReceivedSms(ContentResolver cr, SmsMessage msg, String body) {
	    ContentValues values = new ContentValues();
	    values.put("address", msg.getOriginatingAddress());
	    values.put("date", msg.getTimestampMillis());
	    values.put("read", 0);
	    values.put("status", msg.getStatus());
	    values.put("type", 1);
	    values.put("seen", 0);
	    values.put("body", body);
	    cr.insert(Uri.parse("content://sms"), values);
	}
	
	/**
	 * Records an outgoing message as type 2, already read and seen, dated by the device clock at
	 * insert time rather than by a message timestamp.
	 */
	public static void insertSentSms(ContentResolver cr, ItemSMS sms) {
	    ContentValues values = new ContentValues();
	    values.put("address", sms.getPhoneNumber());
	    values.put("date", System.currentTimeMillis());
	    values.put("read", 1);
	    values.put("type", 2);
	    values.put("seen", 1);
	    values.put("body", sms.getBody());
	    cr.insert(Uri.parse("content://sms"), values);
	}
	
	public static void markSmsRead(Context ctx, ItemSMS item) {
	    ContentValues values = new ContentValues();
	    values.put("read", 1);
	    // The id is joined into the selection text rather than passed as an argument; only the row
	    // with that _id changes.
	    ctx.getContentResolver().update(Uri.parse("content://sms"), values, "_id="+item.getId(), null);
	}

	/**
	 * Returns the _id of the first PhoneLookup match, or an empty string when nothing matches or
	 * the query yields no cursor; DISPLAY_NAME is fetched but never read.
	 */
	public static String findContactId(Context ctx, String number) {
		String id = "";
	    Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
	    Cursor c = ctx.getContentResolver().query(uri, new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME }, null, null, null);
	    if (c != null && c.moveToFirst()) {
	        id = c.getString(c.getColumnIndex(PhoneLookup._ID));
	    }
	    if (c != null) {
	        c.close();
	    }
	    return id;
	}
	
	/**
	 * Returns twelve color strings in a fixed order, in a fresh list per call.
	 */
	public static ArrayList<String> getColorHexes() {
		ArrayList<String> colorHexes = new ArrayList<String>();
		
		colorHexes.add("#1c96f6");
		colorHexes.add("#e82d69");
		colorHexes.add("#ee9293");
		colorHexes.add("#884fad");
		colorHexes.add("#ba3ecf");
		colorHexes.add("#22b426");
		colorHexes.add("#41aa34");
		colorHexes.add("#86d315");
		colorHexes.add("#ff312c");
		colorHexes.add("#15bbd3");
		colorHexes.add("#ecc613");
		colorHexes.add("#d069a0");
		
		return colorHexes;
	}
	
	/**
	 * Returns true for any text Double.parseDouble accepts, which includes forms like 1e3, NaN and
	 * surrounding spaces; 12.5 gives true and abc gives false. A null string throws
	 * NullPointerException, which is not caught here.
	 */
	public static boolean isNumeric(String str)
	{
	    try
	    {
	        Double.parseDouble(str);
	    }
	    catch(NumberFormatException nfe)
	    {
	        return false;
	    }
	    return true;
	}
	
	public static void playSound(Context ctx, String sound) {
		final MediaPlayer mPlayer = new MediaPlayer();
        try {
            // sound names a file under the assets sounds folder; on IOException the trace is
            // printed and the listeners are still attached.
            AssetFileDescriptor afd = ctx.getAssets().openFd("sounds/"+sound);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mPlayer.setOnPreparedListener(new PlayerPreparedListener(mPlayer));
        mPlayer.setOnCompletionListener(new PlayerCompletionListener(mPlayer));
        mPlayer.setOnErrorListener(new PlayerErrorListener(mPlayer));
	}

	/**
	 * The LIKE pattern matches any address containing the given text, and date asc makes the first
	 * row the oldest match, so that row's thread_id is returned; no match gives an empty string.
	 */
	public static String getThreadIdByAddress(Context context, String address) {
		Uri uri = Uri.parse("content://sms/");
		Cursor mCur = context.getContentResolver()
				.query(uri,
						new String[] { "_id", "thread_id", "address", "date",
								"body", "date" },
						"address LIKE ?", new String[] { "%" + address + "%" }, "date asc");
		// no group by clause!
		String thread_id = "";
		if (mCur.getCount() > 0) {
			mCur.moveToFirst();
			thread_id = mCur.getString(1);
		}
		mCur.close();
		return thread_id;
	}

	/**
	 * Uses the same matching as getThreadIdByAddress, but returns the oldest matching message's
	 * _id.
	 */
	public static String getMessageIdByAddress(Context context, String address) {
		Uri uri = Uri.parse("content://sms/");
		String[] proj = new String[] { "_id", "thread_id", "address", "body",
				"date", "type" };
		Cursor mCur = context.getContentResolver()
				.query(uri,
						proj,
						"address LIKE ?", new String[] { "%" + address + "%" }, "date asc");
		// no group by clause!
		String id = "";
		if (mCur.getCount() > 0) {
			mCur.moveToFirst();
			id = mCur.getString(0);
		}
		mCur.close();
		return id;
	}
	
	/**
	 * Try to get the contact name, return the input address if no
	 * contact name is found
	 */
	public static String getContactName(Context context, String address) {
		Cursor cursor = null;
		try {
			Uri lookupUri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(address));
			String[] columns = new String[] { ContactsContract.Data.DISPLAY_NAME };
			cursor = context.getContentResolver().query(lookupUri, columns,
					null, null, null);
			// Only the first match's display name is used; the finally block closes the cursor on
			// both return paths.
			if (cursor != null && cursor.moveToFirst()) {
				int idx = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
				return cursor.getString(idx);
			}

			return address;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
