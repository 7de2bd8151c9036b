package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Qiyu customer-service SDK's ImageLoaderListener (com.qiyukf.unicorn:unicorn is
 * not served): receives an image that a UnicornImageLoader loaded.
 */
public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);
}
