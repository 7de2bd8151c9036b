/*
 * Shows the selected server's domain and port and a connected or not-connected label, and keeps
 * both current from broadcasts on MessageUtil.ACTION_ACTIVITY. onCreate reads the node from
 * MmkvManager and registers the receiver. It then asks the VPN bus whether the service runs.
 * onDestroy unregisters the same receiver.
 */
package com.fennoro.cake.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.dto.ServerConfig;
import com.fennoro.cake.fennoro.FennoroBus;
import com.fennoro.cake.util.MessageUtil;
import com.fennoro.cake.util.MmkvManager;

/**
 * Shows the configured node and whether the VPN service runs.
 */
public class MainActivity extends AppCompatActivity {

    private TextView tvNode;
    private TextView tvStatus;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2ray_main_activity);
        tvNode = findViewById(R.id.v2ray_main_node);
        tvStatus = findViewById(R.id.v2ray_main_status);
        showNode();
        tvStatus.setText("未连接");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int key = intent.getIntExtra("key", 0);
                // Keys 11 and 31 re-read the node, since the selected config may have changed,
                // before showing connected. Key 41 is the service's answer to a stop request. Any
                // other key leaves the label as it is.
                if (key == 11 || key == 31) {
                    showNode();
                    tvStatus.setText("已连接");
                } else if (key == 12 || key == 32 || key == 41) {
                    tvStatus.setText("未连接");
                }
            }
        };
        // Registered before the question on the next line, so that an answer broadcast after it
        // can reach the receiver.
        MessageUtil.INSTANCE.register(this, receiver, new IntentFilter(MessageUtil.ACTION_ACTIVITY));
        FennoroBus.INSTANCE.askRunning(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, which always sets receiver first.
        unregisterReceiver(receiver);
    }

    private void showNode() {
        // With nothing selected, getSelectServer gives "" and decodeServerConfig returns null for
        // a blank guid, so "无" is shown.
        ServerConfig config = MmkvManager.INSTANCE.decodeServerConfig(MmkvManager.INSTANCE.getSelectServer());
        tvNode.setText(config == null ? "无" : config.getV2rayPointDomainAndPort());
    }
}
