/*
 * Runs the activity under Robolectric as a scripted console session. Device id and network state
 * are set before the activity is built, and then each script line is replayed. After every step
 * the main looper is drained and any new dialog, started activities and finishing are printed. The
 * field shown carries the dialog seen last from one step to the next, so each dialog prints once
 * and ok or cancel act on it.
 */
package lanredex.com.pata.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the activity as Android would, then plays the game's calls from -Dcalls=FILE, a line
 * each: "NAME MESSAGE" is a call from the game, "back" presses the back key, "ok" / "cancel"
 * press a button of the dialog on screen. -Ddevice.id=ID sets the device's id, -Dnetwork=off
 * starts with no network up.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Latest dialog found by the previous showScreen, possibly null or dismissed; a script's ok or
     * cancel must follow a step that put a dialog up.
     */
    private AlertDialog shown;

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, because setup reads device and network state; the
        // tests show the loader URL chosen from the network state then.
        if (System.getProperty("device.id") != null) {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                    .setDeviceId(System.getProperty("device.id"));
        }
        // Only the exact value off counts, and it marks every network the connectivity service
        // lists as DISCONNECTED.
        if ("off".equals(System.getProperty("network"))) {
            for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
                shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            }
        }
        ActivityController<TowerClimb_ucApp> controller =
                Robolectric.buildActivity(TowerClimb_ucApp.class).create().start().resume();
        TowerClimb_ucApp activity = controller.get();
        // Prints what start-up alone produced, such as an init error dialog, before the first
        // script line runs.
        showScreen(activity);
        // Paths.get throws if -Dcalls is absent, so the property is required.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // The limit 2 keeps spaces in the message: payForProduct {"a": 1} gives payForProduct
            // and {"a": 1}, while a bare name gives one element and the message "".
            String[] call = line.split(" ", 2);
            // Whole-line matches come first, so a game call named back needs a message to reach
            // the engine: back x goes to callFromGame("back", "x").
            if (line.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else if (line.equals("ok") || line.equals("cancel")) {
                shown.getButton(line.equals("ok") ? AlertDialog.BUTTON_POSITIVE
                        : AlertDialog.BUTTON_NEGATIVE).performClick();
            } else {
                // A name with no registered interface is only printed by the engine and skipped.
                activity.getGameEngine().callFromGame(call[0], call.length > 1 ? call[1] : "");
            }
            showScreen(activity);
        }
        // Ends in the order Android would, so pause and stop reach the engine and the SDK before
        // destroy.
        controller.pause().stop().destroy();
    }

    private void showScreen(TowerClimb_ucApp activity) {
        // Runs work posted during the step, so its dialogs and started activities exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Comparing with shown keeps a dialog still open from an earlier step from printing again;
        // isShowing skips dismissed ones.
        if (dialog != null && dialog != shown && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": "
                    + shadowOf(dialog).getMessage());
        }
        shown = dialog;
        // Drains the queue of started intents. A share chooser wraps the send intent in
        // EXTRA_INTENT, so its action and text are printed after the chooser's action.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + started.getAction() + (inner == null ? ""
                    : " " + inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT)));
        }
        // Once finish has been called this prints again after every later step.
        if (activity.isFinishing()) {
            System.out.println("activity finished");
        }
    }
}
