/*
 * Hands each payment request to the shared UCSDK singleton; the constructor and init do nothing,
 * so UCSDK must already be initialised, as UCUser.init does.
 */
package com.cyvatix.channel.uc;

import android.app.Activity;

import com.cyvatix.mergeSdk.merge.IPay;
import com.cyvatix.mergeSdk.merge.param.PayParams;

public class UCPay implements IPay {

	UCSDK sdk = UCSDK.getInstance();

	public

	UCPay(Activity context) {

	}

	@Override
	public void pay(PayParams data) {
		sdk.pay(data);
	}

	@Override
	public void init(Activity context) {

	}
}
