/*
 * Shows a title-less screen whose WebView loads a fixed help page and exposes this activity to the
 * page's JavaScript under the name android; tapping the back text closes the screen.
 */
package com.fennoro.cake.second.biz.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.tencent.smtt.sdk.WebView;

public class HelpActivity extends AppCompatActivity {

    protected WebView webView;
    protected TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_activity);
        ButterKnife.bind(this);

        webView.loadUrl("https://docs.example/help/help.html");
        webView.addJavascriptInterface(this, "android");
        // The back handler only finishes the activity and passes no result to the caller.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
