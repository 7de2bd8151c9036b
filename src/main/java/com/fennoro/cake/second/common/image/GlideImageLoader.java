package com.fennoro.cake.second.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.fennoro.cake.util.MyFileUtils;
import com.fennoro.cake.util.PathUtils;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 七鱼加载图片
 */
public class GlideImageLoader implements UnicornImageLoader {
    private Context context;

    public GlideImageLoader(Context context) {
        // Keeps the application context so the loader never holds an activity, and Glide requests
        // follow the application lifecycle.
        this.context = context.getApplicationContext();
    }

    public void cleanDiskCache() {
        (new Thread(new Runnable() {
            public void run() {
                // Glide rejects clearDiskCache on the main thread, so each call runs it on a new
                // thread.
                com.bumptech.glide.Glide.get(GlideImageLoader.this.context).clearDiskCache();
            }
        })).start();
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
    public void saveImgToLocal(final Context context, String url, final String saveLocalFile){
        Glide.with(context)
            .downloadOnly()
            .load(url).
            listener(new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    // resource is the downloaded file in Glide's cache. It is copied into the
                    // local photo path under saveLocalFile.
                    saveToAlbum(context, resource.getAbsolutePath(), saveLocalFile);
                    // Returning false lets Glide still deliver the file to its target.
                    return false;
                }
            })
            .preload();
    }

    private void saveToAlbum(Context context, String url, String saveFileName){
        MyFileUtils.copyFile(url, PathUtils.getLocalPhotoPath(context), saveFileName);
    }
}
