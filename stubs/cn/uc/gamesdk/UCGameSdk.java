// Stand-in for the UC game SDK (not served by any registry): written from UCSDK's calls alone.
// A plain sign-in and billing stand-in: sign-in hands out a fresh session id, billing always ends unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();

    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private boolean inited;
    private String sid;
    private SDKParams roleData;
    private SDKParams payParams;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Event 1, or event 2 when the game parameters carry no game id. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        GameParamInfo game = (GameParamInfo) params.get("gameParams");
        inited = game != null && game.getGameId() != 0;
        if (inited) {
            post(1, null);
        } else {
            post(2, "no game id");
        }
    }

    /** Event 4 with a fresh session id. */
    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        sid = UUID.randomUUID().toString();
        post(4, sid);
    }

    /** Event 13, or 14 when nobody is logged in. */
    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(sid == null ? 14 : 13, null);
        sid = null;
    }

    /** Event 7 for the order made here, then event 8: the pay screen closed unpaid. */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        payParams = params;
        OrderInfo order = new OrderInfo("uc" + UUID.randomUUID().toString().replace("-", ""),
                Float.parseFloat(String.valueOf(params.get("amount"))), 0, "unpaid");
        post(7, order);
        post(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        roleData = params;
    }

    /** Asks the player: confirm gives event 15, cancel event 16. */
    public void exit(final Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(15, null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(16, null);
                    }
                })
                .show();
    }

    /** The role data that submitRoleData got last. */
    public SDKParams getRoleData() {
        return roleData;
    }

    /** The parameters that pay got last, sign included. */
    public SDKParams getPayParams() {
        return payParams;
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    /** Delivers the event later on the main thread to every receiver registered by then. */
    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            method.setAccessible(true);
                            try {
                                method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : new Object[]{arg});
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException("event " + event, e);
                            }
                        }
                    }
                }
            }
        });
    }
}
