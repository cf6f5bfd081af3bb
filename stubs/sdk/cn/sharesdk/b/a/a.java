// Stand-in for ShareSDK's QQ platform (obfuscated name).
package cn.sharesdk.b.a;

import android.content.Context;

import cn.sharesdk.framework.c;

public class a extends c {
	public a(Context context) {
		super(context);
	}

	public String e() {
		return "QQ";
	}
}
