/*
 * Tests what the app does with the game's pay, share and init calls. The answers are set through
 * static switches on the SDK classes: SDKCore.setPaid and UCGameSdk.initResult. Each test builds
 * an activity through gameCalls and plays one game call. It then checks the dialog on screen, the
 * started activity or what was sent back to the game.
 */
package lanredex.com.pata.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UCSdkManagerTest {
    /**
     * Kept so the share tests can read which activities were started.
     */
    private TowerClimb_ucApp activity;

    /**
     * Resets shared state that outlives the test object, so a paid or failing-init setting cannot
     * carry into the next test.
     */
    @After
    public void unpaidAndInitOk() {
        SDKCore.setPaid(false);
        UCGameSdk.defaultSdk().initResult = 0;
    }

    /**
     * The activity must be set up first so its interfaces are registered; the idle then runs
     * dialogs and work posted by the call.
     */
    private EgretGameEngine gameCalls(String name, String message) throws Exception {
        activity = Robolectric.setupActivity(TowerClimb_ucApp.class);
        activity.getGameEngine().callFromGame(name, message);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getGameEngine();
    }

    private void assertDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle());
        assertEquals(message, shadowOf(dialog).getMessage());
    }

    @Test
    public void unpaidShowsThePayError() throws Exception {
        // The game's name, cost and ext reach the pay intent as product name, amount and attach
        // info. The paid test reads them back as PRO_NAME gold, PAY_MONEY 6 and ATTACH_INFO x1.
        EgretGameEngine engine = gameCalls("payForProduct", "{\"name\":\"gold\",\"cost\":\"6\",\"ext\":\"x1\"}");

        // Unpaid, the SDKError text Not paid: gold is shown under Pay Error, and the game gets no
        // answer.
        assertDialog("Pay Error", "Not paid: gold");
        assertTrue(engine.sent.isEmpty());
    }

    @Test
    public void paidSendsTheOrderToTheGame() throws Exception {
        SDKCore.setPaid(true);
        EgretGameEngine engine = gameCalls("payForProduct", "{\"name\":\"gold\",\"cost\":\"6\",\"ext\":\"x1\"}");

        // Reads the last entry, so answers sent to the game earlier do not matter.
        String sent = engine.sent.get(engine.sent.size() - 1);
        assertTrue(sent, sent.startsWith("onPaySuccess "));
        // Strips the 13-character prefix "onPaySuccess " and parses the rest as the order JSON.
        JSONObject order = new JSONObject(sent.substring("onPaySuccess ".length()));
        assertEquals("gold", order.getString("PRO_NAME"));
        assertEquals("6", order.getString("PAY_MONEY"));
        assertEquals("x1", order.getString("ATTACH_INFO"));
    }

    @Test
    public void noPayWithoutACost() throws Exception {
        // Without a cost no payment starts: no dialog appears and nothing is sent.
        EgretGameEngine engine = gameCalls("payForProduct", "{\"name\":\"gold\",\"ext\":\"x1\"}");

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(engine.sent.isEmpty());
    }

    @Test
    public void initFailureShowsTheInitError() throws Exception {
        // Init then answers code 1 with the message init failed: 1, which the app is expected to
        // show under Init Error.
        UCGameSdk.defaultSdk().initResult = 1;
        gameCalls("RuntimeInterface", "");

        assertDialog("Init Error", "init failed: 1");
    }

    @Test
    public void sharesThroughTheShareSheet() throws Exception {
        // The share text becomes desc, a space, then linkUrl, and success is sent with an empty
        // message, hence the trailing space.
        EgretGameEngine engine = gameCalls("share", "{\"linkUrl\":\"http://localhost/t\","
                + "\"desc\":\"I climbed 12 floors\",\"imgUrl\":\"http://localhost/i.png\"}");

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I climbed 12 floors http://localhost/t", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("onShareSuccess ", engine.sent.get(0));
    }

    @Test
    public void sharesNothingWithoutAnImage() throws Exception {
        // Without imgUrl nothing is shared: no activity starts and the game gets no answer.
        EgretGameEngine engine = gameCalls("share", "{\"linkUrl\":\"http://localhost/t\",\"desc\":\"x\"}");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(engine.sent.isEmpty());
    }
}
