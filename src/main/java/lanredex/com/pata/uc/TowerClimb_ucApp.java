/*
 * Runs the game as a full-screen Android activity that hosts the Egret native engine and passes
 * each activity lifecycle event on to the UC game SDK. onCreate picks the script source from the
 * network state, then builds the options map from the fields that choice filled in. It registers
 * two runtime interfaces and a loading view before it starts the engine. Only after that does it
 * initialise UCSdkManager, which adds its own interfaces through getGameEngine. The back key does
 * not close the activity directly: it opens the SDK's exit flow.
 */
package lanredex.com.pata.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import java.io.File;
import java.util.HashMap;

import org.egret.egretframeworknative.engine.EgretGameEngine;

public class TowerClimb_ucApp extends Activity {
    protected static final String TAG = "TowerClimb_ucApp";

    private EgretGameEngine gameEngine;

    private String egretRoot;
    private String gameId;
    private String loaderUrl;
    private String updateUrl;

    private static final String EGRET_ROOT = "egret";
    private static final String EGRET_PUBLISH_ZIP = "game_code_170726235533.zip";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The engine receives an absolute path inside the app's private files directory, not a
        // relative name.
        egretRoot = new File(getFilesDir(), EGRET_ROOT).getAbsolutePath();
        gameId = "local";

        // online update info when a network is up, otherwise the bundled zip
        if (isNetworkAvailable()) {
            setLoaderUrl(1);
        }
        else {
            setLoaderUrl(0);
        }
    
        // getGameOptions reads loaderUrl and updateUrl, so setLoaderUrl has to run before this
        // point.
        gameEngine = new EgretGameEngine();
        gameEngine.game_engine_set_options(getGameOptions());//set initial options

        // The loading view and the runtime interfaces are attached before game_engine_init, so
        // they are in place when the engine starts.
        gameEngine.game_engine_set_loading_view(new GameLoadingView(this));
        setInterfaces();

        gameEngine.game_engine_init(this);
        setContentView(gameEngine.game_engine_get_view()); //set to main view

        // This comes after the engine is created, because UCSdkManager.init reaches the engine
        // through getGameEngine to register getDeviceID, payForProduct and share.
        UCSdkManager.getInstance().init(this);

        UCGameSdk.defaultSdk().lifeCycle(this,
                ActivityLifeCycle.LIFE_ON_CREATE);
    }

    /**
     * Returns true as soon as it finds a network in the CONNECTED state. It returns false when the
     * service is missing, when the network list is null or empty, or when no entry is connected.
     * Entries after the first connected one are never printed.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conn = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo[] info = conn.getAllNetworkInfo();
            if (info != null &&info.length>0)
            {
                for (int i = 0; i <info.length ; i++) {
                    System.out.println(i+"===状态==="+info[i].getState());
                    System.out.println(i+"===类型==="+info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } 
        return false;
    }

    //set the runtime interfaces for egret
    private void setInterfaces() {

        // Logs the message from the game and replies on EgretInterface with fixed text, whatever
        // the message said.
        gameEngine.setRuntimeInterface("RuntimeInterface", new IRuntimeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, message);
                gameEngine.callEgretInterface("EgretInterface", "A message from runtime");
            }
        });

        // Replies with width and height joined by an underscore. For example, a 1080 by 1920
        // default display gives "1080_1920".
        gameEngine.setRuntimeInterface("getScreenSize", new IRuntimeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, message);
                WindowManager windowManager = getWindowManager();
                int w = windowManager.getDefaultDisplay().getWidth();
                int h = windowManager.getDefaultDisplay().getHeight();
                gameEngine.callEgretInterface("onScreenSize", w+"_"+h);
            }
        });



    }

    //get init options
    private HashMap<String, Object> getGameOptions() {
        // The keys follow the engine's egret.runtime option names. updateUrl is an empty string on
        // every path of setLoaderUrl.
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("egret.runtime.egretRoot", egretRoot);
        options.put("egret.runtime.gameId", gameId);
        options.put("egret.runtime.loaderUrl", loaderUrl);
        options.put("egret.runtime.updateUrl", updateUrl);
        return options;
    }


    public EgretGameEngine getGameEngine(){
        return this.gameEngine;
    }

    /**
     * Type 1 points the loader at the online update-info address. Type 2 leaves both URLs empty.
     * Any other value, including the 0 passed from onCreate when offline, loads the bundled zip by
     * name.
     */
    private void setLoaderUrl(int type){
        switch(type){
            case 1:
                loaderUrl = "https://server-sh.game.example/app/updateInfo?gameid=652634";
                updateUrl = "";
                break;
            case 2:
                loaderUrl = "";
                updateUrl = "";
            break;
            default:
                loaderUrl = EGRET_PUBLISH_ZIP;
                updateUrl = "";
            break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        UCGameSdk.defaultSdk().lifeCycle(this,
                ActivityLifeCycle.LIFE_ON_START);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        UCGameSdk.defaultSdk().lifeCycle(this,
                ActivityLifeCycle.LIFE_ON_RESTART);
    }



    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the engine follows the super call, and the SDK is told about the
        // event only after that.
        gameEngine.game_engine_onPause();
        UCGameSdk.defaultSdk().lifeCycle(this,
                ActivityLifeCycle.LIFE_ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        gameEngine.game_engine_onResume();
        UCGameSdk.defaultSdk().lifeCycle(this,
                ActivityLifeCycle.LIFE_ON_RESUME);
    }

    @Override
    public void onStop() {
        super.onStop();
        UCGameSdk.defaultSdk().lifeCycle(this,
                ActivityLifeCycle.LIFE_ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UCGameSdk.defaultSdk().lifeCycle(this,
                ActivityLifeCycle.LIFE_ON_DESTROY);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UCGameSdk.defaultSdk().lifeCycle(this,
                ActivityLifeCycle.LIFE_ON_NEW_INTENT);
    }

    /**
     * The back key is always consumed and never reaches super, so the activity closes only through
     * the exit callback. Every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isback = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                isback = true;
                break;
        }

        if (isback) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //************************UC退出*******************************
    private void exit() {

        // The engine is stopped before finish. Any status other than 10 leaves both the game and
        // the activity running.
        UCGameSdk.defaultSdk().exit(this, new UCCallbackListener<String>() {

            @Override
            public void callback(int statuscode, String data) {
                    // 10: the player confirmed leaving the game
                    if (10 == statuscode) {
                        gameEngine.game_engine_onStop();
                        finish();
                    }
                }

        });
    }


    /**
     * A single-method callback that the engine invokes with the string the game passed. Both this
     * activity and UCSdkManager register implementations under string names.
     */
    public interface IRuntimeInterface {
        void callback(String message);
    }



}
