/*
 * Persists the logged-in User and a few config values in two private SharedPreferences files,
 * "login" and "config". User fields are written as strings under user_* keys and rebuilt by
 * getLoginUser. Clearing the login file leaves config untouched. Most accessors go through the
 * lazily created singleton, but the guide-flag pair is static. Every write uses commit(), which
 * saves synchronously.
 */
package com.syvadex.oddjob.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvadex.oddjob.entity.User;

public class SharePreferencesUtil {

	private SharePreferencesUtil() {

	}

	private static SharePreferencesUtil util;

	public static SharePreferencesUtil getInstance() {

		if (util == null) {
			util = new SharePreferencesUtil();

		}
		return util;

	}

	private static final String LOGIN = "login";
	private static final String CONFIG = "config";
	public static final String GUIDE_FLAG = "sp_config";
	public static final String NEW_TIME = "new_time";
	/**
	 * Each field is stored as a string, including lat and lon via String.valueOf, for example 30.5
	 * becomes "30.5". A null login throws NullPointerException.
	 */
	public void saveLoginUser(Context context, User login) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("user_id", login.getID());
		ed.putString("user_name", login.getName());
		ed.putString("user_appPass", login.getAppPass());
		ed.putString("user_imei", login.getIMEI());
		ed.putString("user_city", login.getCity());
		ed.putString("user_xian", login.getXian());
		ed.putString("user_photo", login.getPhoto());
		ed.putString("user_province", login.getProvince());
		ed.putString("user_sex", login.getSex());
		ed.putString("user_tel", login.getTel());
		ed.putString("user_address", login.getAddress());
		ed.putString("user_lat", String.valueOf(login.getLat()));
		ed.putString("user_lon", String.valueOf(login.getLon()));
		ed.commit();
	}

	/**
	 * A new User is always returned. Absent keys fall back to empty strings and "0", so after
	 * clearLoginUser this yields empty fields with 0.0 coordinates rather than null.
	 */
	public User getLoginUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);

		User login = new User();
		login.setID(sp.getString("user_id", ""));
		login.setCity(sp.getString("user_city", ""));
		login.setXian(sp.getString("user_xian", ""));
		login.setIMEI(sp.getString("user_imei", ""));
		login.setName(sp.getString("user_name", ""));
		login.setAppPass(sp.getString("user_appPass", ""));
		login.setPhoto(sp.getString("user_photo", ""));
		login.setProvince(sp.getString("user_province", ""));
		login.setSex(sp.getString("user_sex", ""));
		login.setTel(sp.getString("user_tel", ""));
		login.setAddress(sp.getString("user_address", ""));
		// Double.parseDouble throws NumberFormatException if a stored coordinate is not numeric
		// text. Values written by saveLoginUser parse back to the same double.
		login.setLat(Double.parseDouble(sp.getString("user_lat", "0")));
		login.setLon(Double.parseDouble(sp.getString("user_lon", "0")));
		return login;
	}

	/**
	 * Removes every key in the "login" file only; the new-time and guide values in "config"
	 * survive.
	 */
	public void clearLoginUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.clear();
		ed.commit();
	}

	public void saveNewTime(Context context, String time) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(NEW_TIME, time);
		ed.commit();
	}

	public String getNewTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		return sp.getString(NEW_TIME, "");
	}

	/**
	 * Stores the int under the key named by GUIDE_FLAG in the "config" file, beside the new-time
	 * string.
	 */
	public static void saveIsShowGuide(Context context, int isUpdate) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt(GUIDE_FLAG, isUpdate);
		ed.commit();

	}

	public static int getGuide(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		// Returns -1 when no guide flag has been saved yet.
		return sp.getInt(GUIDE_FLAG, -1);
	}




}
