// Stand-in for ShareSDK's QZone platform class: only its NAME, used to pick the platform in
// OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
