/*
 * Receives the intents WeChat sends back and hands each to the WeChat SDK, which calls onReq or
 * onResp on this activity. A pay response's errCode is posted on the default EventBus as an
 * EventBusModel. The activity then finishes.
 */
package com.fennoro.cake.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.common.key.EventKey;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns the pay result to this activity (<applicationId>.wxapi.WXPayEntryActivity). The
 * error code goes out as 1202: 0 paid, -1 failed, -2 left by the user.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // The intent that started the activity is parsed here. Later ones arrive through
        // onNewIntent.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent rather than the one that first started the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are posted. Responses of any other type simply close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, resp.errCode));
        }
        // Runs for every response, so the activity closes whatever the result.
        finish();
    }
}
