/*
 * Test screen for starting and stopping the V2Ray service by hand and for opening MainActivity.
 * The first button stores connection parameters through FennoroBus and then checks VPN consent. If
 * consent is already held, V2Ray starts at once. Otherwise the system consent screen opens, and
 * onActivityResult starts V2Ray only after RESULT_OK. The second button stops the service through
 * Utils, and the AmountView's changes are only logged.
 */
package com.fennoro.cake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.fennoro.cake.fennoro.FennoroBus;
import com.fennoro.cake.second.custom.AmountView;
import com.fennoro.cake.service.V2RayServiceManager;
import com.fennoro.cake.ui.MainActivity;
import com.fennoro.cake.util.MessageUtil;
import com.fennoro.cake.util.Utils;

public class TestActivity extends AppCompatActivity implements AmountView.OnAmountChangeListener {

    /**
     * Request code for the VPN consent screen; onActivityResult compares against it so only that
     * screen's result can start V2Ray.
     */
    private Integer REQUEST_CODE_VPN_PREPARE = 0;
    private String guid = "";

    private BroadcastReceiver dynamicReceiver;
    private AmountView amountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);
        Button button = findViewById(R.id.button);
        amountView = findViewById(R.id.group_calculator);
        amountView.setOnAmountChangeListener(this);
        amountView.init(1, 1500);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guid returned here is stored and passed back on the next click, so repeated
                // clicks hand setV2rayParam the previous result.
                guid = FennoroBus.INSTANCE.setV2rayParam(guid, "203.0.113.10", 33684, "YOUR_V2RAY_USER_ID", 64, "auto", true);
                // VpnService.prepare returns null when the app already holds VPN consent, and
                // otherwise an Intent for the system consent screen.
                Intent intent= VpnService.prepare(TestActivity.this);
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_CODE_VPN_PREPARE);
                } else {
                    // Consent is already granted, so no dialog is shown and V2Ray starts directly.
                    V2RayServiceManager.INSTANCE.startV2Ray(TestActivity.this);
                }
            }
        });

        Button button2 = findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.INSTANCE.stopVService(TestActivity.this);
            }
        });

        Button button3 = findViewById(R.id.button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        //动态注册的广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageUtil.ACTION_ACTIVITY);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getIntExtra("key",0);
            }
        },filter);


        //动态注册的广播接收器
        dynamicReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored, and a cancelled consent screen (any result other than
        // RESULT_OK) leaves V2Ray stopped.
        if (requestCode == REQUEST_CODE_VPN_PREPARE) {
            // The user accepted the VPN consent dialog.
            if (resultCode == RESULT_OK) {
                V2RayServiceManager.INSTANCE.startV2Ray(this);
            }
        }
    }


    /**
     * Only logs the new amount under the tag cakeLog; nothing else reacts to the change.
     */
    @Override
    public void onAmountChange(View view, int amount) {
        //测试代码
        Log.i("cakeLog", "amount=" + amount);
    }
}
