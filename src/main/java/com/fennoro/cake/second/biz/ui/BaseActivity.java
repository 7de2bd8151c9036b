package com.fennoro.cake.second.biz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers every screen with EventBus for its whole life and handles the tags no screen handles
 * itself. Sets no content, so subclasses can still request window features.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The 1203 post already handled. Every registered screen gets the same post; only the first
     * opens the login screen.
     */
    private static EventBusModel sTokenInvalidEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Subclasses that override this call super first, so these tags are handled on every screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        switch (event.getTag()) {
            case EventKey.EVENT_TOKEN_INVALID: // token失效: clear the stored token, back to login, close every screen
                if (sTokenInvalidEvent != event) {
                    sTokenInvalidEvent = event;
                    CakeUtil.putCache(CakeKey.CACHE_USER_TOKEN, "");
                    Toast.makeText(getApplicationContext(), "帐号登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
                break;
            case EventKey.NET_ERROR: // 网络错误
                CakeUtil.SnackBarPrompt(findViewById(android.R.id.content), "网络错误", Snackbar.LENGTH_SHORT);
                break;
        }
    }
}
