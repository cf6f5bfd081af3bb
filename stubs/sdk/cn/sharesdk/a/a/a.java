// Stand-in for ShareSDK's Sina Weibo platform (obfuscated name).
package cn.sharesdk.a.a;

import android.content.Context;

import cn.sharesdk.framework.c;

public class a extends c {
	public a(Context context) {
		super(context);
	}

	public String e() {
		return "新浪微博";
	}
}
