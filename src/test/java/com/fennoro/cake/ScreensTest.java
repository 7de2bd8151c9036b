/*
 * Opens five activities straight by Intent, each from whatever activity is on top, checks one
 * visible result on each and then leaves it. The agreement on the login screen is accepted first.
 * Each screen must be left before the next open, because open starts from the current top.
 */
package com.fennoro.cake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fennoro.cake.second.biz.ui.CustomActivity;
import com.fennoro.cake.second.biz.ui.CustomServiceActivity;
import com.fennoro.cake.second.biz.ui.HelpActivity;
import com.fennoro.cake.second.biz.ui.LoginActivity;
import com.fennoro.cake.second.biz.ui.PasswordActivity;
import com.fennoro.cake.second.biz.ui.SimpleActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 34: the screens nothing in the app opens, started by an intent as a person with adb would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Starts screen from the current top activity and fails unless an instance of that class
     * becomes the top within the limit.
     */
    static void open(Phone p, Class<? extends Activity> screen) {
        p.top().startActivity(new Intent(p.top(), screen));
        assertTrue(p.waitFor(() -> screen.isInstance(p.top()), 3000));
    }

    @Test
    public void screensStartedByIntent() throws Exception {
        Phone p = Phone.start();
        assertTrue(p.waitFor(() -> p.top() instanceof LoginActivity, 8000));
        p.tap("同意并继续");

        open(p, HelpActivity.class);
        // The help web view must already hold the help address; the back button must then take
        // HelpActivity off the top.
        assertEquals("https://docs.example/help/help.html", ((WebView) p.find("web_view_help")).getUrl());
        p.tap("返回");
        assertTrue(p.waitFor(() -> !(p.top() instanceof HelpActivity), 3000));

        open(p, SimpleActivity.class);
        // Copies the QR image's pixels row by row, with the stride equal to the width, and decodes
        // them with ZXing. The test therefore checks the encoded text, not the picture.
        Bitmap qr = ((BitmapDrawable) ((ImageView) p.find("simpleImage")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("https://www.baidu.com", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        p.back();

        open(p, CustomActivity.class);
        assertEquals(4, ((ViewPager) p.find("view_pager")).getAdapter().getCount());
        // The surrogate pair is a single character outside the Basic Multilingual Plane. On
        // failure the screen text is the message.
        assertTrue(p.screen(), p.screen().contains("\uD83D\uDE00"));
        p.back();

        open(p, CustomServiceActivity.class);
        assertTrue(p.screen().contains("客服"));
        p.back();

        // PasswordActivity is only opened and left; the check is that back removes it from the
        // top.
        open(p, PasswordActivity.class);
        p.back();
        assertTrue(p.waitFor(() -> !(p.top() instanceof PasswordActivity), 3000));
    }
}
