// Stand-in for the WeChat SDK's app-data media object.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject {
	public String filePath;
	public String extInfo;
}
