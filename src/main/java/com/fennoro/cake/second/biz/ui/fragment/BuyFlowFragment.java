/*
 * Runs the shared-IP flow purchase screen. It lists packets, switches between a first purchase and
 * a renewal based on how many IPs the user already holds, shows a live price, and submits the
 * order. Replies to Cmd2Sev requests come back as EventBus posts. onEventMessage handles them on
 * the main thread: it refreshes the packet list or the user's count and expiry, or hands a created
 * order to the matching payment path. mProxyNum, isRenew and expireTime are filled by the
 * user-info event and then read by the price calculation, the buy button and the IP-count dialog,
 * so they keep their defaults until that event arrives. Several payment outcomes end as an
 * EVENT_PAYMENT_ERROR_CODE post: Alipay results through mHandler, the QR-code activity result, and
 * the HEMA path.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.PacketAdapter;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.IpTypeEnum;
import com.fennoro.cake.second.biz.model.enums.OrderTypeEnum;
import com.fennoro.cake.second.biz.model.enums.PayTypeEnum;
import com.fennoro.cake.second.biz.model.result.PacketResult;
import com.fennoro.cake.second.biz.model.unit.BuyOrderBO;
import com.fennoro.cake.second.biz.model.unit.HippoCoinBO;
import com.fennoro.cake.second.biz.model.unit.OrderAgainBO;
import com.fennoro.cake.second.biz.model.unit.RenewOrderBO;
import com.fennoro.cake.second.biz.model.unit.UnHandledOrderBO;
import com.fennoro.cake.second.biz.model.unit.UserMineBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.AutoRenewActivity;
import com.fennoro.cake.second.biz.ui.PayQRCodeActivity;
import com.fennoro.cake.second.biz.ui.dialog.BuyRuleDialog;
import com.fennoro.cake.second.biz.ui.dialog.IpCountBottomSheetDialog;
import com.fennoro.cake.second.biz.ui.dialog.UnhandledOrderBottomSheetDialog;
import com.fennoro.cake.second.biz.ui.view.DividerItemDecoration;
import com.fennoro.cake.second.common.alipay.AuthResult;
import com.fennoro.cake.second.common.alipay.PayResult;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.weixin.WxPayment;
import com.fennoro.cake.second.custom.AmountView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as the click, amount-change and checked-change listener for its views, and
 * each callback picks its action by the id of the view that fired.
 */
public class BuyFlowFragment extends BuyBaseFragment implements View.OnClickListener, AmountView.OnAmountChangeListener, CompoundButton.OnCheckedChangeListener {

    protected RecyclerView mViewPacket;
    protected ImageView m_imgIp;
    protected LinearLayout m_llBuyCenterPane;
    protected FrameLayout m_container;
    protected LinearLayout llBuyCount;
    protected LinearLayout llBuyBlock;
    protected TextView tvTitle;
    protected AmountView amountViewIp;
    protected LinearLayout llRules;
    protected TextView tvExpire;
    protected AppCompatButton btnIpCount;
    protected TextView tvPaidNum;
    protected View mDivisionLine;
    protected LinearLayout llDay;
    protected AmountView amountViewDay;
    protected TextView tvBuyDays;
    protected TextView tvPrice;
    protected AppCompatButton btnBuy;
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * Number of IPs the user already holds, taken from the last user-info event. Zero means a
     * first purchase. It is the IP count for renewal prices and blocks the IP-count button while
     * zero.
     */
    private Integer mProxyNum = 0;
    /**
     * True only after a shared-IP user-info event reports a positive count. It switches the layout
     * and makes the buy button send renewOrder instead of buyOrder.
     */
    private boolean isRenew = false;
    protected RelativeLayout m_rlAutoRenew;
    protected TextView m_tvAutoRenewText;
    protected TextView tvAutoRenew;
    protected TextView tvBuyPayType;
    protected TextView tvPayArrow;
    protected RelativeLayout rlBuyPayType;
    protected ScrollView m_scrollView;
    protected View m_viewSeparator;
    protected RadioButton m_radioNone;
    protected RadioButton m_radioDay;
    protected RadioButton m_radioMonth;

    /**
     * Auto-renew value reported by the server. setIsAutoRenewText turns it into a label, and it is
     * passed to AutoRenewActivity.
     */
    private Integer m_isAutoRenew = 0;
    /**
     * Deadline from the last shared-IP user-info event, handed to the IP-count dialog. It stays
     * null until that event arrives.
     */
    private Date expireTime;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.buy_fragment, container, false);
        // Binding has to come before every view access below, because the view fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, view);
        // Registration here is paired with unregistration in onDestroyView, so events reach this
        // fragment only while its views exist.
        EventBus.getDefault().register(this);
        btnBuy.setOnClickListener(this);
        tvPayArrow.setOnClickListener(this);
        rlBuyPayType.setOnClickListener(this);
        btnIpCount.setOnClickListener(this);
        amountViewIp.setOnAmountChangeListener(this);
        amountViewDay.setOnAmountChangeListener(this);
        llRules.setOnClickListener(this);
        tvAutoRenew.setOnClickListener(this);
        amountViewIp.setOnAmountChangeListener(this);
        amountViewDay.setOnAmountChangeListener(this);

        m_imgIp.setBackground(getResources().getDrawable(R.drawable.icon_dllip));
        m_llBuyCenterPane.setBackground(getResources().getDrawable(R.drawable.dll_bg));

        // updatePacket
        mViewPacket.setAdapter(null);
        updatePacket();

        //auto renew
        m_radioNone.setChecked(true);

        // Pulling to refresh calls Cmd2Sev.userMine. Its KEY_USER_MINE or KEY_USER_MINE_FAILURE
        // reply ends the spinner.
        initRefreshLayout();

        // 仅在滚动到顶部时允许下拉刷新
        m_scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Refresh follows the scroll offset: at scrollY 40 pulls are disabled, and back at
                // 0 they are enabled again.
                if (refreshLayout != null) {
                    // View.setOnScrollChangeListener needs API level 23.
                    refreshLayout.setEnableRefresh(scrollY == 0);
                }
            }
        });

        // Only the day and month radios get the listener, so selecting "none" never shows the
        // auto-renew notice.
        m_radioDay.setOnCheckedChangeListener(this);
        m_radioMonth.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is fetched again on every resume, so proxy count, expiry and auto-renew are
        // reloaded after returning from AutoRenewActivity or a payment screen.
        Cmd2Sev.userMine();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the bus would keep delivering events to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayQRCodeActivity answers RESULT_OK (-1) on its confirm button.
        if (requestCode == CakeConstant.RESULT_CODE_QR_CODE) {
            // RESULT_OK is reported as code 0, the same code the Alipay success branch posts. Any
            // other result, such as RESULT_CANCELED after back is pressed, only shows the cancel
            // snackbar.
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
            } else {
                CakeUtil.SnackBarPrompt(m_container, "用户取消支付", Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel eventBusModel) {
        // Tags not listed here are ignored. Each case casts getData without a check, so a payload
        // of another type throws ClassCastException.
        switch (eventBusModel.getTag()) {
            // 关闭订单失败
            case EventKey.KEY_ORDER_CLOSE_FAILURE_FLOW: {
                CakeUtil.SnackBarPrompt(m_container, "关闭订单失败", Snackbar.LENGTH_SHORT);
                break;
            }
            // 关闭订单成功
            case EventKey.KEY_ORDER_CLOSE_FLOW: {
                CakeUtil.SnackBarPrompt(m_container, "关闭订单成功", Snackbar.LENGTH_SHORT);
                break;
            }

            // 获取未处理订单信息成功
            case EventKey.KEY_BUY_UNHANDLED_ORDER_FLOW: {
                // The bottom sheet is built straight from the server's unhandled-order payload.
                UnHandledOrderBO unHandledOrderBO = (UnHandledOrderBO) (eventBusModel.getData());
                new UnhandledOrderBottomSheetDialog(getActivity(), unHandledOrderBO).show();
                break;
            }

            // 重新下单成功
            case EventKey.KEY_ORDER_AGAIN_FLOW : {
                OrderAgainBO orderAgainBO = (OrderAgainBO) (eventBusModel.getData());
                // The pay method picks the path. ALIPAY runs the SDK on a background thread.
                // WEIXIN hands the signed fields to WxPayment. HEMA posts code 0 at once without
                // starting any client. The two QR-code kinds open PayQRCodeActivity for a result.
                // Anything else shows a snackbar. A null pay method throws at the first equals.
                if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getId())) {
                    payAlipay(orderAgainBO.getPayInfo());
                }else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getId())) {
                    // A false return from sendRequest is only logged under the app log tag. No
                    // snackbar is shown.
                    if (!getWxPayment().sendRequest(orderAgainBO.getAppid(),
                            orderAgainBO.getPartnerid(),
                            orderAgainBO.getPrepayid(),
                            orderAgainBO.getPackageValue(),
                            orderAgainBO.getNoncestr(),
                            orderAgainBO.getTimestamp(),
                            orderAgainBO.getSign())) {
                        String tag = AngApplication.Companion.getCakeLog();
                        Log.i(tag, "微信支付调用失败");
                    }
                }
                else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())) {
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                }else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, orderAgainBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, orderAgainBO.getPayMethod());
                    // The request code routes the QR screen's answer to the RESULT_CODE_QR_CODE
                    // branch of onActivityResult.
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                }
                else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, orderAgainBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, orderAgainBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                }
                else {
                    CakeUtil.SnackBarPrompt(m_container, "不支持的支付方式, 请联系客服", Snackbar.LENGTH_SHORT);
                }
                break;
            }

            // 续费下单成功
            case EventKey.KEY_RENEW_ORDER_FLOW: {
                RenewOrderBO renewOrderBO = (RenewOrderBO) (eventBusModel.getData());
                // Same dispatch as for a repeated order, driven here by the renewal order's
                // fields.
                if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getId())) {
                    payAlipay(renewOrderBO.getPayInfo());
                }else if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getId())) {
                    if (!getWxPayment().sendRequest(renewOrderBO.getAppid(),
                            renewOrderBO.getPartnerid(),
                            renewOrderBO.getPrepayid(),
                            renewOrderBO.getPackageValue(),
                            renewOrderBO.getNoncestr(),
                            renewOrderBO.getTimestamp(),
                            renewOrderBO.getSign())) {
                        String tag = AngApplication.Companion.getCakeLog();
                        Log.i(tag, "微信支付调用失败");
                    }
                }
                else if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())) {
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                }else if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, renewOrderBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, renewOrderBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                }
                else if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, renewOrderBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, renewOrderBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                }
                else {
                    CakeUtil.SnackBarPrompt(m_container, "不支持的支付方式, 请联系客服", Snackbar.LENGTH_SHORT);
                }
                break;
            }

            case EventKey.KEY_ORDER_AGAIN_FAILURE_FLOW:
            case EventKey.KEY_RENEW_ORDER_FAILURE_FLOW: {
                // The failure payload is shown through toString, so a null payload would throw
                // instead of showing a message.
                CakeUtil.SnackBarPrompt(m_container, eventBusModel.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            }

            case EventKey.EVENT_UPDATE_PRICE_SHOW_FLOW: {
                // The price is recomputed before the day row is adjusted; both depend on the
                // packet list that has just been applied.
                updatePrice();
                packetShowDay();
                break;
            }

            // 购买下单成功
            case EventKey.KEY_BUY_ORDER_FLOW: {
                BuyOrderBO buyOrderBO = (BuyOrderBO) (eventBusModel.getData());
                // Same dispatch as the repeated-order and renewal cases, for a first purchase.
                if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getId())) {
                    payAlipay(buyOrderBO.getPayInfo());
                }else if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getId())) {
                    if (!getWxPayment().sendRequest(buyOrderBO.getAppid(),
                            buyOrderBO.getPartnerid(),
                            buyOrderBO.getPrepayid(),
                            buyOrderBO.getPackageValue(),
                            buyOrderBO.getNoncestr(),
                            buyOrderBO.getTimestamp(),
                            buyOrderBO.getSign())) {
                        String tag = AngApplication.Companion.getCakeLog();
                        Log.i(tag, "微信支付调用失败");
                    }
                }
                else if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())) {
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                }
                else if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, buyOrderBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, buyOrderBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                }
                else if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, buyOrderBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, buyOrderBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                }
                else {
                    CakeUtil.SnackBarPrompt(m_container, "不支持的支付方式, 请联系客服", Snackbar.LENGTH_SHORT);
                }
                break;
            }

            case EventKey.KEY_BUY_ORDER_FAILURE_FLOW: {
                // The message comes from the payload's toString, as in the other order-failure
                // case.
                CakeUtil.SnackBarPrompt(m_container, eventBusModel.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            }

            // 套餐列表
            case EventKey.PACKET_LIST: {
                // The data is cast unchecked to a packet list; tag 3210 is posted only after the
                // list is applied.
                refreshList((List<PacketResult>) (eventBusModel.getData()));

                // 更新加载信息
                EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_UPDATE_PRICE_SHOW_FLOW, 0));
                break;
            }

            // 用户信息
            case EventKey.KEY_USER_MINE: {
                UserMineBO userMineBO = (UserMineBO) (eventBusModel.getData());

                // Only shared-IP accounts update the buy state. For other types the paid count
                // reads 0 and the expiry is hidden, and isRenew, mProxyNum and expireTime keep
                // their previous values.
                if (IpTypeEnum.IP_SHARE.getId().equals(userMineBO.getIpType())) {
                    updateBuyInfo(userMineBO.getProxyNumBig(), userMineBO.getDeadlineTimeBig());
                } else {
                    tvExpire.setVisibility(View.GONE);
                    tvPaidNum.setText(String.format(getString(R.string.str_paid_num), 0));
                }

                // Auto Renew
                m_isAutoRenew = userMineBO.getIsAutoRenewBig();

                // The spinner is stopped on both success and failure, so a pull-to-refresh never
                // stays spinning.
                refreshLayout.finishRefreshing();
                setIsAutoRenewText();
                break;
            }

            case EventKey.KEY_USER_MINE_FAILURE: {
                refreshLayout.finishRefreshing();
                break;
            }

            // 河马币余额
            case EventKey.KEY_HIPPO_COIN_FLOW: {
                // The pay-type list opens only for shared-IP accounts, as recorded in the static
                // UserInfo state. Other accounts see no dialog after the balance reply.
                if (IpTypeEnum.IP_SHARE.getId().equals(UserInfo.getIpType())) {
                    showListDialog((HippoCoinBO) eventBusModel.getData());
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_btn_buy: {
                // Checks run in order: a day amount is required first, then the WEIXIN app must be
                // installed, and only then is a renewal or purchase sent.
                if (CakeUtil.isEmptyInteger(amountViewDay.getAmount())) {
                    CakeUtil.SnackBarPrompt(m_container, "请输入时长", Snackbar.LENGTH_SHORT);
                    return;
                } else if (PayTypeEnum.PAY_TYPE_WEIXIN.getId().equals(getPayType().getId())) {
                    // getPayType reads the pay-type label, so this check depends on the text last
                    // set by showListDialog.
                    if (!getWxPayment().isWxInstall()) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("提示");
                        alertDialog.setMessage("提示：检测到您当前还未安装微信，请先安装微信或使用支付宝支付");
                        alertDialog.setPositiveButton("确定", null);
                        alertDialog.show();
                        return;
                    }
                }

                if (isRenew) {
                    // The first renewal tap on a device finds no cached flag. It stores "1" and
                    // shows the rules dialog instead of ordering, so the user has to tap again.
                    // Every later tap goes straight to ordering.
                    String my_item = CakeUtil.getCacheString(CakeKey.USER_RENEW_FIRST_NOT);
                    if (my_item == null) {
                        my_item = "1";
                        CakeUtil.putCache(CakeKey.USER_RENEW_FIRST_NOT, my_item);
                        BuyRuleDialog buyRuleDialog = new BuyRuleDialog(getActivity());
                        buyRuleDialog.show();
                    } else {
                        // A null adapter means no packet list has arrived yet, so there is no
                        // packet id to send.
                        if (mViewPacket.getAdapter() == null) {
                            CakeUtil.SnackBarPrompt(m_container, "获取续费(套餐)信息失败", Snackbar.LENGTH_SHORT);
                            return;
                        }
                        PacketResult packetResult = ((PacketAdapter)mViewPacket.getAdapter()).getPacket();

                        // A renewal sends no IP count: only days, pay type, packet id, the
                        // auto-renew radio value and the flow type.
                        Cmd2Sev.renewOrder(amountViewDay.getAmount(),
                                getPayType().getId(),
                                packetResult.getId(),
                                getAutoRenew(), CakeConstant.SHARE_IP_FLOW);
                    }
                } else {
                    // A first purchase needs both an IP amount and a day amount, and also the
                    // selected packet from the adapter.
                    if (CakeUtil.isEmptyInteger(amountViewIp.getAmount())) {
                        CakeUtil.SnackBarPrompt(m_container, "请输入IP数量(套餐)信息失败", Snackbar.LENGTH_SHORT);
                        return;
                    } else if (mViewPacket.getAdapter() == null) {
                        CakeUtil.SnackBarPrompt(m_container, "获取购买(套餐)信息失败", Snackbar.LENGTH_SHORT);
                        return;
                    } else {
                        PacketResult packetResult = ((PacketAdapter) mViewPacket.getAdapter()).getPacket();
                        Cmd2Sev.buyOrder(amountViewIp.getAmount(),
                                amountViewDay.getAmount(),
                                getPayType().getId(),
                                packetResult.getId(),
                                getAutoRenew(), CakeConstant.SHARE_IP_FLOW);
                    }
                }

                break;
            }
            case R.id.buy_btn_ip_count: {
                // The IP-count dialog opens only after a user-info event has set a positive count.
                if (mProxyNum == 0) {
                    CakeUtil.SnackBarPrompt(m_container, "当前IP订购数量为0", Snackbar.LENGTH_SHORT);
                    return;
                } else {
                    showBottomSheetDialog();
                }
                break;
            }
            case R.id.buy_ll_rules: {
                BuyRuleDialog buyRuleDialog = new BuyRuleDialog(getActivity());
                buyRuleDialog.show();
                break;
            }
            case R.id.buy_rl_pay_type:
            case R.id.tv_pay_arrow: {
                // Accounts with senior IPs are stopped here. Other accounts request their coin
                // balance, and the reply, tagged KEY_HIPPO_COIN_FLOW, opens showListDialog.
                if (UserInfo.isSeniorIp()) {
                    CakeUtil.SnackBarPrompt(m_container, "账号类型为专属IP，不允许购买共享IP", Snackbar.LENGTH_SHORT);
                } else {
                    Cmd2Sev.getHippoCoin(EventKey.KEY_HIPPO_COIN_FLOW);
                }
                break;
            }
            case R.id.buy_tv_auto_renew: {
                Intent intent = new Intent(getActivity(), AutoRenewActivity.class);
                // The server's current auto-renew value is passed, not the radio selection on this
                // screen.
                intent.putExtra(CakeKey.AUTO_RENEW_SET, m_isAutoRenew);
                intent.putExtra(CakeKey.AUTO_RENEW_SHARE_IP_TYPE, CakeConstant.SHARE_IP_FLOW);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Returns the checked radio's tag parsed as an Integer, so the tags in the layout must be
     * numeric or valueOf throws NumberFormatException. With no radio checked the result is 0.
     */
    private Integer getAutoRenew() {
        if (m_radioNone.isChecked()) {
            return Integer.valueOf(m_radioNone.getTag().toString());
        } else if (m_radioDay.isChecked()) {
            return Integer.valueOf(m_radioDay.getTag().toString());
        } else if (m_radioMonth.isChecked()) {
            return Integer.valueOf(m_radioMonth.getTag().toString());
        } else {
            return 0;
        }
    }

    @Override
    public void onAmountChange(View view, int amount) {
        switch (view.getId()) {
            case R.id.group_calculate_ip_amount: {
                updatePrice();
                break;
            }
            case R.id.group_calculate_ip_day: {
                updatePrice();
                break;
            }
        }
    }

    /**
     * Does nothing until the packet list has arrived. For the synthetic packet the price is IP
     * count times days as a whole number: 3 IPs for 7 days shows ¥21. For any other packet the day
     * amount is ignored and the price is the per-IP price times the IP count, with the activity
     * price used when getIsActivity is above 0. A renewal always uses mProxyNum as the IP count.
     */
    private void updatePrice() {
        if (mViewPacket.getAdapter() == null) {
            return;
        }
        PacketResult packetResult = ((PacketAdapter)mViewPacket.getAdapter()).getPacket();
        if (packetResult.getId().equals(CakeConstant.PACKET_SELF_ID)) {
            if (isRenew) {
                int ipNum = mProxyNum;
                Integer day = amountViewDay.getAmount();
                tvPrice.setText("¥" + ipNum * day);
            } else {
                int ipNum = amountViewIp.getAmount();
                Integer day = amountViewDay.getAmount();
                tvPrice.setText("¥" + ipNum * day);
            }
        } else {
            int ipNum;
            if (isRenew) {
                ipNum = mProxyNum;
            } else {
                ipNum = amountViewIp.getAmount();
            }

            if (packetResult.getIsActivity() > 0) {
                // setScale(2, DOWN) cuts to two decimals without rounding up, so 3.335 times 3 =
                // 10.005 shows as ¥10.00, and 12.5 times 3 shows as ¥37.50.
                tvPrice.setText("¥" + packetResult.getPriceActivity().multiply(BigDecimal.valueOf(ipNum)).setScale(2, RoundingMode.DOWN));
            } else {
                tvPrice.setText("¥" + packetResult.getPrice().multiply(BigDecimal.valueOf(ipNum)).setScale(2, RoundingMode.DOWN));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.buy_radio_day:
            case R.id.buy_radio_month: {
                if (isChecked) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("开通自动续费前请确保账户内有足够的河马币。开通后IP按所设套餐自动续费，河马币不足时只续费部分IP。")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            }
        }
    }

    /**
     * Keeps only packets whose share-IP type equals SHARE_IP_FLOW, then adds a synthetic one-day
     * packet priced 1 with no activity. updatePrice prices that packet by IP count times days.
     */
    private void refreshList(List<PacketResult> dataList) {
        List<PacketResult> tmpList = new ArrayList<>();
        for ( PacketResult i : dataList) {
            if (i.getShareIpType() == CakeConstant.SHARE_IP_FLOW) {
                tmpList.add(i);
            }
        }

        PacketResult self = new PacketResult();
        self.setId(CakeConstant.PACKET_SELF_ID);
        self.setDays(1);
        self.setPrice(BigDecimal.valueOf(1));
        self.setPriceActivity(BigDecimal.valueOf(1));
        self.setIsJoin(0);
        self.setIsActivity(0);

        // The synthetic packet goes in at list position PACKET_SELF_ID, and updatePrice
        // recognises it by that id. List.add(index, e) throws if the index is larger than the
        // filtered list's size, for example when no flow packet came back.
        tmpList.add(CakeConstant.PACKET_SELF_ID, self);
        updateList(tmpList);
    }

    /**
     * The first call creates the adapter, a horizontal layout manager and the divider. Later calls
     * only swap the data, so the divider is added once. Other methods treat a non-null adapter as
     * proof that packets were loaded.
     */
    private void updateList(List<PacketResult> dataList) {
        if (mViewPacket.getAdapter() == null) {
            PacketAdapter adapter = new PacketAdapter(dataList, true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mViewPacket.setLayoutManager(manager);
            mViewPacket.setAdapter(adapter);
            mViewPacket.addItemDecoration(new DividerItemDecoration(
                    getActivity(), 0, -1, 5));
        } else {
            PacketAdapter adapter = (PacketAdapter)mViewPacket.getAdapter();
            adapter.setDataList(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Load-more is turned off, and onLoadMore finishes at once in case it still fires. Only
     * pull-to-refresh triggers a request.
     */
    private void  initRefreshLayout() {
        ProgressLayout headerView = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                Cmd2Sev.userMine();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }
        });
    }

    private void updateMineInfo(int proxyNum, Date expireTime) {
        // A positive count means renewal mode. A count of zero or less returns the screen to
        // first-purchase mode.
        if (proxyNum > 0) {
            isRenew = true;
        } else {
            isRenew = false;
        }
        if (isRenew) {
            alterBuyLayout(OrderTypeEnum.ORDER_TYPE_RENEW.getId());
        } else {
            alterBuyLayout(OrderTypeEnum.ORDER_TYPE_BUY.getId());
        }

        tvPaidNum.setText(String.format(getString(R.string.str_paid_num), proxyNum));
        // In renewal mode the expiry is shown and the auto-renew row and separator are hidden.
        // Purchase mode shows the row again. tvExpire is left as alterBuyLayout set it.
        if (isRenew) {
            tvExpire.setText(String.format(getString(R.string.str_expire_time), CakeUtil.formatDateTime(expireTime)));
            tvExpire.setVisibility(View.VISIBLE);
            m_viewSeparator.setVisibility(View.GONE);
            m_rlAutoRenew.setVisibility(View.GONE);
        } else {
            m_viewSeparator.setVisibility(View.VISIBLE);
            m_rlAutoRenew.setVisibility(View.VISIBLE);
        }
    }

    private void alterBuyLayout(Integer order) {
        // Any order type other than the renewal id gets the purchase layout. The block row is
        // hidden in both layouts.
        if (order.equals(OrderTypeEnum.ORDER_TYPE_RENEW.getId())) {
            // 续费套餐
            llBuyCount.setVisibility(View.GONE);
            llBuyBlock.setVisibility(View.GONE);
            btnIpCount.setVisibility(View.VISIBLE);
            tvBuyDays.setText("加续时长(天)");
            btnBuy.setText("续费");
            tvTitle.setText("续费");
            tvExpire.setVisibility(View.VISIBLE);
        } else {
            // 第一次购买
            llBuyCount.setVisibility(View.VISIBLE);
            llBuyBlock.setVisibility(View.GONE);
            btnIpCount.setVisibility(View.GONE);
            tvBuyDays.setText("购买时长(天)");
            btnBuy.setText("购买");
            tvTitle.setText("购买");
            tvExpire.setVisibility(View.GONE);
        }
    }

    private void updateBuyInfo(int proxyNum, Date expireTime) {
        // mProxyNum is assigned after updateMineInfo but before updatePrice, so the price shown
        // already uses the new count.
        this.expireTime = expireTime;
        tvPaidNum.setText(String.format(getString(R.string.str_paid_num), proxyNum));
        updateMineInfo(proxyNum, expireTime);
        mProxyNum = proxyNum;
        updatePrice();
    }

    private void setIsAutoRenewText() {
        // The value is unboxed here, so a null auto-renew value would throw. Values other than 0,
        // 1 and 30 leave the previous label in place.
        switch (Integer.valueOf(m_isAutoRenew)) {
            case 0: {
                m_tvAutoRenewText.setText("无");
                break;
            }
            case 1: {
                m_tvAutoRenewText.setText("天卡套餐");
                break;
            }
            case 30: {
                m_tvAutoRenewText.setText("30天套餐");
                break;
            }
        }
    }

    void showBottomSheetDialog() {
        FragmentActivity activity = getActivity();
        // A detached fragment fails here with NullPointerException instead of building the dialog
        // with a null activity. expireTime may still be null if no user-info event has arrived.
        Objects.requireNonNull(activity);
        new IpCountBottomSheetDialog(activity, expireTime, mProxyNum, CakeConstant.SHARE_IP_FLOW).show();
    }

    private PayTypeEnum getPayType() {
        // The pay type is taken from the label text by comparing it with the enum names. Text that
        // matches none of the first four names gives PAY_TYPE_WEIXIN_CODE.
        if (tvBuyPayType.getText().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getName())) {
            return PayTypeEnum.PAY_TYPE_ALIPAY;
        } else if (tvBuyPayType.getText().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getName())) {
            return PayTypeEnum.PAY_TYPE_WEIXIN;
        } else if (tvBuyPayType.getText().equals(PayTypeEnum.PAY_TYPE_HEMA.getName())) {
            return PayTypeEnum.PAY_TYPE_HEMA;
        } else if (tvBuyPayType.getText().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getName())) {
            return PayTypeEnum.PAY_TYPE_ALIPAY_CODE;
        } else {
            return PayTypeEnum.PAY_TYPE_WEIXIN_CODE;
        }
    }

    private WxPayment getWxPayment() {
        // The shared instance held by the application object is used for both the install check
        // and the payment request.
        return AngApplication.Companion.getMWxPayment();
    }

    /**
     * what codes for messages sent to mHandler. SDK_PAY_FLAG carries the payV2 result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * payV2 blocks until the payment UI returns, so it runs on a new thread. Its result map is
     * then posted to mHandler, which handles it on the looper of the thread that created the
     * fragment.
     */
    private void payAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // A pay result becomes one of three codes on the bus: 0 for "9000", -2 for "6001", and
            // -1 for any other status, including a null status.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “6001”支付取消，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                        if (TextUtils.equals(resultStatus, "6001")) {
                            EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, -2));
                        }
                        else {
                            EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, -1));
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(getActivity(),
                                getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(getActivity(),
                                getString(R.string.auth_failed) + authResult);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows the alert with no dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * The confirm button only closes the dialog. Any follow-up work goes in onDismiss, which may
     * be null.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    private void showListDialog(HippoCoinBO hippoCoinBO) {
        // Builds one entry per PayTypeEnum value in the 1-based order of getNameByOrder. Only the
        // HEMA entry gets the coin balance added to its text.
        final String[] items = new String[PayTypeEnum.values().length];
        for (int index=0; index<PayTypeEnum.values().length; index++) {
            items[index] = PayTypeEnum.getNameByOrder(index+1);
            if (items[index].equals(PayTypeEnum.PAY_TYPE_HEMA.getName())) {
                items[index] = items[index] + "(余额：" + hippoCoinBO.getHippoCoin() +"个" + ")";
            }
        }
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(getActivity());
        listDialog.setTitle("支付方式");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is set to the plain enum name, without the balance text, so getPayType
                // can still match it with equals.
                tvBuyPayType.setText(PayTypeEnum.getNameByOrder(which + 1));
            }
        });
        listDialog.show();
    }

    private void packetShowDay() {
        // A positive selected id from the adapter hides the day row, and hides the division line
        // only in renewal mode. Otherwise both are shown. Nothing happens before the packet list
        // exists.
        PacketAdapter adapter = (PacketAdapter)mViewPacket.getAdapter();
        if (adapter != null) {
            if (adapter.getSelectedItemId() > 0) {
                llDay.setVisibility(View.GONE);
                if (isRenew) {
                    mDivisionLine.setVisibility(View.GONE);
                }
            } else {
                llDay.setVisibility(View.VISIBLE);
                mDivisionLine.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updatePacket() {
    }
}
