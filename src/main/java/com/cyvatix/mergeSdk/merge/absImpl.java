/*
 * Singleton shared by CyvaTixSDK and the channel plugins: wdInital stores the Activity, app id and
 * app key here, and wdSetSdkListener stores the game's listener. Plugins read manifest meta-data
 * through it and report back through its on* methods, which pass straight to that listener. A
 * channel login goes through onLoginResult: the extension is sent with a signature to the URL
 * under CyvaTix_LoginUrl on a new thread. Then either the verified token or a -20 error is run on
 * the main thread.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.CyvaTixSDK;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.SDKParams;
import com.cyvatix.mergeSdk.merge.utils.MD5Utils;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

// 渠道插件回调合并SDK：转给游戏设置的 CyvaTixListener，登录数据先经平台登录验证服务验证
public class absImpl {

	private static absImpl instance;

	private Activity context;
	private String appId;
	private String appKey;
	/**
	 * Null until a verification succeeds; written on the worker thread just before the success
	 * callback is posted.
	 */
	private String sdkUserID;
	private CyvaTixListener listener;

	public static absImpl getInstance() {
		if (instance == null) {
			instance = new absImpl();
		}
		return instance;
	}

	public void init(Activity context, String appId, String appKey) {
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setListener(CyvaTixListener listener) {
		this.listener = listener;
	}

	// 清单中的 meta-data
	public Bundle getMetaData() {
		try {
			// Needs init to have stored the Activity. Each call asks the package manager again,
			// and the Bundle is null when the manifest has no meta-data.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getChannelInfo() {
		return getMetaData().getString("ChannelInfo");
	}

	public SDKParams getSDKParams() {
		return new SDKParams(getMetaData());
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

	/**
	 * These forwarders run on whatever thread the plugin calls them from; only login results are
	 * moved to the main thread here.
	 */
	public void onInit() {
		listener.onInit();
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onExit() {
		listener.onExit();
	}

	// 渠道登录数据 -> 登录验证服务（子线程），结果回到主线程
	public void onLoginResult(final String extension) {
		// Read on the calling thread, before the worker starts.
		final String url = getMetaData().getString("CyvaTix_LoginUrl");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					result = verify(url, extension);
				} catch (Exception e) {
					LogUtil.e("login verify failed: " + e);
					// The failure text carries the exception message, such as "Connection refused"
					// when nothing listens on the URL.
					result = failure("登录验证失败: " + e.getMessage());
				}
				// Success and failure both reach the listener on the main thread.
				CyvaTixSDK.getInstance().wdRunOnMainThread(result);
			}
		}).start();
	}

	private Runnable verify(String url, String extension) throws Exception {
		// The signed text uses the raw extension, while the body sends it URL-encoded. With appID
		// 7 and extension "a b", the digest covers "appID=7extension=a b" followed by the key, and
		// the body reads "appID=7&extension=a+b&sign=" plus the digest.
		String sign = MD5Utils.getMD5("appID=" + appId + "extension=" + extension + appKey);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Turning on output makes HttpURLConnection send a POST.
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("appID=" + appId + "&extension=" + URLEncoder.encode(extension, "UTF-8") + "&sign=" + sign).getBytes("UTF-8"));
		}
		JSONObject json;
		// An HTTP error status makes getInputStream throw, which ends in the failure path of
		// onLoginResult.
		try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole body one token. An empty body throws
			// NoSuchElementException, which is caught the same way, as is JSON that lacks "state"
			// or "data".
			json = new JSONObject(scanner.useDelimiter("\\A").next());
		}
		JSONObject state = json.getJSONObject("state");
		// A missing code reads as 0 and counts as refused; a missing msg gives an empty text.
		if (state.optInt("code") != 1) {
			return failure("登录验证失败: " + state.optString("msg"));
		}
		JSONObject data = json.getJSONObject("data");
		sdkUserID = data.getString("sdkUserID");
		final SDKToken token = new SDKToken(data.getString("userID"), data.getString("token"));
		return new Runnable() {
			@Override
			public void run() {
				listener.onLoginResult(token);
			}
		};
	}

	private Runnable failure(final String msg) {
		return new Runnable() {
			@Override
			public void run() {
				// Every verification failure uses -20, whatever its cause.
				onResult(-20, msg);
			}
		};
	}
}
