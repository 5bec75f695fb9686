// Part of the plain billing stand-in for the UC pay SDK: a payment that failed.
package cn.uc.paysdk.face.commons;

public class SDKError extends Exception {
    public SDKError(String message) {
        super(message);
    }
}
