/*
 * Adapts the merged IUser interface to the shared UCSDK singleton. init must be called first with
 * the game activity; after that, login, logout, role submission and exit go straight to UCSDK.
 * Activity lifecycle calls are forwarded so UCSDK can skip them for a repeat activity. Gift codes,
 * custom login, anti-addiction queries, permission results and configuration changes do nothing,
 * and showAccountCenter always reports false.
 */
package com.cyvatix.channel.uc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cyvatix.mergeSdk.merge.IUser;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

public class UCUser implements IUser {
	
	UCSDK sdk = UCSDK.getInstance();
	
	public 
	UCUser(Activity context) {

	}

	@Override
	public void init(Activity context) {
		sdk.init(context);
	}

	@Override
	public void login() {
		sdk.login();
	}

	@Override
	public void loginCustom(String s) {

	}

	@Override
	public void switchLogin() {
		sdk.switchLogin();
	}

	@Override
	public boolean showAccountCenter(){
		return false;
	}

	@Override
	public void logout() {
		sdk.logout();
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		sdk.submitExtendData(data);
	}

	@Override
	public void exit() { sdk.exit(); }

	@Override
	public void postGiftCode(String s) {	}

	@Override
	public void realNameRegister() {
		sdk.realNameRegister();
	}

	@Override
	public void queryAntiAddiction() {

	}

	@Override
	public void onCreate(Activity context) {
	}

	/**
	 * Forwards every result; UCSDK reacts only to request code 0 from its network settings screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onRestart(Activity context) {
		sdk.onRestart();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration conf){

	}

	/**
	 * UCSDK unregisters its UC events here unless the activity was a repeat creation.
	 */
	@Override
	public void onDestroy(Activity context) {
		sdk.onDestroy();
	}

	@Override
	public void onStop(Activity context) {
		sdk.onStop();
	}

	@Override
	public void onNewIntent(Intent newIntent){
		sdk.onNewIntent(newIntent);

	}

	@Override
	public void onResume(Activity context) {
		sdk.onResume();
	}

	@Override
	public void onPause(Activity context) {
		sdk.onPause();
	}

	@Override
	public void onStart(Activity context){
		sdk.onStart();
	}

}
