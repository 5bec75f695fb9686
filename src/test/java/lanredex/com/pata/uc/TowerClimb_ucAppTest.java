/*
 * Robolectric tests of TowerClimb_ucApp as the game's host. Each builds the activity and reads the
 * engine's public fields to check what setup gave it: the options, the view tree, answers to game
 * calls, life-cycle forwarding and the back-key exit dialog. Network state and device id are set
 * through shadows before the activity is built, because setup reads them.
 */
package lanredex.com.pata.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;

import java.io.File;
import java.util.Arrays;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TowerClimb_ucAppTest {
    /**
     * JUnit makes a new instance for each test, so this is that test's application, and shadows
     * set on its services apply to the activity built next.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launchesTheGameOnlineWithTheLoadingView() {
        // setupActivity runs create, start and resume, so the engine has been configured and
        // initialised before the assertions.
        TowerClimb_ucApp activity = Robolectric.setupActivity(TowerClimb_ucApp.class);
        EgretGameEngine engine = activity.getGameEngine();

        assertEquals(new File(activity.getFilesDir(), "egret").getAbsolutePath(),
                engine.options.get("egret.runtime.egretRoot"));
        assertEquals("local", engine.options.get("egret.runtime.gameId"));
        // With the network up, the loader URL is the remote update-info address and the update URL
        // is empty.
        assertEquals("https://server-sh.game.example/app/updateInfo?gameid=652634",
                engine.options.get("egret.runtime.loaderUrl"));
        assertEquals("", engine.options.get("egret.runtime.updateUrl"));
        // The engine's view must be the first child of the content root, and the loading view sits
        // inside that view, not directly in the content.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(engine.game_engine_get_view(), content.getChildAt(0));
        assertTrue(engine.loadingView instanceof GameLoadingView);
        assertSame(engine.game_engine_get_view(), engine.loadingView.getParent());
    }

    @Test
    public void loadsTheBundledZipWithNoNetwork() {
        // All networks are disconnected before setup, so the activity picks the bundled zip name
        // as the loader URL instead of the remote address.
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        TowerClimb_ucApp activity = Robolectric.setupActivity(TowerClimb_ucApp.class);

        assertEquals("game_code_170726235533.zip",
                activity.getGameEngine().options.get("egret.runtime.loaderUrl"));
    }

    @Test
    public void answersTheGamesCalls() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("358240051111110");
        EgretGameEngine engine = Robolectric.setupActivity(TowerClimb_ucApp.class).getGameEngine();

        // Each call reaches, by reflection, callback(String) of the interface registered under
        // that name, and every answer lands in engine.sent as "name message".
        engine.callFromGame("RuntimeInterface", "hello");
        engine.callFromGame("getScreenSize", "");
        engine.callFromGame("getDeviceID", "");

        // 320_470 is width_height of Robolectric's default screen, and the device id is the one
        // set above.
        assertEquals(Arrays.asList("EgretInterface A message from runtime",
                "onScreenSize 320_470", "onDeviceID 358240051111110"), engine.sent);
        // get(0) needs hello to be the first message logged under TAG, so nothing may log under it
        // earlier during setup.
        assertEquals("hello", ShadowLog.getLogsForTag(TowerClimb_ucApp.TAG).get(0).msg);
    }

    @Test
    public void pauseResumeAndStopReachTheEngineAndTheSdk() {
        // setup() does what setupActivity does but keeps the controller, so the test can drive the
        // later life-cycle steps.
        ActivityController<TowerClimb_ucApp> controller =
                Robolectric.buildActivity(TowerClimb_ucApp.class).setup();
        EgretGameEngine engine = controller.get().getGameEngine();

        controller.pause();
        assertEquals("paused", engine.state);
        // The SDK object is a single shared instance, so its last recorded life-cycle state can be
        // read directly.
        assertEquals(ActivityLifeCycle.LIFE_ON_PAUSE, UCGameSdk.defaultSdk().state);
        controller.resume();
        assertEquals("resumed", engine.state);
        assertEquals(ActivityLifeCycle.LIFE_ON_RESUME, UCGameSdk.defaultSdk().state);
        // Stop is only reached through pause, as Android orders it; here only the SDK's state is
        // checked afterwards.
        controller.pause().stop();
        assertEquals(ActivityLifeCycle.LIFE_ON_STOP, UCGameSdk.defaultSdk().state);
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        TowerClimb_ucApp activity = Robolectric.setupActivity(TowerClimb_ucApp.class);

        // The negative button is the SDK's Stay: the activity keeps running and the engine stays
        // resumed. The positive Exit finishes it and stops the engine.
        pressBackAndAnswer(activity, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals("resumed", activity.getGameEngine().state);

        pressBackAndAnswer(activity, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals("stopped", activity.getGameEngine().state);
    }

    private void pressBackAndAnswer(TowerClimb_ucApp activity, int button) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Assumes the back press put the SDK's exit dialog up; the idle afterwards runs whatever
        // the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
