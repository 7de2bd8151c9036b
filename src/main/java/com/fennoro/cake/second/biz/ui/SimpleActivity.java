/*
 * Shows a 480 by 480 pixel QR code, built by QRCodeUtil from a fixed web address, in the layout's
 * simpleImage view.
 */
package com.fennoro.cake.second.biz.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.fennoro.cake.R;
import com.fennoro.cake.util.QRCodeUtil;

public class SimpleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_activity);
        ImageView imageView = (ImageView) findViewById(R.id.simpleImage);
        // The bitmap is built on the main thread during onCreate.
        imageView.setImageBitmap(QRCodeUtil.createQRCodeBitmap("https://www.baidu.com", 480, 480));
    }
}
