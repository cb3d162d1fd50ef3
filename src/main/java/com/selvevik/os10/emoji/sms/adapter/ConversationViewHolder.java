package com.selvevik.os10.emoji.sms.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.CustomCircleAvatarView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

/**
 * Caches a row's child views in the row tag, so recycled rows skip the findViewById lookups.
 */
class ConversationViewHolder {
	public final RelativeLayout root;
	public final CheckBox checkBox;
	public final ImageView readIcon;
	public final ImageView avatar;
	public final TextView numberText;
	public final TextView labelText;
	public final EmojiconTextView nameText;
	public final ImageView arrowIcon;
	
	private ConversationViewHolder(RelativeLayout root, CheckBox checkBox, ImageView readIcon, ImageView avatar, TextView numberText, TextView labelText, EmojiconTextView nameText, ImageView arrowIcon) {
		this.root = root;
		this.checkBox = checkBox;
		this.readIcon = readIcon;
		this.avatar = avatar;
		this.numberText = numberText;
		this.labelText = labelText;
		this.nameText = nameText;
		this.arrowIcon = arrowIcon;
	}
	
	/**
	 * The layout must contain all of these ids. The avatar view must be a CustomCircleAvatarView
	 * or the cast throws. Field names differ from the ids: numberText is itemName and nameText is
	 * itemSms.
	 */
	public static ConversationViewHolder create(RelativeLayout root) {
		CheckBox checkBox = (CheckBox) root.findViewById(R.id.itemCheckVisible);
		ImageView readIcon = (ImageView) root.findViewById(R.id.itemImgRead);
		ImageView avatar = (CustomCircleAvatarView) root.findViewById(R.id.imgAvatar);
		TextView numberText = (TextView) root.findViewById(R.id.itemName);
		TextView labelText = (TextView) root.findViewById(R.id.itemTime);
		EmojiconTextView nameText = (EmojiconTextView) root.findViewById(R.id.itemSms);
		ImageView arrowIcon = (ImageView) root.findViewById(R.id.imgArrow);
		
		return new ConversationViewHolder(root, checkBox, readIcon, avatar, numberText, labelText, nameText, arrowIcon);
	}
}
