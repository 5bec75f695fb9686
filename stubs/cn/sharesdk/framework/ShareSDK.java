// Small working replacement for ShareSDK: social platforms can't be reached here, so a share goes
// to Android's share sheet instead (see OnekeyShare); nothing needs setting up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
