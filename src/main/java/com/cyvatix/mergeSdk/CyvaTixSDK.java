/*
 * Entry point the game calls: wdSetSdkListener first, then wdInital, which hands the Activity, app
 * id and app key to absImpl, builds the user and pay plugins from class names in the manifest
 * meta-data and inits both. Every later wd call only forwards to one of those two plugins, so
 * results never come back as return values; they arrive through absImpl at the listener. The
 * lifecycle wd methods pass the game Activity's own callbacks on to the user plugin.
 */
package com.cyvatix.mergeSdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyvatix.mergeSdk.merge.IPay;
import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

// 合并SDK：游戏调用的入口，转给清单中配置的渠道用户、支付插件
public class CyvaTixSDK {

	/**
	 * Made on the first getInstance call and kept for the process; absImpl also reaches it to post
	 * login results to the main thread.
	 */
	private static CyvaTixSDK instance;

	private IUser user;
	private IPay pay;

	public static CyvaTixSDK getInstance() {
		if (instance == null) {
			instance = new CyvaTixSDK();
		}
		return instance;
	}

	/**
	 * Set this before wdInital: absImpl calls the listener with no null check, so a plugin
	 * callback that arrived first would throw.
	 */
	public void wdSetSdkListener(CyvaTixListener listener) {
		absImpl.getInstance().setListener(listener);
	}

	public void wdInital(Activity activity, boolean isDebug, String appId, String appKey) {
		LogUtil.setDebug(isDebug);
		// Must come before newPlugin, which reads the class names through the Activity stored
		// here.
		absImpl.getInstance().init(activity, appId, appKey);
		// Both plugins are built before either init runs, so a bad pay class name fails before the
		// user plugin starts.
		user = (IUser) newPlugin(activity, "CyvaTix_User");
		pay = (IPay) newPlugin(activity, "CyvaTix_Pay");
		user.init(activity);
		pay.init(activity);
	}

	// 插件类名来自清单，构造参数为 Activity
	private Object newPlugin(Activity activity, String key) {
		// A key missing from the manifest gives null here.
		String className = absImpl.getInstance().getMetaData().getString(key);
		try {
			// The class needs a public constructor taking exactly one Activity, because
			// getConstructor only finds public ones.
			return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
		} catch (ReflectiveOperationException e) {
			// A class that is missing, abstract or lacks that constructor surfaces as this
			// exception, with the class name in its message.
			throw new IllegalStateException("cannot create plugin " + className, e);
		}
	}

	public void wdRunOnMainThread(Runnable runnable) {
		// The runnable is queued even when called on the main thread, so it runs after the current
		// work returns.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Every forwarding method needs wdInital to have run first, or the plugin field is still null.
	 */
	public void wdLogin() {
		user.login();
	}

	public void wdSwitchAcc() {
		user.switchLogin();
	}

	public void wdLogout() {
		user.logout();
	}

	// the UC pay plugin takes no flag
	public void wdPay(PayParams data, boolean flag) {
		pay.pay(data);
	}

	public void wdExit() {
		user.exit();
	}

	public void wdRealName() {
		user.realNameRegister();
	}

	public void wdSubmitExtraData(UserExtraData data) {
		user.submitExtraData(data);
	}

	public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
		user.onActivityResult(requestCode, resultCode, data);
	}

	public void wdonStart(Activity activity) {
		user.onStart(activity);
	}

	public void wdonPause(Activity activity) {
		user.onPause(activity);
	}

	public void wdonResume(Activity activity) {
		user.onResume(activity);
	}

	public void wdonNewIntent(Intent newIntent) {
		user.onNewIntent(newIntent);
	}

	public void wdonStop(Activity activity) {
		user.onStop(activity);
	}

	public void wdonDestroy(Activity activity) {
		user.onDestroy(activity);
	}

	public void wdonRestart(Activity activity) {
		user.onRestart(activity);
	}
}
