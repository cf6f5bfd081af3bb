/*
 * Receives a loaded bitmap, which is null when the download or decode failed.
 */
package com.zenlato.ui;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmapLoaded(Bitmap bitmap);// 参数Bitmap，为异步下载的图片
}
