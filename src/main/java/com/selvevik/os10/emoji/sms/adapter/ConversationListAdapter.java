/*
 * Feeds a list view with one row per conversation item, showing the name, body, time, read marker,
 * check box and contact photo. Rows read from `items`, which is the caller's own list and not a
 * copy, while `allItems` is a separate snapshot that filter rebuilds `items` from. Reused rows
 * keep a ConversationViewHolder in their tag. Each bind attaches a RowCheckedListener that writes
 * the starred flag back into `items`.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class ConversationListAdapter extends BaseAdapter {

	Context context;
	ArrayList<ItemSMS> items;
	/**
	 * This is a separate list, so clearing `items` in filter never loses the full set; it changes
	 * only in the constructor and in setAllItems.
	 */
	private ArrayList<ItemSMS> allItems;
	private LayoutInflater inflater;
	private Typeface boldTypeface;
	private Typeface regularTypeface;

	public ConversationListAdapter(Context context,
			ArrayList<ItemSMS> mItemList) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = mItemList;
		allItems = new ArrayList<ItemSMS>();
		allItems.addAll(items);

		boldTypeface = SmsUtils.loadFont(this.context, "ROBOTO-BOLD.TTF");
		regularTypeface = SmsUtils.loadFont(this.context, "ROBOTO.TTF");
	}

	/**
	 * Looks the number up in the phone lookup table and keeps a contact _ID. It returns that
	 * contact's decoded photo, or the default avatar drawable when no row matches or the contact
	 * has no photo stream.
	 */
	public static Bitmap loadContactAvatar(Context context, String number) {
		InputStream input = null;
		String result = null;
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		String[] projection = { ContactsContract.PhoneLookup.DISPLAY_NAME,
				ContactsContract.PhoneLookup._ID };

		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);
		if (cursor != null) {
			// If several contacts match the number, the loop leaves result holding the last row's
			// id.
			while (cursor.moveToNext()) {
				result = cursor
						.getString(cursor
								.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
			}
			cursor.close();
		}

		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic1_avatar);
		// With no matching contact there is no photo, so the row gets the default avatar.
		if (result == null) {
			return bm;
		}
		try {
			// The lookup _ID comes back as a string and is parsed to a long to build the contact
			// URI.
			Uri contactUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, new Long(result));
			input = ContactsContract.Contacts.openContactPhotoInputStream(
					context.getContentResolver(), contactUri);

			// Contact without a photo: keep the default avatar
			if (input == null) {
				return bm;
			}
			bm = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	public ArrayList<ItemSMS> getItems() {
		return items;
	}

	/**
	 * Does a case-insensitive substring match on the name in the default locale. For example, with
	 * names "Anna" and "Bob", filter("AN") lowercases to "an" and leaves only Anna, and an empty
	 * string restores every item.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		items.clear();
		if (charText.length() == 0) {
			items.addAll(allItems);
		} else {
			for (ItemSMS wp : allItems) {
				if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					items.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces only the snapshot; `items` and the visible rows keep their contents until filter
	 * runs next.
	 */
	public void setAllItems(ArrayList<ItemSMS> items) {
		allItems.clear();
		allItems.addAll(items);
	}

	/**
	 * Collects starred items from the shown list only, so starred items hidden by a filter are not
	 * returned.
	 */
	public ArrayList<ItemSMS> getSelectedItems() {
		ArrayList<ItemSMS> list = new ArrayList<ItemSMS>();
		for (ItemSMS item : items) {
			if (item.isStarred())
				list.add(item);
		}
		return list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int item) {
		return items.get(item);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ConversationViewHolder holder;

		// Only a fresh row is inflated and gets a new holder; a recycled row takes its holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lyot_item_list_view,
					parent, false);
			holder = ConversationViewHolder
					.create((RelativeLayout) convertView);
			convertView.setTag(holder);
		} else {
			holder = (ConversationViewHolder) convertView.getTag();
		}

		// Position tags are rewritten on every bind because a reused row may now show another
		// item. RowCheckedListener reads the check box tag to know which item to update.
		holder.checkBox.setTag(Integer.valueOf(position));
		holder.readIcon.setTag(Integer.valueOf(position));

		// On a reused row the previous bind's listener is still attached, so this setChecked can
		// fire it. Because the tag was already updated, it writes the current item's own starred
		// value back.
		if (items.get(position).isStarred())
			holder.checkBox.setChecked(true);
		else
			holder.checkBox.setChecked(false);

		// Read state is a string: "1" hides the unread icon and any other value shows it.
		if (items.get(position).getReadState().equals("1")) {
			holder.readIcon.setVisibility(View.GONE);
		} else {
			holder.readIcon.setVisibility(View.VISIBLE);
		}

		// Selection mode overrides the read icon set above: the check box replaces the arrow and
		// the read icon is hidden. Outside that mode the icon is shown again for read state "0".
		if (items.get(position).isSelected()) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.arrowIcon.setVisibility(View.GONE);
			holder.readIcon.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.VISIBLE);
			if (items.get(position).getReadState().equals("0")) {
				holder.readIcon.setVisibility(View.VISIBLE);
			}
		}

		holder.nameText.setTypeface(boldTypeface);
		holder.timeText.setTypeface(regularTypeface);
		holder.bodyText.setTypeface(regularTypeface);

		holder.bodyText.setUseSystemDefault(PrefsStore.getDefaultEmoji(context));

		holder.nameText.setText(items.get(position).getName() + "");
		holder.bodyText.setText(items.get(position).getBody());
		holder.timeText.setText(items.get(position).getTime());
		// Any failure while loading the avatar is swallowed, leaving whatever image the view
		// already held.
		try {
			holder.avatar
					.setImageBitmap(loadContactAvatar(context, items.get(
							position).getPhoneNumber()));
		} catch (Exception e) {
		}
		// Setting a new listener replaces the previous one on this check box at each bind.
		holder.checkBox
				.setOnCheckedChangeListener(new RowCheckedListener(this, holder));

		return holder.root;
	}
}
