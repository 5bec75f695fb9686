// Part of the plain stand-in for the UC game SDK: how it answers the app.
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
    void callback(int statuscode, T data);
}
