/*
 * Holds direct references to the five views of an outgoing message row, so the adapter and its
 * listeners can reach them without repeated lookups; the private constructor leaves bind as the
 * only way to build one.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.emoji.emoji.emoji.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

/**
 * Cache of the child views of an outgoing message row.
 */
class GoingViewHolder {
  /**
   * The inflated row itself; the other four fields are its descendants found by id.
   */
  public final RelativeLayout root;
  public final LinearLayout container;
  public final CheckBox checkBox;
  public final EmojiconTextView text;
  public final TextView time;

  private GoingViewHolder(RelativeLayout root,
      LinearLayout container,
      CheckBox checkBox,
      EmojiconTextView text,
      TextView time) {
    this.root = root;
    this.container = container;
    this.checkBox = checkBox;
    this.text = text;
    this.time = time;
  }

  /**
   * Creates a cache for the given layout root
   */
  public static GoingViewHolder bind(RelativeLayout layout) {
    // Each lookup is cast to its expected widget type, and an id missing from the layout leaves
    // that field null.
    return new GoingViewHolder(layout, (LinearLayout) layout.findViewById(R.id.llGoing),
        (CheckBox) layout.findViewById(R.id.itemCheckVisibleGo),
        (EmojiconTextView) layout.findViewById(R.id.tvGoing),
        (TextView) layout.findViewById(R.id.tvTimeGoing));
  }
}
