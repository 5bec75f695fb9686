// Plain billing stand-in for the UC pay SDK, which is not rebuilt here: every payment is
// answered unpaid, unless a test's own call has set paid.
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
    private static Application environment;
    private static boolean paid;

    /** For tests only: whether the next payments go through. */
    public static void setPaid(boolean paid) {
        SDKCore.paid = paid;
    }

    public static void registerEnvironment(Application application) {
        environment = application;
    }

    /**
     * Answers at once, with no payment screen as the UC pay SDK shows. Unless setPaid(true), it
     * gives an SDKError naming the product; otherwise an order from the intent's extras, to both
     * listeners.
     */
    public static void pay(Activity activity, Intent pay, SDKCallbackListener listener)
            throws JSONException {
        SDKCallbackListener payCallback =
                (SDKCallbackListener) UCGameSdk.defaultSdk().getCallback(1);
        String product = pay.getStringExtra("product_name");
        if (!paid) {
            SDKError error = new SDKError("Not paid: " + product);
            listener.onErrorResponse(error);
            payCallback.onErrorResponse(error);
            return;
        }
        long now = System.currentTimeMillis();
        String order = new JSONObject()
                .put("CP_ORDER_ID", "cp" + now)
                .put("TRADE_ID", "trade" + now)
                .put("PAY_MONEY", pay.getStringExtra("order_amount"))
                .put("PAY_TYPE", "test")
                .put("ORDER_STATUS", "S")
                .put("ORDER_FINISH_TIME", String.valueOf(now))
                .put("PRO_NAME", product)
                .put("EXT_INFO", "")
                .put("ATTACH_INFO", pay.getStringExtra("attach_info"))
                .toString();
        listener.onSuccessful(0, new Response(101, order));
        payCallback.onSuccessful(0, new Response(101, order));
    }
}
