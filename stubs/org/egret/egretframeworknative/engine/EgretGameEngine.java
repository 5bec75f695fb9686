// Plain stand-in for the Egret runtime, a whole engine that is not rebuilt here: it keeps the
// options, shows the loading view and says which game it would load, but loads and runs nothing.
// It passes the game's calls to the app's interfaces and prints what the app sends to the game.
package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EgretGameEngine {
    public HashMap<String, Object> options;
    public View loadingView;
    public String state = "created";
    /** What the game has received, "name message" each. */
    public final List<String> sent = new ArrayList<String>();

    private final HashMap<String, Object> interfaces = new HashMap<String, Object>();
    private FrameLayout view;

    public void game_engine_set_options(HashMap<String, Object> options) {
        this.options = options;
    }

    public void game_engine_set_loading_view(View loadingView) {
        this.loadingView = loadingView;
    }

    public void game_engine_init(Context context) {
        view = new FrameLayout(context);
        view.addView(loadingView);
        System.out.println("engine: would load game " + options.get("egret.runtime.gameId")
                + " from " + options.get("egret.runtime.loaderUrl")
                + " into " + options.get("egret.runtime.egretRoot"));
    }

    public View game_engine_get_view() {
        return view;
    }

    public void setRuntimeInterface(String name, Object runtimeInterface) {
        interfaces.put(name, runtimeInterface);
    }

    public void callEgretInterface(String name, String message) {
        System.out.println("game <- " + name + " " + message);
        sent.add(name + " " + message);
    }

    public void call(String name, String message) {
        callEgretInterface(name, message);
    }

    /** The game's side: a call to the runtime interface registered under name. */
    public void callFromGame(String name, String message) throws Exception {
        Object runtimeInterface = interfaces.get(name);
        if (runtimeInterface == null) {
            System.out.println("engine: no runtime interface " + name);
            return;
        }
        Method callback = runtimeInterface.getClass().getMethod("callback", String.class);
        callback.setAccessible(true);
        callback.invoke(runtimeInterface, message);
    }

    public void game_engine_onPause() {
        state = "paused";
    }

    public void game_engine_onResume() {
        state = "resumed";
    }

    public void game_engine_onStop() {
        state = "stopped";
    }
}
