/*
 * Feeds a list of SMS items, inflating a new outgoing or incoming row on every getView call and
 * wiring its checkbox, tap and long-press listeners back to this adapter. The listeners share the
 * package-private items, popupWindow, selectionMode and longPressEnabled fields, and they read the
 * row position from view tags set here. The two mode flags are recomputed on each row draw from
 * that row's selected flag. A long press calls showPopup before the popup is shown, and its copy
 * and more actions then act on the anchored row's item.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a message list. Items whose type equals "2", ignoring case, use the outgoing layout
 * and all others use the incoming layout. Each row stores its position as a tag, and the listeners
 * read it.
 */
public class SmsAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  Context context;
  /**
   * Replaced by every showPopup call and null until the first long press.
   */
  PopupWindow popupWindow;
  private Typeface typeface;
  List<ItemSMS> items;
  /**
   * Gates the long-press popup; getView clears it whenever it draws a row whose item is selected.
   */
  boolean longPressEnabled = true;
  /**
   * When true, row taps toggle the starred flag; getView always sets it to the opposite of
   * longPressEnabled.
   */
  boolean selectionMode = false;

  public SmsAdapter(Context context, List<ItemSMS> items) {
    this.context = context;
    this.items = items;
    inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Loaded once here and reused for every row's text and time and for both popup labels.
    typeface = SmsUtils.loadFont(context, "ROBOTO.TTF");
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public Object getItem(int position) {
    // Always returns null, so items cannot be read through this accessor; getSelectedItems is the
    // public way to read them.
    return null;
  }

  @Override public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  /**
   * Builds a new popup each time, discarding any earlier one, and binds its copy and more actions
   * to v, whose tag must hold the row position. It does not show the popup; the long-press
   * listeners do that right after calling it.
   */
  final void showPopup(View v) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View popupView = inflater.inflate(R.layout.lyot_popup_select_sms_details,
        null);

    final TextView copyTv = (TextView) popupView.findViewById(R.id.tvCopyPopUp);
    final TextView moreTv = (TextView) popupView.findViewById(R.id.tvMorePopUp);

    copyTv.setTypeface(typeface);
    moreTv.setTypeface(typeface);

    popupWindow = new PopupWindow(context);

    // set the inflated view as what we want to display
    popupWindow.setContentView(popupView);
    popupWindow.setFocusable(true);
    // Width and height are given in dp, 143 by 45, and passed through SmsUtils.dpToPx before use.
    popupWindow.setWidth(SmsUtils.dpToPx(context, 143.0F));
    popupWindow.setHeight(SmsUtils.dpToPx(context, 45.0F));
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // make it outside touchable to dismiss the popup window
    popupWindow.setOutsideTouchable(true);

    // v is the row container, whose tag holds the position that the copy and more actions act on.
    copyTv.setOnClickListener(new CopyClickListener(this, v));
    moreTv.setOnClickListener(new MoreClickListener(this, v));
  }

  /**
   * Ignores the recycled view v, so every call inflates a new row and attaches new listeners, and
   * each row reflects current item state after notifyDataSetChanged.
   */
  @Override public View getView(int position, View v, ViewGroup parent) {
    inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View row;

    // Type "2" selects the outgoing layout lyot_go_item_list; "1" or any other value uses
    // item_come_list.
    if (items.get(position).getType().equalsIgnoreCase("2")) {
      row = inflater.inflate(R.layout.lyot_go_item_list, parent, false);
      GoingViewHolder holder = GoingViewHolder.bind((RelativeLayout) row);

      holder.text.setUseSystemDefault(PrefsStore.getDefaultEmoji(context));
      holder.text.setTypeface(typeface);
      holder.time.setTypeface(typeface);

      // Both tags hold the position so that the click, check and popup listeners can find this
      // row's item later.
      holder.container.setTag(position);
      holder.checkBox.setTag(position);

      // A selected item shows its checkbox and switches the adapter to selection mode. The shared
      // flags are overwritten for every row, so after a full redraw they match the last row drawn.
      if (items.get(position).isSelected()) {
        holder.checkBox.setVisibility(View.VISIBLE);
        selectionMode = true;
        longPressEnabled = false;
      } else {
        holder.checkBox.setVisibility(View.GONE);
        selectionMode = false;
        longPressEnabled = true;
      }

      // The check state is set before the listener is attached below, so this does not trigger
      // setStarred or another redraw.
      if (items.get(position).isStarred()) {
        holder.checkBox.setChecked(true);
      } else {
        holder.checkBox.setChecked(false);
      }

      holder.text.setText(items.get(position).getBody());
      holder.time.setText(items.get(position).getTime());

      // SmsCheckedListener plays the outgoing role that ComingCheckedListener plays in the
      // incoming branch.
      holder.checkBox.setOnCheckedChangeListener(new SmsCheckedListener(this, holder));
      holder.container.setOnClickListener(new GoingClickListener(this, holder));
      holder.container.setOnLongClickListener(new GoingLongClickListener(this, holder));
    } else {
      row = inflater.inflate(R.layout.item_come_list, parent, false);
      ComingViewHolder holder = ComingViewHolder.bind((RelativeLayout) row);

      holder.text.setUseSystemDefault(PrefsStore.getDefaultEmoji(context));
      holder.text.setTypeface(typeface);
      holder.time.setTypeface(typeface);

      holder.container.setTag(position);
      holder.checkBox.setTag(position);

      if (items.get(position).isSelected()) {
        holder.checkBox.setVisibility(View.VISIBLE);
        selectionMode = true;
        longPressEnabled = false;
      } else {
        holder.checkBox.setVisibility(View.GONE);
        selectionMode = false;
        longPressEnabled = true;
      }

      if (items.get(position).isStarred()) {
        holder.checkBox.setChecked(true);
      } else {
        holder.checkBox.setChecked(false);
      }

      holder.text.setText(items.get(position).getBody());
      holder.time.setText(items.get(position).getTime());

      holder.container.setOnClickListener(new ComingClickListener(this, holder));
      holder.checkBox.setOnCheckedChangeListener(new ComingCheckedListener(this, holder));
      holder.container.setOnLongClickListener(new ComingLongClickListener(this, holder));
    }

    return row;
  }

  /**
   * Collects the starred items, in list order, into a new list that is empty when none are
   * starred; the local list shadows the field, hence this.items in the loop.
   */
  public ArrayList<ItemSMS> getSelectedItems() {
    ArrayList<ItemSMS> items = new ArrayList<ItemSMS>();
    for (ItemSMS item : this.items) {
      if (item.isStarred()) {
        items.add(item);
      }
    }
    return items;
  }

  public void copyText(Context con, String content) {
    // Below API 11 the legacy text-only clipboard is used; from API 11 on, a plain-text ClipData
    // labeled "linkshare" becomes the primary clip.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      ClipboardManager cm = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);
      cm.setText("");
      cm.setText(content);
    } else {
      android.content.ClipboardManager cm = (android.content.ClipboardManager) con.getSystemService(
          Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("linkshare", content);
      cm.setPrimaryClip(clip);
    }
    // Either way, the copy is confirmed with a short toast showing the notify_copy string.
    Toast.makeText(con, con.getResources().getString(R.string.notify_copy),
        Toast.LENGTH_SHORT).show();
  }
}
