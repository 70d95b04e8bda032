/*
 * Callbacks the game implements; absImpl forwards channel events and login-verification results to
 * them.
 */
package com.cyvatix.mergeSdk;

import com.cyvatix.mergeSdk.merge.verify.SDKToken;

// 合并SDK回调给游戏
public interface CyvaTixListener {

	void onResult(int resultCode, String msg);

	void onInit();

	void onLoginResult(SDKToken token);

	void onLogout();

	void onPayResult(String result);

	void onExit();
}
