// Plain stand-in for the UC game SDK, a sign-in and billing service that is not rebuilt here:
// it keeps the callbacks and the activity's life-cycle state, answers init and asks before exit.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.util.HashMap;

public class UCGameSdk {
    public static final int EXIT_CONFIRMED = 10;
    public static final int EXIT_CANCELED = 11;

    private static final UCGameSdk sdk = new UCGameSdk();

    /** What init answers; only a test sets another. */
    public int initResult = 0;
    public ActivityLifeCycle state;
    private final HashMap<Integer, Object> callbacks = new HashMap<Integer, Object>();

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    /** type 0: the init result listener, type 1: the pay result listener */
    public void setCallback(int type, Object listener) {
        callbacks.put(type, listener);
    }

    public Object getCallback(int type) {
        return callbacks.get(type);
    }

    @SuppressWarnings("unchecked")
    public void init(Activity activity, Bundle data) {
        ((UCCallbackListener<String>) callbacks.get(0)).callback(initResult,
                initResult == 0 ? "" : "init failed: " + initResult);
    }

    public void lifeCycle(Activity activity, ActivityLifeCycle state) {
        this.state = state;
    }

    public void exit(Activity activity, final UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Leave the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(EXIT_CONFIRMED, "exit");
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(EXIT_CANCELED, "stay");
                    }
                }).create().show();
    }
}
