/*
 * Bridges a merged game SDK to the UC game SDK. init reads channel JSON and SDK parameters, checks
 * the network, then starts the UC SDK and registers an event receiver. That receiver's callbacks
 * report init, login, logout and exit results back to the absImpl singleton. Login state lives in
 * isLogin: the login-success event sets it, logout clears it, and it gates role submission.
 * Payments are built from PayParams, signed with an MD5 over the sorted fields plus the channel
 * apiKey, and handed to UC. When the host activity was only brought to front, it is finished and
 * every lifecycle hook returns early; init must run before any other call, since it supplies the
 * activity, game id, key and orientation.
 */
package com.cyvatix.channel.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.cyvatix.mergeSdk.merge.absImpl;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.mergeSdk.merge.utils.MD5Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSDK {

    /**
     * Filled from the channel info extension by parseChannelInfo; gameId, serverId and apiKey keep
     * these defaults when the channel state code is not 1.
     */
    private int gameId = 0;
    private int serverId = 0;
    private String apiKey = "";
    /**
     * Set true only by the login-success event and false only by the logout-success event;
     * submitExtendData refuses to send role data while it is false.
     */
    private boolean isLogin = false;

    private static UCSDK instance;
    private Activity mContext;

    /**
     * Holds the boxed Integer read from the ORIENTATION SDK parameter; ucSdkInit compares it with
     * the portrait constant, so init must set it first.
     */
    private Object mOrientation;

    /**
     * True when initSDK found the activity brought to front and finished it; every lifecycle hook
     * then returns at once, and onDestroy skips unregistering a receiver that was never
     * registered.
     */
    public boolean mRepeatCreate = false;
    // UC SDK 事件回调
    private SDKEventReceiver mEventReceiver = new SDKEventReceiver() {
        // Once initSDK registers the receiver, the UC SDK calls these private methods by the event
        // id in each Subscribe annotation, and each one turns a UC outcome into a call on sdkImpl.
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.e("UC init", "初始化成功");
            sdkImpl.onInit();

        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.e("UC init", "初始化失败");
            sdkImpl.onResult(2, msg);
        }

        // Wraps the session id as {"data":{"sid":...}} for onLoginResult, and only after that call
        // marks the user as logged in.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            JSONObject data = new JSONObject();
            JSONObject token = new JSONObject();
            try {
                token.put("sid", sid);
                data.put("data", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("UC Login SUCCESS", "sid received");
            sdkImpl.onLoginResult(data.toString());
            isLogin = true;
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            Log.e("UC login", "登录失败," + msg);
            sdkImpl.onResult(-30, msg);
        }

        // Only logs the created order; no payment success is reported to sdkImpl here, so the
        // order's outcome is left to the server side.
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'",
                        orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'",
                        orderInfo.getPayWayName()));
                Log.i("pay order", "此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = "
                        + sb);
            }
        }

        // Logs the order when the pay screen closes; nothing is reported back to sdkImpl.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'",
                        orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'",
                        orderInfo.getPayWayName()));
                Log.i("pay close", "支付界面关闭: callback orderInfo = " + sb);
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            isLogin = false;
            Log.e("UC logout", "登出成功");
            sdkImpl.onLogout();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.e("UC logout", "登出失败");
            sdkImpl.onResult(14, "登出失败");
        }

        // Reports exit to sdkImpl and then ends the whole process with System.exit, so nothing
        // runs after onExit.
        @Subscribe(event = 15)
        private void onExitSucc() {
            Log.e("UC exit", "退出成功");
            sdkImpl.onExit();
            System.exit(0);
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            Log.e("UC exit", "取消退出");
        }
    };
    private absImpl sdkImpl;

    /**
     * Private, so the single shared instance comes only from getInstance; the absImpl singleton is
     * captured once here.
     */
    private UCSDK() {
        sdkImpl = absImpl.getInstance();
    }


    /**
     * Creates the instance lazily on first call; UCPay and UCUser both take it in their field
     * initialisers, so they share all state.
     */
    public static UCSDK getInstance() {
        if (instance == null) {
            instance = new UCSDK();
        }

        return instance;
    }



    /**
     * The context must be an Activity. Order matters: the activity and channel data must be in
     * place before initSDK reads the intent and ucSdkInit uses gameId and mOrientation.
     */
    public void init(Context context) { // 渠道SDK初始化
        mContext = (Activity) context;
        parseChannelInfo();
        parseSDKParams(sdkImpl.getSDKParams());

        initSDK();
    }

    /**
     * A launch intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a duplicate creation, which is
     * finished without touching the UC SDK. Otherwise the receiver is registered even when the
     * network dialog postponed initialisation, so the later retry needs no new registration.
     */
    private void initSDK() {
        if ((mContext.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                != 0) {
            LogUtil.e("onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            mContext.finish();
        } else {
            String pullupInfo = getPullupInfo(mContext.getIntent());
            ucNetworkAndInitUCGameSDK(pullupInfo);
            UCGameSdk.defaultSdk().registerSDKEventReceiver(mEventReceiver);
        }

    }

    /**
     * Returns the intent's data URI string, or null when there is no intent or no data; the result
     * is passed to UC as pullup_info.
     */
    private String getPullupInfo(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            return intent.getDataString();
        }
    }

    /**
     * With no active connection, a dialog offers settings or quitting. Settings opens with request
     * code 0, which onActivityResult uses to call this method again, so the check repeats until
     * the network is up or the user quits the process.
     */
    public void ucNetworkAndInitUCGameSDK(String pullUpInfo) {
        if (!isNetworkConnected()) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this.mContext);
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    UCSDK.this.mContext.startActivityForResult(intent, 0);
                }
            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            ab.show();
        } else {
            // 初始化
            ucSdkInit(pullUpInfo);
        }
    }

    /**
     * gameId comes from parseChannelInfo and mOrientation from parseSDKParams; any orientation
     * value other than the portrait constant selects UC landscape.
     */
    private void ucSdkInit(String pullUpInfo) {

        // 设置游戏参数
        GameParamInfo gpi = new GameParamInfo();

        gpi.setGameId(gameId);

        // SDK参数 ORIENTATION 为竖屏时竖屏，否则横屏
        gpi.setOrientation(mOrientation.equals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                ? UCOrientation.PORTRAIT : UCOrientation.LANDSCAPE);

        gpi.setEnablePayHistory(true);
        gpi.setEnableUserChange(true);

        // SDK运行参数
        SDKParams sdkParams = new SDKParams();

        // sdk日志等级
        sdkParams.put("logLevel", UCLogLevel.DEBUG);

        // 游戏参数
        sdkParams.put("gameParams", gpi);

        // May be null when the activity was started without a data URI.
        sdkParams.put("pullup_info", pullUpInfo);

        // A missing activity is only printed and no failure reaches sdkImpl; UC reports init
        // success or failure through the receiver events.
        try {
            // 初始化SDK
            UCGameSdk.defaultSdk().initSdk(mContext, sdkParams);
            Log.d("6kwan", "开始初始化");
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

    }

    /**
     * The login outcome arrives later through the receiver; only the two synchronous UC exceptions
     * are reported here, both with code -30 and the exception message.
     */
    public void login() {
        try {
            UCGameSdk.defaultSdk().login(mContext, null);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            sdkImpl.onResult(-30, e.getMessage());
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            sdkImpl.onResult(-30, e.getMessage());
        }
    }

    /**
     * Only logs; no account switch is requested from UC.
     */
    public void switchLogin() {
        Log.d("6kwan", "switchLogin");
    }

    /**
     * The logout result arrives through the receiver events, which clear isLogin; exceptions here
     * are only printed.
     */
    public void logout() {
        try {
            UCGameSdk.defaultSdk().logout(mContext, null);
            LogUtil.e("logout");
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds string fields from PayParams and the merged user id, signs them, then sends fields
     * and sign together to UC. signType is sent but left out of the signature, and any null field
     * value is sent but not signed.
     */
    public void pay(PayParams params) {

        Map<String, String> paymentInfos = new HashMap<>();
        paymentInfos.put("callbackInfo", params.getExtension());
        paymentInfos.put("serverId", params.getServerID());
        paymentInfos.put("roleId", params.getRoleID());
        paymentInfos.put("roleName", params.getRoleName());
        // Numbers become strings by concatenation with an empty string, so the signed text is
        // their default string form.
        paymentInfos.put("grade", params.getRoleLevel() + "");
        paymentInfos.put("amount", params.getPrice() + "");
        paymentInfos.put("cpOrderId", params.getOrderID());
        paymentInfos.put("accountId", sdkImpl.getSDKUserID());
        paymentInfos.put("signType", "MD5");
        // Signed before sign is added to the parameters, so the signature never covers itself.
        String sign = sign(paymentInfos);
        Map<String, Object> paymentInfoObject = new HashMap<String, Object>();
        paymentInfoObject.putAll(paymentInfos);
        SDKParams sdkParams = new SDKParams();
        sdkParams.putAll(paymentInfoObject);
        sdkParams.put("sign", sign);
        try {
            UCGameSdk.defaultSdk().pay(mContext, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends role data only after the receiver has reported a login; otherwise sdkImpl gets code
     * -40 and nothing goes to UC.
     */
    public void submitExtendData(UserExtraData extraData) { // 提交角色

        if (!isLogined()) {
            sdkImpl.onResult(-40, "the user not logined.");
        } else {

            long ctTime = extraData.getRoleCTime();

            SDKParams params = new SDKParams();
            params.put("roleId", extraData.getRoleID());
            params.put("roleName", extraData.getRoleName());// 角色昵称
            // Role level is boxed as Long and the server id turned into a string before being
            // handed to UC.
            params.put("roleLevel", Long.valueOf(extraData.getRoleLevel()));// 角色等级
            params.put("roleCTime", ctTime);// 角色创建时间
            params.put("zoneId", extraData.getServerID() + "");// 游戏区服ID
            params.put("zoneName", extraData.getServerName());// 游戏区服名称
            try {

                LogUtil.e("submitExtendData...." + ctTime);


                UCGameSdk.defaultSdk().submitRoleData(mContext, params);


            } catch (AliNotInitException e) {
                e.printStackTrace();
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
        }
    }

    public void realNameRegister() {

    }

    private boolean isLogined() {
        return isLogin;
    }

    /**
     * The outcome comes back as the exit-success event, which ends the process, or the cancel
     * event, which only logs.
     */
    public void exit() {
        try {
            UCGameSdk.defaultSdk().exit(mContext, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * The getInt result is stored boxed in mOrientation for the equals check in ucSdkInit.
     */
    private void parseSDKParams(com.cyvatix.mergeSdk.merge.param.SDKParams sdkParams) {
        this.mOrientation = sdkParams.getInt("ORIENTATION");
    }

    private void parseChannelInfo() {

        // The cleaning strips every backslash, then unwraps quoted objects, so
        // {"data":"{\"extension\":{}}"} becomes {"data":{"extension":{}}} and the nested parts
        // read as objects; backslashes inside values are removed too.
        String channelInfo = sdkImpl.getChannelInfo();
        //格式化清洗数据
        channelInfo = channelInfo.replaceAll("\\\\", "").replaceAll("\"\\{", "\\{").replaceAll("\\}\"", "\\}");
        try {
            JSONObject jsonObject = new JSONObject(channelInfo);
            JSONObject stateObj = jsonObject.optJSONObject("state");
            // A state code other than 1 reports -10 with the channel message and returns, leaving
            // gameId, serverId and apiKey at their defaults.
            if (stateObj.optInt("code") != 1) {
                sdkImpl.onResult(-10, "初始化时获取渠道信息失败,MSG:" + stateObj.optString("msg", ""));
                return;
            }
            JSONObject dataObj = jsonObject.optJSONObject("data");
            JSONObject extensionObj = dataObj.optJSONObject("extension");
            // gameId is required here, while serverId falls back to 0 and apiKey to empty when
            // absent.
            gameId = Integer.parseInt(extensionObj.optString("gameId"));
            serverId = Integer.parseInt(extensionObj.optString("serverId", "0"));
            apiKey = extensionObj.optString("apiKey", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 参数签名
     */
    private String sign(Map<String, String> paramMap) {
        // TreeMap orders keys by natural String order, so the pay fields are signed as accountId,
        // amount, callbackInfo, cpOrderId, grade, roleId, roleName, serverId; sign, signType and
        // null values are skipped.
        Map<String, String> sortedParam = new TreeMap<String, String>(paramMap);
        StringBuilder stringBuilder = new StringBuilder(1024);
        for (Map.Entry<String, String> p : sortedParam.entrySet()) {
            if (!"sign".equals(p.getKey()) && !"signType".equals(p.getKey())) {
                if (p.getValue() != null) {
                    // Pairs are joined with no separator, so accountId=u1 followed by amount=6
                    // gives accountId=u1amount=6.
                    stringBuilder.append(p.getKey())
                            .append("=").append(p.getValue());
                }
            }
        }
        // The key goes last, so accountId=u1amount=6 becomes that text followed directly by
        // apiKey.
        stringBuilder.append(apiKey);

        // Removes every ampersand before hashing, including any inside field values or the key.
        String signSrc = stringBuilder.toString().replaceAll("&", "");

        return MD5Utils.getMD5(signSrc);
    }

    /**
     * Unregisters the receiver only for an activity that went through initSDK's normal branch.
     */
    public void onDestroy() {
        if (mRepeatCreate) {
            LogUtil.e("onDestroy is repeat activity!");
            return;
        } else {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mEventReceiver);
        }

    }

    /**
     * Request code 0 is the network settings screen opened by the no-network dialog; returning
     * from it retries the network check and initialisation.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRepeatCreate) {
            LogUtil.e("onActivityResult is repeat activity!");
            return;
        }
        if (requestCode == 0) { // 从网络设置返回
            ucNetworkAndInitUCGameSDK(getPullupInfo(mContext.getIntent()));
        }
    }

    /**
     * This hook and the ones after it do nothing beyond the repeat-activity check.
     */
    public void onPause() {
        if (mRepeatCreate) {
            LogUtil.e("onPause is repeat activity!");
            return;
        }
    }

    public void onResume() {
        if (mRepeatCreate) {
            LogUtil.e("onResume is repeat activity!");
            return;
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (mRepeatCreate) {
            LogUtil.e("onNewIntent is repeat activity!");
            return;
        }
    }

    public void onStop() {
        if (mRepeatCreate) {
            LogUtil.e("onStop is repeat activity!");
            return;
        }
    }

    public void onRestart() {
        if (mRepeatCreate) {
            LogUtil.e("onRestart is repeat activity!");
            return;
        }
    }

    public void onStart() {
        if (mRepeatCreate) {
            LogUtil.e("onStart is repeat activity!");
            return;
        }
    }


    /**
     * True only when an active network exists and reports connected; it checks the interface, not
     * whether a host is reachable.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this.mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Pings a public host three times and blocks until the process ends; the result is true only
     * for exit status 0, and false on an I/O failure or interruption.
     */
    public boolean isNetworkOnline() {
        boolean blnpingIsSuccess = false;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("ping -c 3 www.baidu.com");
            int exitValue = ipProcess.waitFor();
            Log.i("Avalible", "Process:" + exitValue);
            if (exitValue == 0) {
                // 网络畅通
                blnpingIsSuccess = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return blnpingIsSuccess;
    }

}
