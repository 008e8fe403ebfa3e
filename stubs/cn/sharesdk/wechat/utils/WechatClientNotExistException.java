// Stand-in for ShareSDK's error "the WeChat app is not installed" (never raised by the stand-in).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {
}
