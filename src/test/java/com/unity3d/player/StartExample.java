/*
 * Plays one session against MainAct in the order a game would: login, waited for with await, then
 * role data, pay, switch, share, photo save, push, clipboard, logout and finally two quits. It
 * uses MainActTest's idle and await helpers and a LoginVerifyServer with the same port and key. It
 * asserts nothing; what happened is read from the printed log and the two println lines.
 */
package com.unity3d.player;

import static com.unity3d.player.MainActTest.await;
import static com.unity3d.player.MainActTest.idle;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import loginverify.LoginVerifyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example, not part of the test run: plays the game's part, calling MainAct as Unity would,
 * and prints the log (what the game receives is tagged "Unity"). Confirming the exit ends the process,
 * as UCSDK calls System.exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActAndroidTest.FileImageDecoder.class)
public class StartExample {

    @Test
    public void play() throws Exception {
        // Prints each log line as it is written, instead of only keeping it in the shadow.
        ShadowLog.stream = System.out;
        // Port and key must match the manifest, or verification fails and await times out.
        new LoginVerifyServer(18638, MainActTest.APP_KEY);
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        idle();
        act.Login();
        await("OnLoginResult");
        // Sent after the login so that the role data is accepted rather than answered with -40.
        act.LogAccount(99, "hero", 12, 7, "S7", 1, 0, 0, "ally", 1700000000, "enterServer");
        act.Pay("p1", "gems", 6, 7, 99, 3);
        act.Switch();
        // Delivers the events queued by the role, pay and switch calls.
        idle();
        // With no WeChat package installed here, this share only shows the install toast.
        act.Share("PengYouQuan", "text", "hello");
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        act.SavePhoto(photo.getPath());
        act.registerPush("id", "key");
        act.setAlias("hero", null);
        act.subscribe("news", null);
        System.out.println("push aliases " + act.getAllAlias() + ", topics " + act.getAllTopic());
        act.CopyTextToClipboard("gift-code-42");
        System.out.println("clipboard: " + act.GetTextFromClipboard() + ", version " + act.getVersionInfo() + ", notch " + act.IsLiuHai());
        act.Logout();
        idle();
        // The first quit is cancelled, so the game keeps running.
        act.QuitGame();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The confirmed quit comes last, since it ends the process.
        act.QuitGame();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
