// Replacement for the Xiaomi push client (not served by any registry): written from MainAct's calls alone.
// It keeps each app's push registration, aliases, topics and switches in SharedPreferences; it reaches no push server.
package com.xiaomi.mipush.sdk;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MiPushClient {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    private static void change(Context context, String key, String value, boolean add) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, Collections.<String>emptySet()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs(context).edit().putStringSet(key, values).apply();
    }

    private static List<String> list(Context context, String key) {
        List<String> values = new ArrayList<>(prefs(context).getStringSet(key, Collections.<String>emptySet()));
        Collections.sort(values);
        return values;
    }

    /**
     * Stores the ids at once and sends nothing back. The Xiaomi client registers asynchronously
     * and reports the outcome to the app's PushMessageReceiver in onReceiveRegisterResult.
     */
    public static void registerPush(Context context, String appID, String appKey) {
        prefs(context).edit().putString("appID", appID).putString("appKey", appKey).apply();
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("appID").remove("appKey").apply();
    }

    /**
     * Applies the alias at once, with no callback. The Xiaomi client reports the outcome of alias
     * and topic commands through PushMessageReceiver.onCommandResult.
     */
    public static void setAlias(Context context, String alias, String category) {
        change(context, "alias", alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        change(context, "alias", alias, false);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, "topic", topic, true);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, "topic", topic, false);
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).apply();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        prefs(context).edit().putString("acceptTime",
                String.format(Locale.ROOT, "%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin)).apply();
    }

    public static List<String> getAllAlias(Context context) {
        return list(context, "alias");
    }

    public static List<String> getAllTopic(Context context) {
        return list(context, "topic");
    }

    public static void reportMessageClicked(Context context, String msgId) {
        change(context, "clicked", msgId, true);
    }

    /** Push needs the network: the app's manifest must ask for INTERNET. */
    public static void checkManifest(Context context) throws IllegalAccessException {
        String[] permissions;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalAccessException(e.toString());
        }
        if (permissions == null || !Arrays.asList(permissions).contains(Manifest.permission.INTERNET)) {
            throw new IllegalAccessException("the manifest lacks " + Manifest.permission.INTERNET);
        }
    }

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
