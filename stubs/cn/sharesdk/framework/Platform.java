// Part of the small working replacement for ShareSDK: the platform a share went to.
package cn.sharesdk.framework;

public class Platform {
}
