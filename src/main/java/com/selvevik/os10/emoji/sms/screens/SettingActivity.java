/*
 * Settings screen backed by PrefsStore. The popup, sound and emoji switches save their preferences
 * through onCheckedChanged, and tapping the popup, sound or theme row flips the same preference
 * and its switch together. Other rows request the default SMS role, open the store listing, share
 * the app link or return to the main screen. onCreate fills the switches from saved preferences
 * after initViews has attached the listeners.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	private LinearLayout backLayout;
	private TextView rateText;
	private TextView backText;
	private RelativeLayout defaultLayout;
	private SwitchButton popupSwitch;
	private SwitchButton emojiSwitch;
	private RelativeLayout popupLayout;
	private SwitchButton soundSwitch;
	private RelativeLayout soundLayout;
	private TextView defaultText;
	private TextView shareText;
	private TextView smsSettingText;
	private TextView otherSettingText;
	private LinearLayout rateLayout;
	private TextView titleText;
	private TextView popupText;
	private TextView soundText;
	private RelativeLayout themeLayout;
	private ImageView backButton;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	private ArrayList<String> colorHexes;
	private ArrayList<Integer> themeIds;
	private TextView chooseThemeText;
	private TextView smsThemeText;
	private RelativeLayout topFrame;
	
	/**
	 * Must follow setContentView. All listeners are attached here, so later setChecked calls run
	 * with the change listener already in place.
	 */
	private void initViews(){
		topFrame=(RelativeLayout)findViewById(R.id.frTop);
		backLayout=(LinearLayout)findViewById(R.id.llBack);
		themeLayout=(RelativeLayout)findViewById(R.id.relTheme);
		backButton=(ImageView)findViewById(R.id.btnBack);
		backText=(TextView)findViewById(R.id.tvBack);
		titleText=(TextView)findViewById(R.id.tvTitle);
		smsSettingText=(TextView)findViewById(R.id.tvSmsSetting);
		defaultLayout=(RelativeLayout)findViewById(R.id.relDefault);
		defaultText=(TextView)findViewById(R.id.tvDefault);
		popupLayout=(RelativeLayout)findViewById(R.id.relPopupSms);
		popupText=(TextView)findViewById(R.id.tvPopupSms);
		popupSwitch=(SwitchButton)findViewById(R.id.cbPopup);
		soundLayout=(RelativeLayout)findViewById(R.id.relSound);
		soundText=(TextView)findViewById(R.id.tvSound);
		soundSwitch=(SwitchButton)findViewById(R.id.cbSound);
		emojiSwitch=(SwitchButton)findViewById(R.id.cbEmoji);
		otherSettingText=(TextView)findViewById(R.id.tvOtherSetting);
		rateLayout=(LinearLayout)findViewById(R.id.llRateApp);
		rateText=(TextView)findViewById(R.id.tvRateApp);
		shareText=(TextView)findViewById(R.id.tvShareApp);
		chooseThemeText=(TextView)findViewById(R.id.tvChooseTheme);
		smsThemeText=(TextView)findViewById(R.id.tvSmsTheme);
		
		popupSwitch.setOnCheckedChangeListener(this);
		soundSwitch.setOnCheckedChangeListener(this);
		emojiSwitch.setOnCheckedChangeListener(this);
		defaultLayout.setOnClickListener(this);
		popupLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		rateText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		themeLayout.setOnClickListener(this);
		// Bold is used for the title and section headers, regular for row labels.
		boldTypeface=SmsUtils.loadFont(this, "ROBOTO-BOLD.TTF");
		regularTypeface=SmsUtils.loadFont(this, "ROBOTO.TTF");
		titleText.setTypeface(boldTypeface);
		backText.setTypeface(regularTypeface);
		defaultText.setTypeface(regularTypeface);
		shareText.setTypeface(regularTypeface);
		rateText.setTypeface(regularTypeface);
		popupText.setTypeface(regularTypeface);
		soundText.setTypeface(regularTypeface);
		otherSettingText.setTypeface(boldTypeface);
		smsSettingText.setTypeface(boldTypeface);
		smsThemeText.setTypeface(boldTypeface);
		chooseThemeText.setTypeface(regularTypeface);
	}
	/**
	 * First tries a share activity addressed by package and class name, with the store link as
	 * plain text. If startActivity throws, for example because that app is absent, the catch opens
	 * a web sharing page that carries the same link.
	 */
	private void shareApp(){
		final String appPackageName = getPackageName();
		String toShare = "https://play.google.com/store/apps/details?id=" + appPackageName;
		
		try {
			Intent facebookIntent = new Intent();
			facebookIntent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
			facebookIntent.setAction("android.intent.action.SEND");
			facebookIntent.setType("text/plain");
			facebookIntent.putExtra("android.intent.extra.TEXT",toShare);
			startActivity(facebookIntent);
		} catch (Exception e) {

	        String shareBody ="https://www.facebook.com/sharer/sharer.php?u="+toShare;
	        Intent share = new Intent(Intent.ACTION_VIEW,Uri.parse(shareBody));
	        startActivity(share);
		}
	}
	private void refreshState(){
	}
	/**
	 * Same two-step lookup as the main screen's openMarket: the market: URI first, then the web
	 * listing if no activity handles it.
	 */
	public void openPlayStore(final String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * Saves the new state of whichever switch changed, matched by identity. The row handlers in
	 * onClick also call setChecked; if the switch fires this listener then, it writes the value
	 * they already stored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView==popupSwitch){
			PrefsStore.setSettingPopUp(this, isChecked);
		}else if(buttonView==soundSwitch){
			PrefsStore.setSettingSound(this, isChecked);
		}else if(buttonView==emojiSwitch){
			PrefsStore.setDefaultEmoji(this, isChecked);
		}
	}

	/**
	 * TargetApi only silences lint about the API 19 Telephony calls; it adds no runtime version
	 * check.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onClick(View v) {
		if(v==defaultLayout){
			final String appName = this.getPackageName();
			
			try {
				// Requests the default-SMS role only when another package, or none, holds it. Any
				// failure shows the noty_defaut toast.
				if (!appName.equals(Telephony.Sms.getDefaultSmsPackage(SettingActivity.this))) {
					Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, appName);
					startActivity(intent);
				}
			}catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SettingActivity.this, getResources().getString(R.string.noty_defaut), Toast.LENGTH_SHORT).show();
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
				Toast.makeText(SettingActivity.this, getResources().getString(R.string.noty_defaut), Toast.LENGTH_SHORT).show();
			}
		}else if(v==popupLayout){
			// The stored preference, not the switch, decides the new state; the switch is then set
			// to match.
			if(PrefsStore.getSettingPopUp(this)){
				PrefsStore.setSettingPopUp(this, false);
				popupSwitch.setChecked(false);
			}else{
				PrefsStore.setSettingPopUp(this, true);
				popupSwitch.setChecked(true);
			}
		}else if(v==soundLayout){
			if(PrefsStore.getSettingSound(this)){
				PrefsStore.setSettingSound(this, false);
				soundSwitch.setChecked(false);
			}else{
				PrefsStore.setSettingSound(this, true);
				soundSwitch.setChecked(true);
			}
		}else if(v==backLayout){
			// CLEAR_TOP with NEW_TASK brings back an existing main screen and closes the
			// activities above it. finish then removes this one, and the transition override
			// follows so it applies to this switch.
			Intent backIntent=new Intent(this,ScreenMainSmsActivity.class);
			backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(backIntent);
			finish();
			overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
		}else if(v==rateText){
			openPlayStore(this.getPackageName());
		}else if(v==shareText){
			shareApp();
		}else if(v==themeLayout){
			// The theme row toggles the emoji preference, the same one that emojiSwitch controls.
			if(PrefsStore.getDefaultEmoji(this)){
				PrefsStore.setDefaultEmoji(this, false);
				emojiSwitch.setChecked(false);
			}else{
				PrefsStore.setDefaultEmoji(this, true);
				emojiSwitch.setChecked(true);
			}
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		colorHexes=SmsUtils.getColorHexes();
		themeIds=SmsUtils.getThemeDrawables();
		initViews();
		// The switches are only ever set to checked here, so a false preference shows correctly
		// only if the layout's default is unchecked.
		if(PrefsStore.getSettingPopUp(this)){
			popupSwitch.setChecked(true);
		}
		if(PrefsStore.getSettingSound(this)){
			soundSwitch.setChecked(true);
		}
		if(PrefsStore.getDefaultEmoji(this)){
			emojiSwitch.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshState();
		
	}
}
