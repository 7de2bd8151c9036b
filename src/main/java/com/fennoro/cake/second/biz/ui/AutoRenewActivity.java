/*
 * Sets auto-renewal for either the normal or the flow share IP type and shows the user's coin
 * balance. The current setting and share type arrive as intent extras and preselect the day or
 * month radio. A balance query is sent at start and its reply event fills the balance text. Cancel
 * sends 0 and confirm sends the checked radio's tag, in the argument slot for the share type. The
 * success event closes the screen.
 */
package com.fennoro.cake.second.biz.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.unit.HippoCoinBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoRenewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Share type from the intent, SHARE_IP_NORMAL when the extra is absent; it picks the argument
     * slot used in autoRenewSet.
     */
    private Integer shareIpType;

    // ====== UI ======
    @BindView(R.id.auto_renew_tv_back)   protected TextView m_tvBack;
    @BindView(R.id.auto_renew_hippo_coin) protected TextView m_hippoCoin;
    @BindView(R.id.auto_renew_day)       protected RadioButton m_autoRenewDay;
    @BindView(R.id.auto_renew_month)     protected RadioButton m_autoRenewMonth;
    @BindView(R.id.auto_renew_rules)     protected TextView m_tvRules;
    @BindView(R.id.auto_renew_cancel)    protected AppCompatButton m_btnCancel;
    @BindView(R.id.auto_renew_sure)      protected AppCompatButton m_btnSure;
    @BindView(R.id.auto_renew_container) protected LinearLayout m_container;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_renew_activity);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // 0 means off, 1 day and 30 month; any other value leaves both radios as the layout
        // defines them.
        Integer autoRenew = intent.getIntExtra(CakeKey.AUTO_RENEW_SET, 0);
        shareIpType = intent.getIntExtra(CakeKey.AUTO_RENEW_SHARE_IP_TYPE, CakeConstant.SHARE_IP_NORMAL);

        if (autoRenew == 0) {
            m_autoRenewDay.setChecked(false);
            m_autoRenewMonth.setChecked(false);
        } else if (autoRenew == 1) {
            m_autoRenewDay.setChecked(true);
            m_autoRenewMonth.setChecked(false);
        } else if (autoRenew == 30) {
            m_autoRenewDay.setChecked(false);
            m_autoRenewMonth.setChecked(true);
        }

        m_tvBack.setOnClickListener(this);
        m_btnCancel.setOnClickListener(this);
        m_btnSure.setOnClickListener(this);
        m_tvRules.setOnClickListener(this);

        // The key passed here is the tag the balance reply is handled under in onEventMessage.
        Cmd2Sev.getHippoCoin(EventKey.KEY_AUTO_RENEW_HIPPO_COIN_QUERY);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event){
        super.onEventMessage(event);
        int tag = event.getTag();
        switch (tag) {
            // The success prompt is attached to this activity's container just before finish()
            // closes it.
            case EventKey.KEY_AUTO_RENEW_SET:
                CakeUtil.SnackBarPrompt(m_container, "设置成功", Snackbar.LENGTH_SHORT);
                finish();
                break;
            case EventKey.KEY_AUTO_RENEW_SET_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, event.toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_AUTO_RENEW_HIPPO_COIN_QUERY:
                HippoCoinBO c = (HippoCoinBO) event.getData();
                // Appends a unit suffix to the coin count.
                m_hippoCoin.setText(c.getHippoCoin() + "个");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_renew_tv_back:
                finish();
                break;
            case R.id.auto_renew_cancel:
                // The first argument is the normal-type setting and the second the flow-type one;
                // the other stays null. 0 turns renewal off, and other share types send nothing.
                if (shareIpType.equals(CakeConstant.SHARE_IP_NORMAL)) {
                    Cmd2Sev.autoRenewSet(0, null);
                } else if (shareIpType.equals(CakeConstant.SHARE_IP_FLOW)) {
                    Cmd2Sev.autoRenewSet(null, 0);
                }
                break;
            case R.id.auto_renew_sure:
                // The period is the radio's view tag parsed as an integer, so each tag must be a
                // numeric string or Integer.valueOf throws. With neither radio checked, nothing is
                // sent.
                if (m_autoRenewDay.isChecked()) {
                    if (shareIpType.equals(CakeConstant.SHARE_IP_NORMAL)) {
                        Cmd2Sev.autoRenewSet(Integer.valueOf(m_autoRenewDay.getTag().toString()), null);
                    } else if (shareIpType.equals(CakeConstant.SHARE_IP_FLOW)) {
                        Cmd2Sev.autoRenewSet(null, Integer.valueOf(m_autoRenewDay.getTag().toString()));
                    }
                } else if (m_autoRenewMonth.isChecked()) {
                    if (shareIpType.equals(CakeConstant.SHARE_IP_NORMAL)) {
                        Cmd2Sev.autoRenewSet(Integer.valueOf(m_autoRenewMonth.getTag().toString()), null);
                    } else if (shareIpType.equals(CakeConstant.SHARE_IP_FLOW)) {
                        Cmd2Sev.autoRenewSet(null, Integer.valueOf(m_autoRenewMonth.getTag().toString()));
                    }
                }
                break;
            case R.id.auto_renew_rules:
                String msg = "1）开通前请确保账户内有足够的河马币，河马币不足时只续费部分IP。如订购5个IP，但河马币仅足够续费1个IP，则扣除1个IP的河马币\n" +
                        "2）IP数量按到期那一刻的数量计算\n" +
                        "3）续费时如有活动按活动价续费，没有活动按原价续费\n" +
                        "4）开通后用户手动续费，IP到期时按设定套餐自动续费\n";
                // Shows the fixed rules text in a dialog.
                showAlert(AutoRenewActivity.this, msg, null);
                break;
        }
    }

    /**
     * The positive button has no handler, so it only dismisses; the listener is null at the one
     * call shown.
     */
    private static void showAlert(Context context, String msg,
                                  DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(listener);
        builder.show();
    }
}
