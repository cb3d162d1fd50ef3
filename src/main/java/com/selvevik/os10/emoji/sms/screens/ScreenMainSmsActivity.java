/*
 * Main conversation-list screen. onCreate builds the views, disables the SmsReceiver component on
 * KitKat and later, wires the swipe list and asks to become the default SMS app. Every onResume
 * marks the app as running, loads the inbox through InboxLoadTask and schedules the polling
 * runnable, which onPause removes. The Edit/Cancel label toggles a selection mode over smsList and
 * slides the delete bar in or out. The delete button removes the selected threads from the SMS
 * provider and from the list.
 */
package com.selvevik.os10.emoji.sms.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selvevik.emoji.emoji.emoji.R;
import com.selvevik.os10.emoji.sms.adapter.ConversationListAdapter;
import com.selvevik.os10.emoji.sms.animation.AnimationBuilder;
import com.selvevik.os10.emoji.sms.animation.AnimationRunner;
import com.selvevik.os10.emoji.sms.animation.AnimationType;
import com.selvevik.os10.emoji.sms.async.InboxLoadTask;
import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.myutils.LoadingDataProgress;
import com.selvevik.os10.emoji.sms.services.SmsReceiver;
import com.selvevik.os10.emoji.sms.util.PrefsStore;
import com.selvevik.os10.emoji.sms.util.SmsUtils;

import java.util.ArrayList;

public class ScreenMainSmsActivity extends Activity implements View.OnClickListener {
	

	public SwipeMenuListView listView;
	private SwipeMenuCreator creator;
	TextView editText;
	private TextView floatSmsText;
	private ImageView deleteButton;
	private ImageView readAllButton;
	ConversationListAdapter conversationAdapter;
	private LoadingDataProgress loadingProgress;
	private ImageView settingButton;
	private ImageView newButton;
	EditText searchEdit;
	View listHeader;
	private Typeface boldTypeface;
	private Typeface regularTypeface;
	private RelativeLayout deleteLayout;
	RelativeLayout topLayout;
	TextView cancelSearchText;
	/**
	 * The Edit, Read-all and Delete handlers call size(), get() and remove() on it, so it must be
	 * set before those buttons are tapped.
	 */
	ArrayList<ItemSMS> smsList;
	boolean isNormalMode=true;
	/**
	 * Posted from onResume and removed in onPause and onDestroy, so the list polls only while it
	 * is in front and no pending post outlives the activity.
	 */
	Runnable refreshTask = new MainPollRunnable(this);
	Handler handler = new Handler();
	/**
	 * Time in ms of the last back press that showed the exit toast; zero means none yet.
	 */
	private long lastBackPressTime = 0;
	/**
	 * For dp, applyDimension multiplies by the display density and the cast truncates: 16 dp at
	 * density 2.0 gives 32 px, and 3 dp at 1.5 gives 4.5, returned as 4.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	

	
	private void refreshOnResume(){
		// executeOnExecutor with the thread pool runs this load in parallel instead of queuing it
		// behind other AsyncTasks on the default serial executor.
		new InboxLoadTask(this, true, loadingProgress, new MainLoadCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// The first poll runs 100 ms after each resume.
		handler.postDelayed(refreshTask,100);
	}
	/**
	 * Accepts any Activity. Passing 0 as flags hides the keyboard even when it was opened
	 * explicitly, unlike HIDE_IMPLICIT_ONLY.
	 */
	public static void hideKeyboard(Activity ctx) {
		InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window's own token: after clearFocus in touch mode no view holds focus.
		inputManager.hideSoftInputFromWindow(ctx.getWindow().getDecorView().getWindowToken(), 0);
	}
	
	/**
	 * Must run after setContentView, because each findViewById searches the inflated layout and
	 * returns null before it exists.
	 */
	public void initViews(){
		editText=(TextView)findViewById(R.id.tvEdit);
		deleteButton=(ImageView)findViewById(R.id.tvDelete);
		readAllButton=(ImageView)findViewById(R.id.tvReadAll);
		floatSmsText=(TextView)findViewById(R.id.tvFloatSms);
		listView=(SwipeMenuListView)findViewById(R.id.lvSMS);
		loadingProgress=(LoadingDataProgress)findViewById(R.id.prLoading);
		settingButton=(ImageView)findViewById(R.id.btnSetting);
		newButton=(ImageView)findViewById(R.id.btnNew);
		topLayout=(RelativeLayout)findViewById(R.id.relTop);
		deleteLayout=(RelativeLayout)findViewById(R.id.relDelete);
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listHeader= inflater.inflate(R.layout.lyot_header_list_view, null);
		searchEdit=(EditText)listHeader.findViewById(R.id.edSearch);
		cancelSearchText=(TextView)listHeader.findViewById(R.id.tvCancelSearch);
		
		// Added before any adapter is set, because before API 19 ListView rejects addHeaderView
		// after setAdapter. The header takes position 0 and shifts every conversation row down by
		// one.
		listView.addHeaderView(listHeader);
		settingButton.setOnClickListener(this);
		cancelSearchText.setOnClickListener(this);
		editText.setOnClickListener(this);
		readAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		searchEdit.setOnFocusChangeListener(new MainFocusListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		boldTypeface=SmsUtils.loadFont(this, "ROBOTO-BOLD.TTF");
		regularTypeface=SmsUtils.loadFont(this, "ROBOTO.TTF");
		editText.setTypeface(regularTypeface);
		floatSmsText.setTypeface(boldTypeface);
		searchEdit.setTypeface(regularTypeface);
		cancelSearchText.setTypeface(regularTypeface);
		// setColorFilter(int) uses SRC_ATOP, recolouring the opaque pixels of each icon to the
		// primary colour.
		settingButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
		newButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
	}
	private AnimationRunner currentAnimator;
	/**
	 * The view is made visible first so the animation shows from its first frame. type indexes
	 * AnimationType.values(), and an index outside that array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void startSlideIn(View animatedView,int type, int duration){
		animatedView.setVisibility(View.VISIBLE);
		currentAnimator=AnimationBuilder.with(AnimationType.values()[type]).setDuration(duration)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.addListener(new MainEmptyListener(this))
			.into(animatedView);
		
	}
	/**
	 * Only the delete button's enabled state and tint differ between the branches; Read-all stays
	 * enabled in both. MULTIPLY scales each icon pixel by the given colour.
	 */
	public void setDeleteEnabled(boolean enabled){
		if(enabled){
			deleteButton.setEnabled(true);
			readAllButton.setEnabled(true);
			readAllButton.setImageResource(R.drawable.ic1_realall);
			deleteButton.setColorFilter(Color.parseColor("#1976d2"), PorterDuff.Mode.MULTIPLY);
		}else{
			deleteButton.setEnabled(false);
			readAllButton.setEnabled(true);
			readAllButton.setImageResource(R.drawable.ic1_realall);
			deleteButton.setColorFilter(Color.parseColor("#d4cbc4"), PorterDuff.Mode.MULTIPLY);
		}
	}
	public void showRateDialog(){
		AlertDialog.Builder alertBuilder=new AlertDialog.Builder(this);
		alertBuilder.setMessage("Rate 5* to support the developer. Thank for rating");
		alertBuilder.setNegativeButton("Later", new ExitDialogListener(this));
		alertBuilder.setPositiveButton("Rate", new ExitConfirmListener(this));
		alertBuilder.show();
	}
	View animatedView;
	public void startSlideOut(View animatedView,int type,int duration){
		animatedView.setVisibility(View.VISIBLE);
		this.animatedView=animatedView;
		currentAnimator=AnimationBuilder.with(AnimationType.values()[type]).setDuration(duration)
			.setInterpolator(new AccelerateDecelerateInterpolator())
			.addListener(new MainHideListener(this))
			.into(animatedView);
		
	}
	/**
	 * Tries the market: URI first. If no app handles it, the ActivityNotFoundException falls back
	 * to the web page for the same listing.
	 */
	public void openMarket(){
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}
	
	/**
	 * Until rateApp is set, every press shows the rate dialog. After that, exit takes two presses:
	 * a press at 10000 ms shows the toast and records 10000; a press at 11500 finishes because
	 * 12000 > 11500; a press at 12500 shows the toast again and restarts the window.
	 */
	@Override
	public void onBackPressed() {
		if(!PrefsStore.getRateApp(this)){
			showRateDialog();
		}else{
			if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
				finish(); 
			} else {
				Toast.makeText(this, R.string.question_back, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();    
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v==newButton){
			Intent composeActivity=new Intent(this,ScreenDetailSmsActivity.class);
			composeActivity.putExtra("checkFrag", false);
			startActivity(composeActivity);
			overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
		}else if(v==cancelSearchText){
			// Restores the top bar. Emptying the search text also runs SearchTextWatcher with an
			// empty query.
			startSlideIn(topLayout,42,200);
			cancelSearchText.setVisibility(View.GONE);
			searchEdit.setText("");
			searchEdit.clearFocus();
			// Position 1 is the first conversation, just below the header at 0.
			listView.setSelection(1);
			hideKeyboard(this);
		}else if(v==editText){
			// The mode is read back from the button label, so the strings Edit and Cancel set
			// below must stay in step with this test.
			if(editText.getText().toString().equalsIgnoreCase("Edit")){
				editText.setText("Cancel");
				isNormalMode=false;
				// Entering edit mode marks every conversation selected and starts with the delete
				// button disabled.
				for(int i=0;i<smsList.size();i++){
					smsList.get(i).setSelected(true);
				}
				setDeleteEnabled(false);
				conversationAdapter.notifyDataSetChanged();
				startSlideIn(deleteLayout,41,200);
			}else{
				editText.setText("Edit");
				isNormalMode=true;
				// Leaving edit mode clears both the selected and starred flags on every item
				// before the delete bar slides out.
				for(int i=0;i<smsList.size();i++){
					smsList.get(i).setSelected(false);
					smsList.get(i).setStarred(false);
				}
				conversationAdapter.notifyDataSetChanged();
				startSlideOut(deleteLayout,46,200);
			}
		}else if(v==readAllButton){
			// Resets the same state that Cancel resets; no message is changed here.
			editText.setText("Edit");
			isNormalMode=true;
			for(int i=0;i<smsList.size();i++){
				smsList.get(i).setSelected(false);
				smsList.get(i).setStarred(false);
			}
			conversationAdapter.notifyDataSetChanged();
			startSlideOut(deleteLayout,46,200);
		}else if(v==deleteButton){
			// With nothing selected the loop is skipped, but setAllItems below still runs.
			ArrayList<ItemSMS> items=conversationAdapter.getSelectedItems();
			if(items.size()>0){
				for(int i=0;i<items.size();i++){
					// Because the selection is null, this deletes every message of that thread id
					// through the conversations URI.
					getContentResolver().delete(Uri.parse("content://sms/conversations/"+items.get(i).getThreadId()),null,null);
					smsList.remove(items.get(i));
					conversationAdapter.notifyDataSetChanged();
				}
			}
			conversationAdapter.setAllItems(conversationAdapter.getItems());
		}else if(v==settingButton ){
			Intent intentSetting=new Intent(this,SettingActivity.class);
			intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentSetting);
			overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
		}
		
	}


	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lyot_main_conversation);
		com.mobiads.me.a_2.a(this, "YOUR_ADS_APP_ID");
		// Paired with onPause, which clears the flag, and onResume, which sets it again.
		PrefsStore.setAppRunning(this, true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ComponentName componentName = new ComponentName(this, SmsReceiver.class);
			// DONT_KILL_APP keeps this process alive while the component's enabled state changes.
			getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
		initViews();
		
		creator = new MainSwipeMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnItemClickListener(new MainItemClickListener(this));
		listView.setOnSwipeListener(new MainSwipeListener(this));
		listView.setOnMenuItemClickListener(new MainSwipeDeleteListener(this));
		String appName = this.getPackageName();
		
		try {
			// Asks to become the default SMS app when another package, or none, holds that role.
			// Exceptions and NoSuchMethodError are logged, and setup continues.
			if (!appName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
				Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, appName);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		}
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// A second removal after the one in onPause; removing a runnable that is not queued
			// does nothing.
			handler.removeCallbacks(refreshTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		// The flag is cleared and the poll removed before super.onPause, so no new poll starts
		// after the screen leaves the foreground.
		PrefsStore.setAppRunning(this, false);
		handler.removeCallbacks(refreshTask);
		super.onPause();

	}
	@Override
	protected void onResume() {
		// refreshOnResume runs on every resume, including the first one after onCreate, so the
		// initial inbox load happens here.
		super.onResume();
		PrefsStore.setAppRunning(this, true);
		refreshOnResume();
	}
}
