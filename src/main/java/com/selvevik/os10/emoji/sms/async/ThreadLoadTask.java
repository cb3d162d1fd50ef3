/*
 * Loads the messages of one conversation, oldest first, from the SMS content provider in the
 * background and hands them to a ThreadCallback. The given view is shown in onPreExecute and
 * hidden in deliverThread, just before the callback runs on the main thread. Each result item
 * carries only the id, body, type and formatted time, with the starred and selected flags cleared.
 */
package com.selvevik.os10.emoji.sms.async;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.util.ArrayList;

public class ThreadLoadTask extends AsyncTask<Void, Void, ArrayList<ItemSMS>> {
	
	private Context context;
	private ThreadCallback callback;
	private View view;
	private ItemSMS item;
	
	public ThreadLoadTask(Context context, ItemSMS item, View view, ThreadCallback callback) {
		this.context = context;
		this.item = item;
		this.view = view;
		this.callback = callback;
	}
	
	protected ArrayList<ItemSMS> loadThreadMessages(Void... params) {
		ArrayList<ItemSMS> mes = new ArrayList<ItemSMS>();
		
		Uri uri = Uri.parse("content://sms/");
		// Index 5 here is type, not read as in the inbox query.
		String[] proj = new String[] { "_id", "thread_id", "address", "body",
				"date", "type" };
		Cursor mCur = null;

			// An empty thread id switches to matching the item's phone number anywhere inside the
			// address column; any other id, null included, goes to the thread_id query.
			if (item.getThreadId() != null
					&& item.getThreadId().equalsIgnoreCase("")) {
				mCur = context
						.getContentResolver()
						.query(uri,
								proj,
								"address LIKE ?",
								new String[] { "%" + item.getPhoneNumber() + "%" }, "date asc");
			} else {
				mCur = context
						.getContentResolver()
						.query(uri,
								proj,
								"thread_id = ?",
								new String[] { item.getThreadId() }, "date asc");
			}

		if (mCur.getCount() > 0) {
			while (mCur.moveToNext()) {
				String id = mCur.getString(0);
				String message = mCur.getString(3);
				String type = mCur.getString(5);
				// Gives the same today-time or day-month text as the inbox list.
				String time = SmsUtils.formatSmsDate(mCur.getString(4));
				ItemSMS i = new ItemSMS();
				i.setId(id);
				i.setBody(message);
				i.setType(type);
				i.setTime(time);
				i.setStarred(false);
				i.setSelected(false);
				mes.add(i);
			}
		}
		mCur.close();
		
		return mes;
	}
	
	/**
	 * Invoked from onPostExecute on the main thread; the view is optional, but the callback is
	 * dereferenced unconditionally.
	 */
	protected void deliverThread(ArrayList<ItemSMS> thread) {
		super.onPostExecute(thread);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		callback.onThreadLoaded(thread);
	}
	
	@Override
	protected ArrayList<ItemSMS> doInBackground(Void... params) {
		return loadThreadMessages(params);
	}
	
	@Override
	protected void onPostExecute(ArrayList<ItemSMS> thread) {
		deliverThread(thread);
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
 
        if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
    }

}
