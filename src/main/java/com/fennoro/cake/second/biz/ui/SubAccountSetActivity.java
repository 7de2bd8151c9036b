/*
 * Shows the sub-account settings screen. Two city-range rows open AreaSelectSetActivity with the
 * normal or the flow share-IP type, and two connection-number rows open SubConnectNumDialog seeded
 * with the number currently shown. On creation it sends Cmd2Sev.userMine; the KEY_USER_MINE reply
 * arrives in onEventMessage and fills both numbers, and KEY_SUB_CONNECT_NUM shows a success
 * prompt. The numbers shown are the input for the dialogs, so they read 0 until the reply arrives.
 */
package com.fennoro.cake.second.biz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.IpTypeEnum;
import com.fennoro.cake.second.biz.model.enums.ShareIpTypeEnum;
import com.fennoro.cake.second.biz.model.unit.UserMineBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.dialog.SubConnectNumDialog;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubAccountSetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.sub_ll_city_range)
    protected LinearLayout llSubCityRange;

    @BindView(R.id.sub_ll_city_range_flow)
    protected LinearLayout llSubCityRangeFlow;

    @BindView(R.id.sub_ll_connect_num)
    protected LinearLayout llSubConnectNum;

    @BindView(R.id.sub_ll_connect_num_flow)
    protected LinearLayout llSubConnectNumFlow;

    @BindView(R.id.sub_connect_num)
    protected TextView tvSubConnectNum;

    @BindView(R.id.sub_connect_num_flow)
    protected TextView tvSubConnectNumFlow;

    @BindView(R.id.sub_set_tv_back)
    protected TextView tvSubBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        setContentView(R.layout.sub_account_set_activity);
        ButterKnife.bind(this);

        llSubCityRange.setOnClickListener(this);
        llSubCityRangeFlow.setOnClickListener(this);
        //限制
        if (IpTypeEnum.IP_SENIOR.getId().equals(UserInfo.getIpType())) {
            llSubCityRange.setVisibility(View.GONE);
        }
        llSubConnectNum.setOnClickListener(this);
        llSubConnectNumFlow.setOnClickListener(this);
        tvSubBack.setOnClickListener(this);
        // The reply fills tvSubConnectNum and tvSubConnectNumFlow later through onEventMessage.
        queryConnectNum(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.sub_ll_city_range:
                intent = new Intent(this, AreaSelectSetActivity.class);
                // Both extras carry the same id; the first key's name tells the target screen
                // which row opened it.
                intent.putExtra("intent_sub_city_range_key", ShareIpTypeEnum.SHARE_IP_NORMAL.getId());
                intent.putExtra("intent_sub_set_share_ip_type", ShareIpTypeEnum.SHARE_IP_NORMAL.getId());
                // The result constant is used as the request code; onActivityResult only calls
                // super.
                startActivityForResult(intent, CakeConstant.RESULT_CODE_AREA);
                break;
            case R.id.sub_ll_city_range_flow:
                intent = new Intent(this, AreaSelectSetActivity.class);
                intent.putExtra("intent_sub_city_range_flow_key", ShareIpTypeEnum.SHARE_IP_FLOW.getId());
                intent.putExtra("intent_sub_set_share_ip_type", ShareIpTypeEnum.SHARE_IP_FLOW.getId());
                startActivityForResult(intent, CakeConstant.RESULT_CODE_AREA);
                break;
            case R.id.sub_ll_connect_num:
                // Empty text gives 0 and "5" gives 5; non-numeric text would throw
                // NumberFormatException. The false argument marks the normal row, and true below
                // marks the flow row.
                int num = CakeUtil.isEmptyString(tvSubConnectNum.getText().toString())?0:Integer.valueOf(tvSubConnectNum.getText().toString());
                new SubConnectNumDialog(this, num, false).show();
                break;
            case R.id.sub_ll_connect_num_flow:
                int numFlow = !CakeUtil.isEmptyString(tvSubConnectNumFlow.getText().toString())?Integer.valueOf(tvSubConnectNumFlow.getText().toString()):0;
                new SubConnectNumDialog(this, numFlow, true).show();
                break;
            case R.id.sub_set_tv_back:
                // After finish the case falls through to default, which only breaks.
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 收到EventBus消息回调该方法
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel mes) {
        // The base class handles the event first, then the tags below.
        super.onEventMessage(mes);
        switch (mes.getTag()) {
            case EventKey.KEY_USER_MINE:
                UserMineBO userMineBO = (UserMineBO) mes.getData();
                // These texts are what onClick parses back into the dialogs' starting numbers.
                tvSubConnectNum.setText(userMineBO.getSubProxyNum().toString());
                tvSubConnectNumFlow.setText(userMineBO.getSubProxyNumBig().toString());
                break;
            case EventKey.KEY_SUB_CONNECT_NUM:
                CakeUtil.SnackBarPrompt(llSubConnectNumFlow, "连接数设置成功", Snackbar.LENGTH_SHORT);

                break;
            default:
                break;
        }


    }


    /**
     * 查询连接数配置
     */
    private void queryConnectNum(Context context) {
        // The context argument is not passed on; the answer arrives as a KEY_USER_MINE event.
        Cmd2Sev.userMine();

    }

}
