package com.fennoro.cake.second.biz.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fennoro.cake.R;

/**
 * In-app customer-service page. The address is built from the extras "phone", "accountType" and
 * "userName" the same way the mine tab builds it for the external browser.
 */
public class BrowserActivity extends AppCompatActivity {

    protected WebView webView;
    protected TextView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.browser_activity);
        webView = (WebView) findViewById(R.id.browser_web_view);
        tvBack = (TextView) findViewById(R.id.browser_tv_back);

        String phone = getIntent().getStringExtra("phone");
        // Put as a Serializable Integer; null before the account info arrived, written as "null"
        // like the external link.
        Object accountType = getIntent().getSerializableExtra("accountType");
        String userName = getIntent().getStringExtra("userName");

        // The chat page needs JavaScript, and its links stay in this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://support.example/hippoIpSpiritWebServ!chatwin?phone=" + Uri.encode(phone)
                + "&accountType=" + accountType + "&userName=" + Uri.encode(userName));
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
