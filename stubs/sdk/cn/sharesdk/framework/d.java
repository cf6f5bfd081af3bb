// Stand-in for ShareSDK's per-platform account store (obfuscated name); b() is the user id.
package cn.sharesdk.framework;

public class d {
	String userId;

	public String b() {
		return userId;
	}
}
