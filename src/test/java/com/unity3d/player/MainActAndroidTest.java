/*
 * Robolectric tests of MainAct's device-side calls: notch and navigation flags, WeChat sharing,
 * saving to the gallery, manifest and package values, push settings and the clipboard. Each test
 * gets a fresh Activity from start(), which drains the main looper so posted setup work has run.
 * start() also keeps the shadow package manager, so tests can declare features, install packages
 * or strip permissions. Results are read back from Robolectric shadows: toasts, started
 * activities, content-resolver inserts, broadcasts and shared preferences.
 */
package com.unity3d.player;

import static com.unity3d.player.MainActTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

/** What MainAct does through Android itself, WeChat and the push client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActAndroidTest.FileImageDecoder.class)
public class MainActAndroidTest {
    private MainAct act;
    private ShadowPackageManager packages;

    /** Robolectric's legacy ImageDecoder lacks API 35's file entry point: decode the file as a stream. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // The file's bytes go to the stream overload of nCreate through a new stream on the
            // same descriptor.
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
        }
    }

    @Before
    public void start() {
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        // Runs work posted during setup, such as the channel init event, before any test looks.
        idle();
        // Kept so tests can add features and packages or edit the live package info.
        packages = shadowOf(act.getPackageManager());
    }

    private static File image(int width, int height) throws Exception {
        File file = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the asked size is enough, because the tests only check sizes and
            // paths; PNG ignores the quality value.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void isLoginIsAlwaysTrue() {
        // Holds right after start, before any login has been made.
        assertTrue(act.IsLogin());
    }

    @Test
    public void notchAndNavigation() {
        assertFalse(act.IsLiuHai());
        // Declaring this system feature alone switches the answer to true.
        packages.setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(act.IsLiuHai());

        View decor = act.getWindow().getDecorView();
        // Clearing the flags first makes the check below see only what HideNavigation sets.
        decor.setSystemUiVisibility(0);
        act.HideNavigation();
        idle();
        // Exact equality, so no other flag may remain set.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());
    }

    @Test
    public void shareGoesToWeChat() throws Exception {
        act.Share("PengYouQuan", "text", "hello");
        idle();
        // Without the WeChat package installed, a share only shows this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package gets the signature the WeChat SDK itself expects, read from its private
        // field, so the SDK's app check passes.
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        packages.installPackage(weChat);
        act.Share("session", "text", "hello");
        // The SDK sends a share by starting an activity whose extras carry the request.
        Bundle sent = shadowOf(act.getApplication()).getNextStartedActivity().getExtras();
        assertEquals("hello", sent.getString("_wxtextobject_text"));
        // The scene "session" maps to the chat scene, and "PengYouQuan" maps to the timeline scene
        // checked below.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getInt("_wxapi_sendmessagetowx_req_scene"));

        File file = image(1920, 1080);
        act.Share("PengYouQuan", "img", file.getPath());
        sent = shadowOf(act.getApplication()).getNextStartedActivity().getExtras();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
        byte[] thumb = sent.getByteArray("_wxobject_thumbdata");
        Bitmap thumbnail = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertTrue(thumb.length < 32 * 1024);
        // The thumbnail keeps the aspect ratio at width 150: 1080 × 150 / 1920 = 84.375, which
        // gives a height of 84.
        assertEquals(150, thumbnail.getWidth());
        assertEquals(84, thumbnail.getHeight());
        // The image file is deleted once it has been shared.
        assertFalse(file.exists());
    }

    @Test
    public void savePhotoAddsItToTheGallery() throws Exception {
        File file = image(40, 30);
        act.SavePhoto(file.getPath());
        ShadowContentResolver media = shadowOf(act.getContentResolver());
        // The photo goes in as a new row of external images, and nothing is deleted.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.getInsertStatements().get(0).getUri());
        assertTrue(media.getDeletedUris().isEmpty());
        Intent scan = shadowOf(act.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + file.getPath(), scan.getDataString());
    }

    @Test
    public void reportsManifestAndPackageValues() {
        // Returned verbatim from the manifest; its state code 1 is the case that MainActTest
        // contrasts with code 0.
        assertEquals("{\"state\":{\"code\":1,\"msg\":\"ok\"},\"data\":{\"extension\":{\"gameId\":\"1203\",\"serverId\":\"7\",\"apiKey\":\"uc-api-key-81b3\"}}}", act.getChannelInfo());
        assertTrue(act.getQuitGame());
        assertEquals("1.0.0", act.getVersionInfo());
        assertEquals("1.0.0", act._GetVersionName());
        assertEquals("com.cyvatix.game.uc", act._GetPackageName());
    }

    @Test
    public void pushKeepsRegistrationAliasesAndTopics() {
        act.registerPush("id", "key");
        SharedPreferences push = act.getSharedPreferences("mipush", 0);
        // The stored values are not registerPush's arguments, so the test pins the values the app
        // registers.
        assertEquals("2882303761517000001", push.getString("appID", null));
        assertEquals("5601700000001", push.getString("appKey", null));
        act.setAlias("hero", null);
        act.setAlias("mage", null);
        act.subscribe("news", null);
        act.subscribe("sale", null);
        // Removing one alias and one topic leaves the others in place.
        act.unsetAlias("hero", null);
        act.unsubscribe("sale", null);
        assertEquals(Arrays.asList("mage"), act.getAllAlias());
        assertEquals(Arrays.asList("news"), act.getAllTopic());
        act.unregisterPush();
        // Unregistering clears the stored app id.
        assertNull(push.getString("appID", null));
    }

    @Test
    public void pushNeedsTheInternetPermission() throws Exception {
        act.checkManifest();
        // Edits the live package info, so the second check sees no requested permissions.
        packages.getInternalMutablePackageInfo(act.getPackageName()).requestedPermissions = new String[0];
        try {
            act.checkManifest();
            // An AssertionError is not caught below, so the test fails if checkManifest returns
            // normally.
            throw new AssertionError("no INTERNET permission passed");
        } catch (IllegalAccessException expected) {
        }
    }

    @Test
    public void clipboardCarriesPlainText() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", act.GetTextFromClipboard());
        act.CopyTextToClipboard("gift-code-42");
        assertEquals("gift-code-42", act.GetTextFromClipboard());
    }
}
