// Part of the plain billing stand-in for the UC pay SDK: a payment's answer, type 101 with the
// order as JSON.
package cn.uc.paysdk.face.commons;

public class Response {
    private final int type;
    private final String data;
    private String message;

    public Response(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
