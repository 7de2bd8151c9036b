/*
 * Bottom sheet for choosing between a bind and a random IP mode, stored in the app's ACache under
 * IP_TURN_UUID. On opening it checks the option that matches the cached name and falls back to
 * random. The click handler keeps the two option views exclusive. Commit writes the choice,
 * confirms with a snackbar, posts MESSAGE_IP_MODE_CHANGE so subscribers can pick up the change,
 * and closes.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.IpMODEUuidEnum;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.ACache;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.custom.MyCheckTextView;

import org.greenrobot.eventbus.EventBus;

public class IpModeTurnDialog extends BottomSheetDialog implements View.OnClickListener{

    private Context mContext;
    private AppCompatButton btnCommit;
    private LinearLayout m_container;
    MyCheckTextView ctvBind, ctvRandom;

    public IpModeTurnDialog(Context context) {
        super(context);
        mContext = context;
        setCancelable(true);

        View layout = View.inflate(context, R.layout.ip_mode_trun, null);
        setContentView(layout);
        m_container = layout.findViewById(R.id.ip_mode_turn_container);
        initDlg(layout);
        initSelection();
    }

    private void initDlg(View layout) {
        ctvBind = layout.findViewById(R.id.ip_cvt_mode_turn_bind);
        ctvRandom = layout.findViewById(R.id.ip_cvt_mode_turn_random);
        btnCommit = layout.findViewById(R.id.dlg_ip_commit);

        ctvBind.setOnClickListener(this);
        ctvRandom.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    private void initSelection() {
        String uuid = AngApplication.Companion.getACache().getAsString(CakeKey.IP_TURN_UUID);
        // Normalised so an absent entry can be compared without a null check; any value other than
        // the bind name, including none, checks random.
        uuid = CakeUtil.getEmptyString(uuid);
        if (uuid.equals(IpMODEUuidEnum.IP_MODE_UUID_BIND.getName())) {
            ctvBind.setChecked(true);
        } else {
            ctvRandom.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_ip_commit: {
                // The cache is written before the event is posted, so subscribers that read
                // IP_TURN_UUID see the new value.
                setParam();
                CakeUtil.SnackBarPrompt(m_container, "保存设置成功", Snackbar.LENGTH_SHORT);
                EventBus.getDefault().post(new EventBusModel(EventKey.MESSAGE_IP_MODE_CHANGE, 0));
                dismiss();
                break;
            }
            case R.id.ip_cvt_mode_turn_bind: {
                // Each option click sets both views explicitly: the tapped option is checked and
                // the other is unchecked.
                ctvBind.setChecked(true);
                ctvRandom.setChecked(false);
                break;
            }
            case R.id.ip_cvt_mode_turn_random: {
                ctvBind.setChecked(false);
                ctvRandom.setChecked(true);
                break;
            }

            default:break;
        }
    }

    private void setParam(){
        ACache ac = AngApplication.Companion.getACache();

        // When neither view is checked nothing is written, and the previously cached mode stays.
        if (ctvBind.isChecked()) {
            ac.put(CakeKey.IP_TURN_UUID, IpMODEUuidEnum.IP_MODE_UUID_BIND.getName());
        } else if (ctvRandom.isChecked()) {
            ac.put(CakeKey.IP_TURN_UUID, IpMODEUuidEnum.IP_MODE_UUID_RANDOM.getName());
        }
    }
}
