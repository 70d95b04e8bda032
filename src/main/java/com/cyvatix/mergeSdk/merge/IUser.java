/*
 * Contract for the channel user plugin. CyvaTixSDK creates it by reflection from the class named
 * under CyvaTix_User, through a public constructor taking an Activity, and calls init once before
 * any other method. Results go back through absImpl rather than as return values, except for
 * showAccountCenter's boolean.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.param.UserExtraData;

// 渠道用户插件
public interface IUser {

	void init(Activity context);

	void login();

	void loginCustom(String s);

	void switchLogin();

	boolean showAccountCenter();

	void logout();

	void submitExtraData(UserExtraData data);

	void exit();

	void postGiftCode(String s);

	void realNameRegister();

	void queryAntiAddiction();

	void onCreate(Activity context);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRestart(Activity context);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onSaveInstanceState(Bundle bundle);

	void onConfigurationChanged(Configuration conf);

	void onDestroy(Activity context);

	void onStop(Activity context);

	void onNewIntent(Intent newIntent);

	void onResume(Activity context);

	void onPause(Activity context);

	void onStart(Activity context);
}
