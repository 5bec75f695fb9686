// Part of the plain billing stand-in for the UC pay SDK: how a payment is answered.
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
    void onSuccessful(int statuscode, Response response);

    void onErrorResponse(SDKError error);
}
