/*
 * Caches the child views of one conversation row, so the adapter looks them up once per inflated
 * row rather than on every bind. create finds each view by id in the given row and hands them to
 * the private constructor. The row itself is kept as root so getView can return it.
 */
package com.selvevik.os10.emoji.sms.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.myutils.CustomCircleAvatarView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

class ConversationViewHolder {
	public final RelativeLayout root;
	public final CheckBox checkBox;
	public final ImageView readIcon;
	public final ImageView avatar;
	public final TextView nameText;
	public final TextView timeText;
	/**
	 * This is an EmojiconTextView so the adapter can switch it between its own emoji and the
	 * system ones with setUseSystemDefault.
	 */
	public final EmojiconTextView bodyText;
	public final ImageView arrowIcon;
	
	/**
	 * The constructor is private, so instances come only from create.
	 */
	private ConversationViewHolder(RelativeLayout root, CheckBox checkBox, ImageView readIcon, ImageView avatar, TextView nameText, TextView timeText, EmojiconTextView bodyText, ImageView arrowIcon) {
		this.root = root;
		this.checkBox = checkBox;
		this.readIcon = readIcon;
		this.avatar = avatar;
		this.nameText = nameText;
		this.timeText = timeText;
		this.bodyText = bodyText;
		this.arrowIcon = arrowIcon;
	}
	
	/**
	 * The layout must contain all of these ids. The avatar view must be a CustomCircleAvatarView
	 * or the cast throws. bodyText is the itemSms view.
	 */
	public static ConversationViewHolder create(RelativeLayout root) {
		CheckBox checkBox = (CheckBox) root.findViewById(R.id.itemCheckVisible);
		ImageView readIcon = (ImageView) root.findViewById(R.id.itemImgRead);
		ImageView avatar = (CustomCircleAvatarView) root.findViewById(R.id.imgAvatar);
		TextView nameText = (TextView) root.findViewById(R.id.itemName);
		TextView timeText = (TextView) root.findViewById(R.id.itemTime);
		EmojiconTextView bodyText = (EmojiconTextView) root.findViewById(R.id.itemSms);
		ImageView arrowIcon = (ImageView) root.findViewById(R.id.imgArrow);
		
		return new ConversationViewHolder(root, checkBox, readIcon, avatar, nameText, timeText, bodyText, arrowIcon);
	}
}
