/*
 * Reads and writes app settings and state flags in the private shared preferences file float_sms,
 * with one key per accessor pair. Each setter opens its own editor and calls commit, which writes
 * synchronously and blocks the caller; its success result is ignored. Getters return fixed
 * defaults when a key is absent: false for the rate, running and incoming flags, and true for
 * sound, pop-up and default emoji. Setters and getters share keys only through matching string
 * literals, so a renamed key must change in both places.
 */
package com.selvevik.os10.emoji.sms.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	
	/**
	 * Stores the counter under current_run as an int, replacing any earlier value.
	 */
	public static void setCurrentRun(Context context, int counter) {
			SharedPreferences sp = context.getSharedPreferences("float_sms",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();
			spe.putInt("current_run", counter);
			spe.commit();
	}
	
	public static void setRateApp(Context context, boolean rateApp) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("rateapp", rateApp);
		spe.commit();
	}

	public static boolean getRateApp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		// Returns false until setRateApp stores a value.
		return sp.getBoolean("rateapp", false);
	}
	
	public static void setAppRunning(Context context, boolean running) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("app_running", running);
		spe.commit();
	}
	
	public static boolean getAppRunning(Context context) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		// A fresh install reads false.
		return sp.getBoolean("app_running", false);
	}
	
	public static void setSmsComing(Context context, boolean coming) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("sms_coming", coming);
		spe.commit();
	}
	
	public static boolean getSmsComing(Context context) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		return sp.getBoolean("sms_coming", false);
	}
	
	public static void setSettingSound(Context context, boolean sound) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("setting_sound", sound);
		spe.commit();
	}
	
	public static boolean getSettingSound(Context context) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		// Sound is on by default, before any setting is saved.
		return sp.getBoolean("setting_sound", true);
	}
	
	public static void setSettingPopUp(Context context, boolean popUp) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("setting_pop_up", popUp);
		spe.commit();
	}
	
	public static boolean getSettingPopUp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		// Pop-up also defaults to on.
		return sp.getBoolean("setting_pop_up", true);
	}
	
	public static void setDefaultEmoji(Context context, boolean defaultEmoji) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean("default_emoji", defaultEmoji);
		spe.commit();
	}
	
	public static boolean getDefaultEmoji(Context context) {
		SharedPreferences sp = context.getSharedPreferences("float_sms",
				Context.MODE_PRIVATE);
		// Defaults to true when never set.
		return sp.getBoolean("default_emoji", true);
	}

}
