// Stand-in for the WeChat SDK's shared message.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;
	public Object mediaObject;
	public Bitmap thumbImage;

	public void setThumbImage(Bitmap thumbImage) {
		this.thumbImage = thumbImage;
	}
}
