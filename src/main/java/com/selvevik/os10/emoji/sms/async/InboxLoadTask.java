/*
 * Loads one row per SMS thread from the SMS content provider in the background, then hands the
 * list to an InboxCallback. onPreExecute shows the optional progress view and doInBackground runs
 * loadInbox. onPostExecute then passes the result to deliverInbox, which hides the view and calls
 * the callback with the stored grouping flag.
 */
package com.selvevik.os10.emoji.sms.async;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.myutils.LoadingDataProgress;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.util.ArrayList;

public class InboxLoadTask extends AsyncTask<Void, Void, ArrayList<ItemSMS>> {
	
	private Context context;
	private InboxCallback callback;
	/**
	 * Not used by the query; it is only passed back through onInboxLoaded.
	 */
	private boolean grouped;
	private LoadingDataProgress progress;
	
	public InboxLoadTask(Context context, boolean isGrouped, LoadingDataProgress progress, InboxCallback callback) {
		this.context = context;
		grouped = isGrouped;
		this.progress = progress;
		this.callback = callback;
	}
	
	protected ArrayList<ItemSMS> loadInbox(Void... params) {
		ArrayList<ItemSMS> threads = new ArrayList<ItemSMS>();
		Uri uri = Uri.parse("content://sms/");
		// Column order matters because the loop reads by index: 0 _id, 1 thread_id, 2 address, 3
		// body, 4 date, 5 read.
		String[] proj = new String[] { "_id", "thread_id", "address", "body",
				"date", "read" };
		// the selection closes the WHERE clause early to group rows by thread
		Cursor mCur = context
				.getContentResolver()
				.query(uri,
						proj,
						"thread_id IS NOT NULL) GROUP BY (thread_id", null, null);

		if (mCur.getCount() > 0) {
			while (mCur.moveToNext()) {
				boolean checked = false;
				String umessage = mCur.getString(2);
				String id = mCur.getString(0);
				String message = mCur.getString(3);
				// Runs one contacts lookup per row; the raw address is kept as well, and the name
				// falls back to it when no contact matches.
				String from = SmsUtils.getContactName(context, mCur.getString(2));
				String readstring = mCur.getString(5);
				String datestring = mCur.getString(4);
				String date = SmsUtils.formatSmsDate(datestring);
				String tid = mCur.getString(1);
				ItemSMS i = new ItemSMS(id, umessage, message, from, true,
						date, tid, readstring, checked, false);
				
				threads.add(i);
			}
		}

		mCur.close();
		
		return threads;
	}
	
	/**
	 * Invoked from onPostExecute on the main thread; progress may be null, but callback is
	 * dereferenced unconditionally.
	 */
	protected void deliverInbox(ArrayList<ItemSMS> inbox) {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		callback.onInboxLoaded(grouped, inbox);
	}
	
	@Override
	protected ArrayList<ItemSMS> doInBackground(Void... params) {
		return loadInbox(params);
	}
	
	@Override
	protected void onPostExecute(ArrayList<ItemSMS> inbox) {
		deliverInbox(inbox);
	}
	
	@Override
    protected void onPreExecute() {
        if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
        super.onPreExecute();
    }

}
