/*
 * Read-only view over the manifest meta-data Bundle, built fresh by each absImpl.getSDKParams
 * call.
 */
package com.cyvatix.mergeSdk.merge.param;

import android.os.Bundle;

// 清单中的 meta-data 参数
public class SDKParams {

	private final Bundle data;

	public SDKParams(Bundle data) {
		this.data = data;
	}

	public int getInt(String key) {
		// A missing key, or one that does not hold an int, gives 0.
		return data.getInt(key);
	}
}
