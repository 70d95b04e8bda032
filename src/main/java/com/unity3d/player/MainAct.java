/*
 * Connects a Unity game to Android-side services: a merge SDK for login, payment, role reporting
 * and lifecycle hooks, the WeChat open SDK for sharing, and MiPushClient for push. It also handles
 * notch detection, the clipboard, saving to the gallery and manifest metadata lookups. Unity calls
 * the public methods on this activity, most SDK calls are posted to the UI thread, and results go
 * back to Unity through UnityPlayer.UnitySendMessage. onCreate builds the WeChat api and the sdk
 * object that the other SDK methods use. LogAccount stores the role fields that Pay later copies
 * into each order.
 */
package com.unity3d.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.CyvaTixSDK;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.verify.SDKToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class MainAct extends UnityPlayerActivity{

	/**
	 * Static reference to the live activity, set in onCreate; the toast, notch, gallery and
	 * clipboard helpers use it in place of this.
	 */
	private static Activity m_act=null;
	// 剪切板
    public static ClipboardManager clipboard = null;
    
	/**
	 * Created and registered in onCreate with the manifest's wechatAppId; Share uses it both to
	 * check that WeChat is installed and to send requests.
	 */
	private IWXAPI api; //关于第三方开放平台方面

	private CyvaTixSDK sdk;
	private final boolean isDebug = true;
	/**
	 * Filled in onCreate from manifest metadata; it is echoed to Unity in the login message and
	 * written into each payment's extension field.
	 */
	String m_6kwId = "";
	
	
	//创建
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState); //掉用父类的同名方法
	    // m_act is assigned right after super.onCreate, so the helpers that read it find it set;
	    // the sticky immersive flags that follow hide the system bars, and a swipe shows them only
	    // briefly. HideNavigation applies the same flags again.
	    m_act=this;
	    
	    //隐藏底部白条
	    m_act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    
	 
		//	设置屏幕长亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		String wechatAppId = "";

		// If this lookup throws, the exception is printed and wechatAppId keeps its empty-string
		// start value, which the next check logs before the api is still created with it.
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			wechatAppId = appInfo.metaData.getString("wechatAppId");
		} catch(Exception e){
			e.printStackTrace();
		}

		if(wechatAppId.isEmpty()) { Log.e("VincentSDK", "not exist wechatAppId"); }
		api = WXAPIFactory.createWXAPI(this, wechatAppId);
		// 将该app注册到微信
		api.registerApp(wechatAppId);



		String _6kwId = "";
		String _6kwKey = "";

		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key, so the id becomes "0" rather than empty;
			// the "" prefix turns the number into a string.
			_6kwId = "" + appInfo.metaData.getInt("6kwId");
			_6kwKey = appInfo.metaData.getString("6kwKey");
		} catch(Exception e){
			e.printStackTrace();
		}
		m_6kwId = _6kwId;
		// 初始化组件
		sdk = CyvaTixSDK.getInstance();

		

		Log.e("VincentSDK", "wdSetSdkListener");

		// The listener is set here, before wdInital is called at the end of onCreate, so it is
		// already in place during initialization.
		sdk.wdSetSdkListener(new CyvaTixListener()
		{
			@Override
			public void onResult(int resultCode, String msg) {
				Log.e("VincentSDK", "onResult code=" + resultCode + ",msg=" + msg);
			}

			// 初始化回调
			@Override
			public void onInit() {
				Log.e("VincentSDK", "onInit success");
			}
			
			
			// 登陆回调
			@Override
			public void onLoginResult(SDKToken token) {
				// 将获取的数据传入游戏
				mUid = Integer.parseInt(token.getUserID());
				// mUid was just parsed from the user ID and is later reused by LogAccount. The
				// message packs uid, platform, 6kwId, token, source tag and login type, for
				// example uid 123, id "100", token "tk" gives "123#android,100,tk#6kw#57".
				token.get6kToken();
				// SDKToken.getUserID ()先转int后，给svr服务器用
				UnityPlayer.UnitySendMessage("VincentSDK", "OnLoginResult", String.format("%d#android,%s,%s#%s#%d",mUid, m_6kwId, token.get6kToken(), "6kw", 57/*login_type*/));
				// 打开实名认证窗口
				sdk.wdRealName();
			}

			// 注销账号的时候回调
			@Override
			public void onLogout() {
				// tip shows the toast through the SDK's main-thread runner; Unity is then told to
				// go back to the login screen.
				tip("退出帐号成功");
				//被动退出游戏，请游戏做返回登陆的操作
				UnityPlayer.UnitySendMessage("VincentSDK", "Back2Login", "");
			}

			@Override
			public void onPayResult(String result) {
				// Unity always receives the fixed text "success"; the result string is not passed
				// on.
				UnityPlayer.UnitySendMessage("VincentSDK", "OnPayResult", "success");
			}
			
			@Override
			public void onExit() {
				// 退出游戏
				Log.e("onExit", "退出游戏");
				UnityPlayer.UnitySendMessage("VincentSDK", "OnQuitGame", "");
			}
		});

		Log.e("VincentSDK", "6kw id=" + _6kwId);
		// isDebug is the constant true, so the SDK is always initialized in debug mode.
		sdk.wdInital(m_act, isDebug, _6kwId, _6kwKey);

	}
	
	
	// 初始化SDK
	public void Init() {
		
	}

	// 登陆
	public void Login() {
		Log.v("VincentSDK", "Login");
		// Login returns at once; the outcome reaches Unity only later, through the listener's
		// onLoginResult.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.wdLogin();
			}
		});
	}

	private void tip(final String msg) {
		// Unlike showTips, which uses runOnUiThread, this posts through the SDK's own main-thread
		// runner.
		sdk.wdRunOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(m_act, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 切换帐号
	public void Switch() {
		Log.v("VincentSDK", "Switch");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.wdSwitchAcc();
			}
		});
	}

	// 注销帐号
	public void Logout() {
		Log.v("VincentSDK", "logout()");
		// 返回登录
		UnityPlayer.UnitySendMessage("VincentSDK", "Back2Login", "");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.wdLogout();
			}
		});

	}

	
	 //支付
	public void Pay(String product_id, String product_name, int price, int sid, int acct_id, int pid) {
		/*product_id 暂时没使用
		product_name 游戏道具名
		price  rmb
		sid 游戏服务器编号
		acct_id 角色id
		pid 区别档位
		*/
		Log.v("VincentSDK", String.format("Pay:product_id=%s,product_name=%s,price=%d,sid=%d,acct_id=%d,pid=%d", product_id,product_name,price,sid,acct_id,pid));
		

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Role name, level, server name and vip come from the last LogAccount call; before
				// any call they are "", 0, "" and "0".
				PayParams data = new PayParams();
				
				// Coins are price times the ratio 10, so a price of 6 gives 60 coins.
				data.setCoinNum(price * 10);
				data.setRatio(10);
				// pid, not product_id, becomes the product ID.
				data.setProductID("" + pid);
				data.setProductName(product_name);
				data.setProductDesc(product_name);
				data.setPrice(price);
				data.setBuyNum(1);
				data.setRoleID("" + acct_id);
				data.setRoleName(mRoleName);
				data.setRoleLevel(mRoleLv);
				data.setServerID("" + sid);
				data.setServerName(mServerName);
				data.setVip(mVip);
				data.setPayNotifyUrl("http://game-server.example:3838/6kw/Check.php");
				data.setExtension(m_6kwId);
				// A fresh random UUID with its dashes removed gives a 32-character hex order ID on
				// each call.
				data.setOrderID(UUID.randomUUID().toString().replace("-",""));

				sdk.wdPay(data, true);
			}
		});
	}

	// 退出游戏
	public void QuitGame() {
		Log.v("VincentSDK", "QuitGame");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdk.wdExit();
			}
		});
	}
	// 获取登陆状态
	public boolean IsLogin() {
		// Returns true whatever the SDK state; login state is not tracked in this class.
		return true;
	}

	public boolean IsLiuHai()
	{
		//华为刘海屏判断
		try {
			// If the class and method exist, their answer is returned directly, even when it is
			// false, and the later checks are skipped.
			ClassLoader cl = this.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			return (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("VincentSDK", "hw hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("VincentSDK", "hw hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("VincentSDK",
					"hw hasNotchInScreen Exception");
		}

		//oppo刘海屏判断
		try {
			// Only a true answer returns here; a missing feature falls through to the next check.
			PackageManager packageManager = this.getPackageManager();
			if (packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism"))
				return true;
		} catch (Exception e) {
			Log.e("VincentSDK","oppo Exception");
		}

		// vivo刘海屏判断
		try {
			// As with the first check, once the class loads, its answer for the 0x20 mask is
			// final.
			ClassLoader cl = this.getClassLoader();
			Class FtFeature = cl.loadClass("com.util.FtFeature");
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);
			final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有凹槽
			return (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VIVO);
		} catch (ClassNotFoundException e) {
			Log.e("VincentSDK", "vivo hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("VincentSDK", "vivo hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("VincentSDK", "vivo hasNotchInScreen Exception");
		}


		// Reached only when none of the checks above returned; on API 28 and later it uses the
		// platform DisplayCutout, otherwise it returns false.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			return IsLiuHaiAndroidP();
		}
		else
			return  false;
	}

	@TargetApi(Build.VERSION_CODES.P)
	boolean IsLiuHaiAndroidP()
	{
		boolean ret = false;
		// getRootWindowInsets is null until the view is attached to a window, and then the method
		// returns false.
		View decorView = m_act.getWindow().getDecorView();
		if (decorView != null) {
			WindowInsets windowInsets = decorView.getRootWindowInsets();
			if (windowInsets != null) {
				// Any nonzero safe inset counts: a top inset of 80 px with the other three at 0
				// sums to 80 and gives true.
				DisplayCutout displayCutout = windowInsets.getDisplayCutout();
				// 无刘海时 getDisplayCutout 返回 null
				if(displayCutout != null && displayCutout.getSafeInsetBottom() + displayCutout.getSafeInsetLeft() + displayCutout.getSafeInsetRight() + displayCutout.getSafeInsetTop() > 0)
					ret = true;
			}
		}
		return ret;
	}

	public void HideNavigation()
	{
		// Callable from any thread, since the flags are applied on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.v("VincentSDK", "HideNavigation");
				m_act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each lifecycle override passes the event to the sdk first and then calls super.
		sdk.wdonActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		sdk.wdonStart(this);
		super.onStart();
	}

	@Override
	public void onPause() {
		sdk.wdonPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		sdk.wdonResume(this);
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		sdk.wdonNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}

	@Override
	public void onStop() {
		sdk.wdonStop(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		sdk.wdonDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		sdk.wdonRestart(this);
		super.onRestart();
	}


	private static String TimeStamp2Date(String timestampString, String formats){
		if(formats == null || formats.isEmpty()) formats = "yyyy-MM-dd HH:mm:ss";
		// The input is seconds: "1000" becomes 1,000,000 ms. Formatting uses the device's default
		// time zone and Locale.CHINA.
		long timestamp = Long.parseLong(timestampString)*1000;
		return new SimpleDateFormat(formats, Locale.CHINA).format(new Date(timestamp));
	}

	private static long getCreateTime(int vincentCreateTime)
	{
		// The yyyyMMdd string parses into an 8-digit long, so creation dates can be compared as
		// plain numbers.
		String strVincentCreateTime = TimeStamp2Date(vincentCreateTime + "", "yyyyMMdd");
		long createDate = Long.parseLong(strVincentCreateTime);
		Log.v("VincentSDK", "getCreateTime:" + vincentCreateTime + "->" + createDate);
		return createDate;
	}

	/**
	 * Cached role data written by LogAccount and read by Pay and LogAccount's own report.
	 */
	int mRoleLv=0;
	String mRoleName="";
	String mServerName="";
	String mVip="0";
	int mUid = 0;

	public void LogAccount(final int acct_id, final String acct_name, final int lv, final int zoneId, final String zoneName, final int vip, int money, int gmoney, String allyName, final int createTime, final String logType)
	{
	/*
	acct_id ：integer 角色ID
	acct_name ：string 角色名称
	lv ：integer 角色等级
	zoneId ： integer  区服id
	zoneName ：string   区服名称
	vip ：integer vip等级 （默认传0）
	money ：integer  当前绑定元宝( 默认传0 )
	gmoney ： integer  当前充值元宝（默认传0 )
	allyName ：string  阵营名（ 默认传游戏名称 ）
	createTime ：integer 角色创建时间（默认传0）
	logType ： string  字符串类型参数（ enterServer（选择服务器界面）/levelup（升级）/gameexit（退出游戏）/createrole（创建角色）
	*/

		mRoleLv = lv;
		mRoleName = acct_name;
		mServerName = zoneName;
		// VIP level is stored as a string because both PayParams.setVip and setPayLevel receive it
		// as text.
		mVip = ""+vip;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserExtraData data = new UserExtraData();

				// Exact matches map enterServer to 3, levelup to 4, gameexit to 5 and createrole
				// to 2; any other logType leaves the data type unset.
				if(logType.compareTo("enterServer") == 0) data.setDataType(3);
				else if(logType.compareTo("levelup") == 0) data.setDataType(4);
				else if(logType.compareTo("gameexit") == 0) data.setDataType(5);
				else if(logType.compareTo("createrole") == 0) data.setDataType(2);

				// mUid comes from the last onLoginResult and is 0 before any login.
				data.setUserID("" + mUid);
				data.setRoleID("" + acct_id);
				data.setRoleName(acct_name);
				data.setRoleLevel("" + lv);
				data.setRoleCTime(createTime);
				data.setPayLevel(mVip);
				data.setServerID(zoneId);
				data.setServerName(mServerName);
				// The user name is always the literal "test".
				data.setUserName("test");
				data.setExtension("");
				sdk.wdSubmitExtraData(data);
			}
		});
	}

	public void Share(String scene_type, String msg_type, String msg){

		// When WeChat is missing, a toast is shown and nothing is sent.
		if (!api.isWXAppInstalled()) {
			showTips("请先安装微信");
			return;
		}

		Log.d("VincentSDK", "Share:sceneType=" + scene_type + ",msgType=" + msg_type +",msg=" + msg);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is the type plus the current milliseconds, e.g. "text" followed by
		// the clock value.
		req.transaction = msg_type + System.currentTimeMillis();
		WXMediaMessage msgWX = new WXMediaMessage();
		if (msg_type.compareTo("img") == 0) {
			// An image share needs an existing file at this path; the file is deleted once the
			// thumbnail bytes are made.
			File file = new File(msg);
			if (!file.exists()) {
				showTips("not exist "+msg);
				return;
			}

			Bitmap bmp = BitmapFactory.decodeFile(msg);
			WXImageObject imgObj = new WXImageObject(bmp);
			msgWX.mediaObject = imgObj;

			/*
			设置缩略图。 缩略图要求不超过 32kb。 进行缩略, 而且进行了质量压缩
			 */
			int thumbWidth = 150;
			// The thumbnail is 150 pixels wide and 150 × height / width tall. A 1920×1080 image
			// gives 150 × 1080 / 1920 = 84 after integer division, so the thumbnail is 150×84.
			int thumbHeight = thumbWidth * bmp.getHeight() / bmp.getWidth();
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
			bmp.recycle();
			msgWX.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图
			//刪除临时文件
			file.delete();
		} else if (msg_type.compareTo("text") == 0) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = msg;
			msgWX.mediaObject = textObj;
			msgWX.description = msg;
			req.message = msgWX;
		} else {
			showTips("not support msgType "+msg_type);
			return;
		}
		req.message = msgWX;
		// Only the exact text "PengYouQuan" selects the timeline scene; any other value sends to a
		// chat session.
		req.scene = scene_type.compareTo("PengYouQuan")== 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		// Starts at quality 100 and drops by 5 per pass until the JPEG is under 32 KB or quality
		// reaches 5, so there are at most 19 recompressions and the result can still exceed 32 KB
		// at quality 5.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int qualityRate = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, qualityRate, output);
		byte[] result = output.toByteArray();

		while(result.length >= 32 * 1024 && qualityRate > 5) {

			Log.d("VincentSDK", "bmpToByteArray size=" + result.length / 1024 + "KB,quality=" + qualityRate);

			// Reset clears the previous bytes, so each pass replaces the output instead of
			// appending to it.
			output.reset();
			qualityRate -= 5;
			bmp.compress(Bitmap.CompressFormat.JPEG, qualityRate, output);
			result = output.toByteArray();
		}

		Log.d("VincentSDK", "bmpToByteArray final size=" + result.length / 1024 + ",quality=" + qualityRate);
		// With needRecycle true the caller's bitmap is recycled and must not be used afterwards.
		if (needRecycle) {
			bmp.recycle();
		}

		return result;
	}
	// 保存照片
	public void SavePhoto(final String strPath) {
		Log.v("VincentSDK", "SavePhoto:"+strPath);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File file = new File(strPath);  // 存到本地的图片路径
				// 其次把文件插入到系统图库
				try {
					// A FileNotFoundException from the gallery insert is only printed; the scan
					// broadcast is still sent.
					MediaStore.Images.Media.insertImage(m_act.getContentResolver(),
							file.getAbsolutePath(), file.getName(), null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// 最后通知图库更新
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanIntent.setData(Uri.parse("file://" + file.getPath()));
				m_act.sendBroadcast(scanIntent);
			}
		});
	}

	//tip msg toast提示
	//分享获取异常时提示
	private void showTips(final String tips) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The application context is used for the toast rather than the activity.
				Toast toast = Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	public String getChannelInfo(){
		String vincentChannelInfo = "";
		try {
			ApplicationInfo vincentAppInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// getString returns null when the key is absent; "unknow" is returned only when the
			// lookup throws.
			vincentChannelInfo = vincentAppInfo.metaData.getString("ChannelInfo");
		} catch(Exception e){
			e.printStackTrace();
			vincentChannelInfo = "unknow";
		}
		return vincentChannelInfo;
	}

	public boolean getQuitGame(){
		boolean bCheck = false;
		try {
			ApplicationInfo vincentAppInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// A missing key reads as 0, so only a positive manifest value gives true.
			int check = vincentAppInfo.metaData.getInt("quitGame");
			if(check > 0){
				bCheck = true;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return bCheck;
	}

	public String getVersionInfo(){
		String versionName;
		try {
			// Same lookup and fallback as _GetVersionName; both return versionName, or "unknow" if
			// the package is not found.
			PackageInfo info = getPackageManager().getPackageInfo(this.getApplication().getPackageName(), 0);
			versionName = info.versionName; //获取版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "unknow";
		}

		return versionName;

	}

	// 获得版本名字
	public String _GetVersionName() {

		String versionName;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(this.getApplication().getPackageName(), 0);
			versionName = info.versionName; //获取版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "unknow";
		}

		return versionName;
	}

	// 包名
	public String _GetPackageName() {
		String package_name;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(this.getApplication().getPackageName(), 0);
			// The package is looked up by its own name, so the result matches getPackageName
			// unless the lookup fails.
			package_name = info.packageName; //获取包名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			package_name = "unknow";
		}

		return package_name;

	}



	// 小米推送注册，优先使用清单中的 miAppID / miAppKey（去掉前两个字符）
	public void registerPush(String accessId, String accessKey) {
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Manifest values replace the arguments only when non-empty. A value shorter than two
			// characters makes substring throw; the exception is caught and printed, and any
			// argument not yet replaced stays as passed.
			String miAppId = appInfo.metaData.getString("miAppID");
			String miAppKey = appInfo.metaData.getString("miAppKey");
			if(null != miAppId && !miAppId.isEmpty()) accessId = miAppId.substring(2,miAppId.length());
			if(null != miAppKey && !miAppKey.isEmpty()) accessKey = miAppKey.substring(2,miAppKey.length());
		} catch(Exception e){
			e.printStackTrace();
		}
		Log.v("VincentSDK", "registerPush appId=" + accessId + ",addKey=" + accessKey);
		// Registration goes ahead with whichever id and key remain after the overrides.
		MiPushClient.registerPush(this, accessId, accessKey);
	}

	//取消订阅
	public void unregisterPush() {
		MiPushClient.unregisterPush(this);
	}

	//订阅账号
	/**
	 * 设置别名，可以使用别名给设备发送消息。
	 * @param alias 别名
	 * @param category 目录
	 */
	public void setAlias(String alias, String category){
		// This and the alias, topic, pause, resume and accept-time wrappers below pass their
		// arguments unchanged to MiPushClient, with this activity as the context.
		MiPushClient.setAlias(this,alias,category);
	}
	//取消订阅账号
	public void unsetAlias(String alias, String category){
		MiPushClient.unsetAlias(this,alias,category);
	}
	//订阅某话题
	public void subscribe(String topic, String category){
		MiPushClient.subscribe(this,topic,category);
	}
	//取消订阅某话题
	public void unsubscribe(String topic, String category){
		MiPushClient.unsubscribe(this,topic,category);
	}
	/*
	 *此API用于暂停小米推送服务，以后可以使用resumePush，恢复小米推送服务
	 */
	//暂停推送
	public void pausePush(String category){
		MiPushClient.pausePush(this,category);
	}
	//恢复推送
	public void resumePush(String category){
		MiPushClient.resumePush(this,category);
	}
	//配置接收推送起止时间
	public void setAcceptTime(int startHour,int startMin, int endHour, int endMin, String category){
		MiPushClient.setAcceptTime(this,startHour,startMin,endHour,endMin,category);
	}

	public List<String> getAllAlias(){
		return MiPushClient.getAllAlias(this);
	}

	public List<String> getAllTopic(){
		return MiPushClient.getAllTopic(this);
	}

	public void reportMessageClicked(String msg_id){
		MiPushClient.reportMessageClicked(this, msg_id);
	}

	/**
	 * An IllegalAccessException from the manifest check is not caught here; it reaches the caller.
	 */
	public void checkManifest() throws IllegalAccessException {
		MiPushClient.checkManifest(this);
	}

	public  void clearNotification(){
		MiPushClient.clearNotification(this);
	}

	public void CopyTextToClipboard(final String strText) {
		if (clipboard == null) {
			// The static clipboard is fetched once through m_act on first use and then shared by
			// both clipboard methods.
			clipboard = (ClipboardManager) m_act.getSystemService(Context.CLIPBOARD_SERVICE);
		}

		if(clipboard != null) {
			// The clip label is the fixed text "data"; the new clip replaces the current primary
			// clip.
			ClipData textCd = ClipData.newPlainText("data", strText);
			clipboard.setPrimaryClip(textCd);
		}
		else
		{
			Log.v("VincentSDK", "CopyTextToClipboard can't get CLIPBOARD_SERVICE");
		}
	}

	public String GetTextFromClipboard() {
		if (clipboard == null) {
			clipboard = (ClipboardManager) m_act.getSystemService(Context.CLIPBOARD_SERVICE);
		}

		// Only the first item of a plain-text clip is read; an empty clipboard or any other type
		// returns "".
		if(clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
			return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		}
		else
		{
			Log.v("VincentSDK", "GetTextFromClipboard can't get CLIPBOARD_SERVICE");
		}
		return "";
	}
}
