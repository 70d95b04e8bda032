/*
 * Pay plugin contract; CyvaTixSDK builds it from CyvaTix_Pay and inits it once.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.param.PayParams;

// 渠道支付插件
public interface IPay {

	void init(Activity context);

	void pay(PayParams data);
}
