package com.fennoro.cake.second.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennoro.cake.util.MyFileUtils;
import com.fennoro.cake.util.PathUtils;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 七鱼加载图片
 */
public class GlideImageLoader implements UnicornImageLoader {
    // Clearing the disk cache and saving images run one after another on this thread.
    private static final ExecutorService DISK = Executors.newSingleThreadExecutor();
    private Context context;

    public GlideImageLoader(Context context) {
        // Keeps the application context so the loader never holds an activity, and Glide requests
        // follow the application lifecycle.
        this.context = context.getApplicationContext();
    }

    public void cleanDiskCache() {
        // Glide rejects clearDiskCache on the main thread, so it runs on the disk thread, before
        // any download asked for after it.
        DISK.execute(new Runnable() {
            public void run() {
                com.bumptech.glide.Glide.get(GlideImageLoader.this.context).clearDiskCache();
            }
        });
    }

    public Bitmap loadImageSync(String url, int width, int height) {
        try {
            // Blocks until the load ends and must run off the main thread. Width and height are
            // not passed, so the bitmap comes at its source size.
            return Glide.with(this.context).asBitmap().load(url).submit().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Null means the load failed or the thread was interrupted.
        return null;
    }

    public void loadImage(String url, int width, int height, final ImageLoaderListener listener) {
        // Non-positive sizes fall back to Integer.MIN_VALUE
        if (width <= 0) {
            // This value is Glide's Target.SIZE_ORIGINAL. CustomTarget would reject 0 or any other
            // negative size.
            width = -2147483648;
        }

        if (height <= 0) {
            height = -2147483648;
        }

        Glide.with(this.context).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadComplete(bitmap);
                }

            }

            // Failures are not forwarded, so the listener gets no call when a load fails.
            public void onLoadFailed(Drawable errorDrawable) {
            }

            public void onLoadCleared(Drawable placeholderDrawable) {
            }

            public void onLoadStarted(Drawable placeholder) {
            }
        });
    }
    public void saveImgToLocal(final Context context, final String url, final String saveLocalFile){
        // The file downloaded into Glide's cache is copied into the local photo path under
        // saveLocalFile on the disk thread, so no clearing can remove it before the copy.
        DISK.execute(new Runnable() {
            public void run() {
                try {
                    File resource = Glide.with(GlideImageLoader.this.context).downloadOnly().load(url).submit().get();
                    saveToAlbum(context, resource.getAbsolutePath(), saveLocalFile);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveToAlbum(Context context, String url, String saveFileName){
        MyFileUtils.copyFile(url, PathUtils.getLocalPhotoPath(context), saveFileName);
    }
}
