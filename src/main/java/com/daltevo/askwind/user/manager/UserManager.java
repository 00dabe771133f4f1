/*
 * Keeps the signed-in user for the whole app in one instance that is created eagerly. The
 * constructor restores a saved UserInfo from JSON in shared preferences, and the user counts as
 * logged in only when that record has a non-empty id. onLogined and onLogout write or remove that
 * same preference entry and update the in-memory copy and flag. Each then posts a LoginStatusEvent
 * on the default EventBus and reports the change to the analytics SDK. Readers use isLogin,
 * getUserInfo and isLackInfo.
 */
package com.daltevo.askwind.user.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

	private static final String TAG = "UserManager";

	private static final String PREFERENCE_FILE = "user_info";
	private static final String PREFERENCE_KEY = "user_info";

	/**
	 * Built when the class is first loaded, so the constructor's preference read happens on the
	 * first use of UserManager.
	 */
	private static UserManager sIntance = new UserManager();
	private UserInfo mUserInfo;
	private boolean mIsLogined = false;

	public static UserManager getIntance() {
		return sIntance;
	}

	public UserManager() {
		SharedPreferences preferences = MyAppliation.getApplication().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		String userInfoJson = preferences.getString(PREFERENCE_KEY, null);
		if (!TextUtils.isEmpty(userInfoJson)) {
			try {
				mUserInfo = JSON.parseObject(userInfoJson, UserInfo.class);
				if (mUserInfo == null) {
					mUserInfo = new UserInfo();
				}
				mIsLogined = !TextUtils.isEmpty(mUserInfo.getId());
			} catch (JSONException e) {
				LogUtil.debug(TAG, "prase failed");
				e.printStackTrace();
			}
		}

		// 网络状态监听，目前不做任何处理
		NetworkUtil.registerListener(new NetworkUtil.NetworkChangeProxy(new NetworkUtil.OnNetworkChangeListener() {
			@Override
			public void onNetDisconnect() {
			}

			@Override
			public void onNetConnected() {
			}
		}));
	}

	/**
	 * Posted on EventBus after each state change; subscribers switch on getAction, which holds one
	 * of the three ACTION_ constants.
	 */
	public static class LoginStatusEvent {
		public static final int ACTION_LOGIN = 0;
		public static final int ACTION_UPDATE_USERINFO = 1;
		public static final int ACTION_LOGOUT = 2;

		private int action;

		public LoginStatusEvent(int action) {
			this.action = action;
		}

		public int getAction() {
			return action;
		}

		public void setAction(int action) {
			this.action = action;
		}
	}

	/**
	 * 登录
	 */
	public void onLogined(UserInfo userInfo) {
		LogUtil.debug(TAG, "onLogined: userInfo = " + userInfo);
		if (userInfo == null) {
			return;
		}
		// The preference is written with commit, which blocks until the write finishes, before the
		// cache changes and the event is posted. A subscriber that reads getUserInfo on
		// ACTION_LOGIN therefore sees the new user, and the stored copy already matches it.
		mIsLogined = true;
		String string = JSON.toJSONString(userInfo);
		SharedPreferences preferences = MyAppliation.getApplication().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().putString(PREFERENCE_KEY, string).commit();
		mUserInfo = userInfo.clone();
		EventBus.getDefault().post(new LoginStatusEvent(LoginStatusEvent.ACTION_LOGIN));
		MobclickAgent.onProfileSignIn(userInfo.getId());
	}

	public void updateUserInfo() {
	}

	/**
	 * 注销
	 */
	public void onLogout() {
		// After logout mUserInfo is an empty UserInfo rather than null, isLogin is false and the
		// stored entry is gone.
		mUserInfo = new UserInfo();
		mIsLogined = false;
		SharedPreferences preferences = MyAppliation.getApplication().getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		preferences.edit().remove(PREFERENCE_KEY).commit();
		EventBus.getDefault().post(new LoginStatusEvent(LoginStatusEvent.ACTION_LOGOUT));
		MobclickAgent.onProfileSignOff();
	}

	/**
	 * 更新用户信息
	 */
	public void onUpdated() {

		// Nothing is saved here, so a change made to the object from getUserInfo is not in
		// preferences and the constructor restores the older JSON on the next launch.
		EventBus.getDefault().post(new LoginStatusEvent(LoginStatusEvent.ACTION_UPDATE_USERINFO));
	}

	public boolean isLogin() {
		return mIsLogined;
	}

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public boolean isLackInfo() {
		// True when there is no user or any of name, title or hospital is empty, for example a
		// restored record with a name and title but an empty hospital.
		return mUserInfo == null || TextUtils.isEmpty(mUserInfo.getName()) || TextUtils.isEmpty(mUserInfo.getTitle()) || TextUtils.isEmpty(mUserInfo.getHospital());
	}
}
