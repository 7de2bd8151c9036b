package com.fennoro.cake.util;

import android.content.Context;

import java.io.File;

/**
 * Where the saved splash image and banner live.
 */
public class PathUtils {

    /**
     * The app's private photo directory, ending with a separator. The same for any Context.
     */
    public static String getLocalPhotoPath(Context context) {
        return context.getApplicationContext().getFilesDir().getAbsolutePath()
                + File.separator + "photo" + File.separator;
    }
}
