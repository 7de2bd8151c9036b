/*
 * Shows the senior proxy package: it inflates its own layout, binds a buy button and a label, and
 * listens on the default EventBus for user info. When a KEY_USER_MINE event carries a senior IP
 * type, the label shows the proxy count through a string resource. Any other IP type shows a fixed
 * zero-count text. Registration in onCreateView is undone in onDestroyView, pairing each created
 * view with one subscription.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.IpTypeEnum;
import com.fennoro.cake.second.biz.model.unit.UserMineBO;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.FoundationUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuySeniorFragment extends BuyBaseFragment implements View.OnClickListener {
    @BindView(R.id.senior_btn_buy)
    protected AppCompatButton mBtnBuy;
    @BindView(R.id.senior_tv_name)
    protected TextView mTvSeniorName;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle savedInstanceState) {
        // The view returned by the base class is discarded; this fragment returns its own inflated
        // layout.
        super.onCreateView(mInflater, mContainer, savedInstanceState);

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View mView = mInflater.inflate(R.layout.buy_senior_fragment, mContainer, false);

        ButterKnife.bind(this, mView);
        // Registering after bind matters, since handlers touch mTvSeniorName, which must already
        // be bound. EventBus rejects a second register of the same subscriber, so the unregister
        // below must run before the next onCreateView.
        EventBus.getDefault().register(this);
        mBtnBuy.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    /**
     * MAIN mode delivers on the UI thread, so setText can be called directly. The cast below
     * throws if KEY_USER_MINE data is not a UserMineBO.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel model) {
        //处理代理数和过期时间
        if (model.getTag() == EventKey.KEY_USER_MINE) {
            UserMineBO mineBO = (UserMineBO) model.getData();
            if (IpTypeEnum.IP_SENIOR.getId().equals(mineBO.getIpType())) {
                updateBuyInfo(mineBO.getProxyNum(), mineBO.getDeadlineTime());
            }else {
                mTvSeniorName.setText("当前订购(IP数*复用数) 0个");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.senior_btn_buy:
                // Passes the host activity to FoundationUtil.qiYuCustom; getActivity returns null
                // when the fragment is detached.
                FoundationUtil.qiYuCustom(getActivity());
                break;
            default: break;
        }
    }

    private void updateBuyInfo(int proxyNum, Date deadlineTime) {
        // The string resource must take one integer format argument for proxyNum, or String.format
        // throws.
        mTvSeniorName.setText(String.format(getString(R.string.str_senior_paid_num), proxyNum));
    }
}
