// Stand-in for ShareSDK's entry point (obfuscated name as LoginNavigationActivity calls it):
// a(Context) starts and a() stops the SDK; the stand-in keeps no state.
package cn.sharesdk.framework;

import android.content.Context;

public class g {
	public static void a(Context context) {
	}

	public static void a() {
	}
}
