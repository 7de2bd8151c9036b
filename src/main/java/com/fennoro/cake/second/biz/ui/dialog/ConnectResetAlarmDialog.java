/*
 * Asks the user to confirm a reconnect setting change. Confirming sends the on or off status
 * chosen by the constructor flag to the server. Cancelling posts USER_RECONNECT_SET_FAILURE with a
 * cancellation message, so listeners can treat it like a failed setting. Both buttons close the
 * dialog.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.ReconnectSetEnum;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.EventKey;

import org.greenrobot.eventbus.EventBus;

public class ConnectResetAlarmDialog extends AlertDialog {
    /**
     * Fixed at construction: true maps to RECONNECT_ON and false to RECONNECT_OFF when confirming.
     */
    private boolean bReconnect;
    public ConnectResetAlarmDialog(Context context, boolean reconnect) {
        super(context);
        View layout = View.inflate(context, R.layout.dialog_connect_reset_alarm, null);
        setView(layout);

        bReconnect = reconnect;

        AppCompatButton  btn_connect_reset_cancel = layout.findViewById(R.id.dlg_btn_connect_reset_cancel);
        btn_connect_reset_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                EventBus.getDefault().post(new EventBusModel(EventKey.USER_RECONNECT_SET_FAILURE, "设置取消"));
            }
        });

        AppCompatButton btn_connect_reset_sure = layout.findViewById(R.id.dlg_btn_connect_reset_sure);
        btn_connect_reset_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer status;
                if (bReconnect) status = ReconnectSetEnum.RECONNECT_ON.getId();
                else status = ReconnectSetEnum.RECONNECT_OFF.getId();

                // The dialog closes right after sending and does not wait for the server's reply.
                Cmd2Sev.reconnectSet(status);

                dismiss();
            }
        });

    }
}
