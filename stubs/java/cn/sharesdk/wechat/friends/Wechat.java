// Stand-in for ShareSDK's Wechat platform class: only its NAME, used to pick the platform in
// OnekeyShare.setPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
