/*
 * Verified user id and token, which absImpl.verify builds from the response data and passes to
 * onLoginResult.
 */
package com.cyvatix.mergeSdk.merge.verify;

// 登录验证服务返回的用户
public class SDKToken {

	private final String userID;
	private final String token;

	public SDKToken(String userID, String token) {
		this.userID = userID;
		this.token = token;
	}

	public String getUserID() {
		return userID;
	}

	public String get6kToken() {
		return token;
	}
}
