/*
 * Connects the UC game and payment SDKs and ShareSDK to the game activity and its Egret engine
 * through one shared instance. init must be called with the activity after its engine exists. It
 * registers a payment callback and an init-result callback, starts the UC SDK, and then registers
 * the getDeviceID, payForProduct and share interfaces. The game sends requests as JSON strings.
 * Results go back to it through engine.call as onPaySuccess, onDeviceID or onShareSuccess. Error
 * dialogs are posted through the Handler that init creates.
 */
package lanredex.com.pata.uc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSdkManager {
    private final static String SERVER_PAY_URL = "http://server-sh.game.example/app/ucPay";
    private final static String MY_APP_NAME = "矮人爬爬塔";

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static UCSdkManager instance;

    /**
     * Both fields are set only in init, and every other method uses them, so init must run before
     * any runtime interface fires.
     */
    private TowerClimb_ucApp myAct;
    private Handler mUIHandler;

    public static UCSdkManager getInstance(){
        if(UCSdkManager.instance == null)
        {
            UCSdkManager.instance = new UCSdkManager();
        }


        return UCSdkManager.instance;
    }

    public void init(TowerClimb_ucApp act){
        // The payment core is registered with the application object before the game SDK is
        // initialised.
        SDKCore.registerEnvironment(act.getApplication());
        this.myAct = act;
        // The Handler attaches to the looper of the thread that calls init. onCreate is that
        // thread, so the posted dialogs and engine calls run there.
        mUIHandler = new Handler();


        // 设置支付回调
        UCGameSdk.defaultSdk().setCallback(
                1,
                new SDKCallbackListener() {
                    @Override
                    public void onSuccessful(int statuscode, Response response) {
                        // 回调数据类型：100 账号，101 支付
                        int type = response.getType();

                        if (type == 100) {

                        } else if (type == 101) {
                            // For type 101, the raw data is forwarded to the game as onPaySuccess
                            // before any parsing. getString throws JSONException for a missing
                            // key, which the catch below prints. EXT_INFO and ATTACH_INFO use
                            // optString, which returns an empty string when the key is absent.
                            JSONObject payInfo = null;
                            response.setMessage("00");
                            String payRes = response.getData();
                            try {
                                myAct.getGameEngine().call("onPaySuccess", response.getData());

                                if (!TextUtils.isEmpty(payRes)) {
                                    payInfo = new JSONObject(payRes);
                                    final String cpOrderId = payInfo.getString("CP_ORDER_ID");// 商品订单号
                                    final String tradeId = payInfo.getString("TRADE_ID");// 支付平台订单号
                                    final String payMoney = payInfo.getString("PAY_MONEY");// 所支付订单的金额
                                    final String payType = payInfo.getString("PAY_TYPE");// 支付类型
                                    final String orderStatus = payInfo.getString("ORDER_STATUS");// 支付结果
                                    final String orderFinishTime = payInfo.getString("ORDER_FINISH_TIME");// 该笔订单支付完成的时间
                                    final String productName = payInfo.getString("PRO_NAME");// 商品的名字
                                    final String externInfo = payInfo.optString("EXT_INFO");// 商户的自定义信息
                                    final String attachInfo = payInfo.optString("ATTACH_INFO");// 通知参数
                                }
                            } catch (final JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(SDKError error) {

                        // The message is read here and captured as final so the Runnable can show
                        // it later on the handler's thread.
                        final String msg = error.getMessage();
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(myAct)
                                        .setTitle("Pay Error")
                                        .setMessage(msg)
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                }).create().show();
                            }
                        });
                    }
                });

        // 初始化结果回调，非0时弹出错误提示
        UCGameSdk.defaultSdk().setCallback(
                0,
                new UCCallbackListener<String>() {
                    @Override
                    public void callback(int statuscode, String msg) {
                        // Status 0 needs no action. Any other status shows a dialog, which falls
                        // back to a fixed text when the SDK's message is empty.
                        if(statuscode == 0)
                        {

                        }else {
                            final String msgStr = TextUtils.isEmpty(msg) ? "SDK occur error!" : msg;
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new AlertDialog.Builder(myAct)
                                            .setTitle("Init Error")
                                            .setMessage(msgStr)
                                            .setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    }).create().show();
                                }
                            });
                        }

                    }
                });

        // 初始化SDK
        try {
            // init comes after both setCallback calls, so its result can reach the listener
            // registered above. Any exception it throws is caught and ignored, and setListener
            // still runs.
            UCGameSdk.defaultSdk().init(
                    myAct, new Bundle());
        } catch (final Exception e) {
        }

        setListener();
    }

    private void setListener(){
        // The message from the game is ignored; only the call itself matters.
        myAct.getGameEngine().setRuntimeInterface("getDeviceID", new TowerClimb_ucApp.IRuntimeInterface() {
            public void callback(String message) {

                getDeviceID();
            }
        });

        myAct.getGameEngine().setRuntimeInterface("payForProduct", new TowerClimb_ucApp.IRuntimeInterface() {
            public void callback(String pidInfo) {

                payForProduct(pidInfo);
            }
        });


        myAct.getGameEngine().setRuntimeInterface("share", new TowerClimb_ucApp.IRuntimeInterface() {
            public void callback(String shareMsg) {

                share(shareMsg);
            }
        });

    }

    private void getDeviceID(){
        // The ID comes from TelephonyManager and goes back to the game unchanged under onDeviceID.
        TelephonyManager telephonyManager = (TelephonyManager)myAct.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = telephonyManager.getDeviceId();
        myAct.getGameEngine().call("onDeviceID", deviceId);
    }


    /**
     * Expects JSON with name, cost and ext. For example, {"name":"Gold","cost":6,"ext":"a1"} gives
     * product_name "Gold", order_amount "6" and attach_info "a1", since getString also turns
     * numbers into strings. If a key is missing, JSONException skips the payment, and the game
     * gets no reply.
     */
    private void payForProduct(String pidInfo) {
        try {
            JSONObject data = new JSONObject(pidInfo);

            final Intent pay = new Intent();
            pay.putExtra("app_name", MY_APP_NAME);
            pay.putExtra("product_name", data.getString("name"));
            pay.putExtra("order_amount", data.getString("cost"));
            pay.putExtra("notify_url", SERVER_PAY_URL);
            pay.putExtra("attach_info", data.getString("ext"));

                try {
                    SDKCore.pay(myAct, pay,
                            new SDKCallbackListener() {
                                @Override
                                public void onSuccessful(int statuscode, Response response) {
                                    // Only type 101 responses reach the game. The call is posted
                                    // to the handler, so it runs on the thread that called init.
                                    if (response.getType() == 101) {
                                        response.setMessage("00");
                                        final String payRes = response.getData();
                                        mUIHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                myAct.getGameEngine().call("onPaySuccess", payRes);
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onErrorResponse(final SDKError error) {
                                }
                            });
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }

        }catch (JSONException ex){
            ex.printStackTrace();
        }


    }

    /**
     * Expects JSON with linkUrl, desc and imgUrl. linkUrl fills both the title URL and the share
     * URL, and desc fills both the text and the comment. A missing key stops the dialog from
     * opening. ShareSDK.initSDK runs again on every share.
     */
    private void share(String shareMsg){


                try {
                    JSONObject data = new JSONObject(shareMsg);
                    // 初始化一键分享
                    ShareSDK.initSDK(myAct);
                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    oks.setTitle(MY_APP_NAME);
                    oks.setTitleUrl(data.getString("linkUrl"));
                    oks.setText(data.getString("desc"));
                    oks.setImageUrl(data.getString("imgUrl"));
                    oks.setUrl(data.getString("linkUrl"));
                    oks.setComment(data.getString("desc"));
                    oks.setSite("游戏站点");
                    oks.setSiteUrl("http://h5.game.example");

                    oks.setCallback(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {

                        }

                        // Only a completed share notifies the game, with an empty payload; errors
                        // and cancels send nothing back.
                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                            //通知游戏分享成功
                            myAct.getGameEngine().call("onShareSuccess", "");

                        }

                        @Override
                        public void onCancel(Platform platform, int action) {

                        }
                    });

                    // 启动分享GUI
                    oks.show(myAct);

                }catch (JSONException ex){
                    ex.printStackTrace();
                }

    }
}
