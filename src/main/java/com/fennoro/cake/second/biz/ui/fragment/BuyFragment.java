/*
 * Drives a screen for buying or renewing shared proxy IPs and for paying for the order that
 * results. Requests go out through Cmd2Sev, and replies come back as EventBus events that
 * onEventMessage handles on the main thread, updating shared fields such as mProxyNum, isRenew and
 * m_isAutoRenew along with the views. The user-info reply sets the mode: holding any IP switches
 * to renewal, holding none to first purchase. The shown price is recomputed from the selected
 * packet, IP count and days. Order replies pick a payment route by pay method; Alipay,
 * PAY_TYPE_HEMA and confirmed QR-code payments finish by posting EVENT_PAYMENT_ERROR_CODE, which
 * opens the result dialog.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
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
 * Handles its own button clicks, changes from both amount steppers and checks on the day and month
 * auto-renew radio buttons. The view fields are used once onCreateView has inflated and bound the
 * layout; the private fields hold state from the latest user-info reply.
 */
@SuppressWarnings("ALL")
public class BuyFragment extends BuyBaseFragment implements View.OnClickListener, AmountView.OnAmountChangeListener, CompoundButton.OnCheckedChangeListener {

    protected TextView tvTitle;
    protected TextView tvPrice;
    protected TextView tvPaidNum;
    protected LinearLayout llRules;
    protected View mDivisionLine;
    protected RecyclerView mViewPacket;
    protected LinearLayout llDay;
    protected TextView tvExpire;
    protected AmountView amountViewDay;
    protected LinearLayout llBuyCount;
    protected LinearLayout llBuyBlock;
    protected RelativeLayout rlBuyPayType;
    protected TextView tvBuyDays;
    protected AmountView amountViewIp;
    protected TextView tvBuyPayType;
    protected AppCompatButton btnBuy;
    protected TextView tvPayArrow;
    protected TwinklingRefreshLayout refreshLayout;
    protected TextView tvAutoRenew;
    protected FrameLayout m_container;
    protected ScrollView m_scrollView;
    protected RadioButton m_radioDay;
    protected RadioButton m_radioMonth;
    protected RadioButton m_radioNone;
    protected AppCompatButton btnIpCount;
    protected TextView m_tvCenterPrompt;
    protected View m_viewSeparator;
    protected TextView m_tvAutoRenewText;
    protected RelativeLayout m_rlAutoRenew;
    /**
     * Count of IPs the user holds, taken from the last shared-IP user-info reply and 0 until then.
     * It selects renewal mode, is the IP count in the renewal price, and keeps the IP-count sheet
     * closed while it is 0.
     */
    private Integer mProxyNum = 0;
    /**
     * Deadline from the last shared-IP user-info reply, formatted into tvExpire and passed to the
     * IP-count bottom sheet.
     */
    private Date expireTime;
    /**
     * True when the last updateMineInfo saw a positive IP count. It switches the price formula,
     * the layout and which order request the buy button sends.
     */
    private boolean isRenew = false;
    /**
     * Auto-renew setting from the user-info reply. setIsAutoRenewText labels the values 0, 1 and
     * 30, and the value is passed unchanged to AutoRenewActivity.
     */
    private Integer m_isAutoRenew = 0;
    /**
     * Message what-code that carries the Alipay result map from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message what-code for an auth result map, which mHandler shows in an alert.
     */
    private static final int SDK_AUTH_FLAG = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.buy_fragment, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so replies reach onEventMessage only while
        // the view exists.
        EventBus.getDefault().register(this);
        btnBuy.setOnClickListener(this);
        tvPayArrow.setOnClickListener(this);
        rlBuyPayType.setOnClickListener(this);
        btnIpCount.setOnClickListener(this);

        amountViewIp.setOnAmountChangeListener(this);
        amountViewDay.setOnAmountChangeListener(this);
        llRules.setOnClickListener(this);
        tvAutoRenew.setOnClickListener(this);

        m_tvCenterPrompt.setText("常规IP包含机房IP和家庭IP，带宽在1M-2M");

        // Starting with no adapter means the first PACKET_LIST reply builds the adapter, layout
        // manager and divider in updateList. Until then updatePrice, packetShowDay and the buy
        // button return early.
        mViewPacket.setAdapter(null);
        // The reply arrives later as PACKET_LIST or PACKET_LIST_FAILURE.
        updatePacket();

        // Checked before the day and month listeners are attached, so this default selection
        // raises no auto-renew notice.
        m_radioNone.setChecked(true);

        initRefreshLayout();
        m_scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (refreshLayout != null) {
                    // Pull-to-refresh is enabled only while the scroll view sits at its top. A
                    // downward drag inside scrolled content therefore scrolls instead of
                    // refreshing.
                    refreshLayout.setEnableRefresh(scrollY == 0);
                }
            }
        });

        m_radioDay.setOnCheckedChangeListener(this);
        m_radioMonth.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is fetched again on every resume, so mode, paid count and auto-renew label
        // follow the latest server state. The reply comes back as KEY_USER_MINE or
        // KEY_USER_MINE_FAILURE.
        Cmd2Sev.userMine();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also reached through EVENT_UPDATE_PACKET, which lets other code ask for the packet list to
     * be reloaded.
     */
    private void updatePacket() {
        Cmd2Sev.listPacket();
    }

    /**
     * In renewal the IP-count stepper is hidden, because the count is fixed to mProxyNum, and the
     * IP-count button and expiry line are shown. Any other order type gets the purchase labels
     * with the stepper visible. llBuyBlock stays hidden in both modes.
     */
    private void alterBuyLayout(final Integer orderType) {
        if (orderType.equals(OrderTypeEnum.ORDER_TYPE_RENEW.getId())) {
            llBuyCount.setVisibility(View.GONE);
            llBuyBlock.setVisibility(View.GONE);
            btnIpCount.setVisibility(View.VISIBLE);

            tvBuyDays.setText("加续时长(天)");
            btnBuy.setText("续费");
            tvTitle.setText("续费");
            tvExpire.setVisibility(View.VISIBLE);
        } else {
            llBuyCount.setVisibility(View.VISIBLE);
            llBuyBlock.setVisibility(View.GONE);
            btnIpCount.setVisibility(View.GONE);

            tvBuyDays.setText("购买时长(天)");
            btnBuy.setText("购买");
            tvTitle.setText("购买");
            tvExpire.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the day stepper when the adapter's selected item id is positive and shows it
     * otherwise. With a positive id the division line is hidden only in renewal; in purchase it
     * keeps whatever visibility it last had. Returns at once before the packet list has built an
     * adapter.
     */
    private void packetShowDay() {
        PacketAdapter adapter = (PacketAdapter) mViewPacket.getAdapter();
        if (adapter == null) {
            return;
        }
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

    /**
     * Rows follow PayTypeEnum order, so row i holds the name for order i+1 and a click maps back
     * with which+1. Only the PAY_TYPE_HEMA row gets the coin balance appended. The click writes
     * the plain name, without that suffix, into tvBuyPayType, so getPayType can still match it
     * exactly.
     */
    private void showListDialog(HippoCoinBO bo) {
        int size = PayTypeEnum.values().length;
        String[] listItems = new String[size];
        for (int i = 0; i < size; i++) {
            listItems[i] = PayTypeEnum.getNameByOrder(i + 1);
            if (listItems[i].equals(PayTypeEnum.PAY_TYPE_HEMA.getName())) {
                listItems[i] += "(余额：" + bo.getHippoCoin() + "个)";
            }
        }

        AlertDialog.Builder listDialog = new AlertDialog.Builder(getActivity());
        listDialog.setTitle("支付方式");
        listDialog.setItems(listItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvBuyPayType.setText(PayTypeEnum.getNameByOrder(which + 1));
            }
        });
        listDialog.show();
    }

    void showBottomSheetDialog() {
        // requireNonNull throws if the fragment has no activity. The click handler opens this
        // sheet only when mProxyNum is not 0.
        new IpCountBottomSheetDialog(Objects.requireNonNull(getActivity()), this.expireTime, this.mProxyNum, CakeConstant.SHARE_IP_NORMAL).show();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.buy_btn_buy:
                // The day count is required in both modes and is checked before the pay method or
                // the mode.
                if (CakeUtil.isEmptyInteger(amountViewDay.getAmount())) {
                    CakeUtil.SnackBarPrompt(m_container, "请输入时长", Snackbar.LENGTH_SHORT);
                    return;
                }

                // Only app-based PAY_TYPE_WEIXIN needs the app installed. The QR-code methods go
                // through PayQRCodeActivity instead.
                if (PayTypeEnum.PAY_TYPE_WEIXIN.getId().equals(getPayType().getId()) &&
                        !getWxPayment().isWxInstall()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("提示：检测到您当前还未安装微信，请先安装微信或使用支付宝支付");
                    alertDialog.setPositiveButton("确定", null);
                    alertDialog.show();
                    return;
                }

                if (isRenew) {
                    // On a device's first renewal tap, when the USER_RENEW_FIRST_NOT cache entry
                    // is missing, the flag is stored and the rules dialog is shown in place of an
                    // order. The user must tap again to actually renew.
                    if (CakeUtil.getCacheString(CakeKey.USER_RENEW_FIRST_NOT) == null) {
                        CakeUtil.putCache(CakeKey.USER_RENEW_FIRST_NOT, "1");
                        new BuyRuleDialog(getActivity()).show();
                        return;
                    }

                    // The adapter exists only after the packet list has arrived.
                    if (mViewPacket.getAdapter() == null) {
                        CakeUtil.SnackBarPrompt(m_container, "获取续费(套餐)信息失败", Snackbar.LENGTH_SHORT);
                        return;
                    }

                    PacketResult packetResult = ((PacketAdapter) mViewPacket.getAdapter()).getPacket();
                    // Renewal sends no IP count; the price shown for it uses mProxyNum. The reply
                    // arrives as KEY_RENEW_ORDER or KEY_RENEW_ORDER_FAILURE.
                    Cmd2Sev.renewOrder(amountViewDay.getAmount(), getPayType().getId(), packetResult.getId(), getAutoRenew(), CakeConstant.SHARE_IP_NORMAL);
                } else {
                    // Purchase also requires a non-empty IP count from the IP stepper.
                    if (CakeUtil.isEmptyInteger(amountViewIp.getAmount())) {
                        CakeUtil.SnackBarPrompt(m_container, "请输入IP数量(套餐)信息失败", Snackbar.LENGTH_SHORT);
                        return;
                    }

                    if (mViewPacket.getAdapter() == null) {
                        CakeUtil.SnackBarPrompt(m_container, "获取购买(套餐)信息失败", Snackbar.LENGTH_SHORT);
                        return;
                    }
                    PacketResult packetResult = ((PacketAdapter) mViewPacket.getAdapter()).getPacket();
                    // The reply arrives as KEY_BUY_ORDER or KEY_BUY_ORDER_FAILURE.
                    Cmd2Sev.buyOrder(amountViewIp.getAmount(), amountViewDay.getAmount(), getPayType().getId(),
                            packetResult.getId(), getAutoRenew(), CakeConstant.SHARE_IP_NORMAL);
                }
                break;

            case R.id.buy_btn_ip_count:
                // With no IPs held there is nothing to show in the IP-count sheet.
                if (mProxyNum == 0) {
                    CakeUtil.SnackBarPrompt(m_container, "当前IP订购数量为0", Snackbar.LENGTH_SHORT);
                    return;
                }
                showBottomSheetDialog();
                break;

            case R.id.buy_ll_rules:
                BuyRuleDialog buyRuleDialog = new BuyRuleDialog(getActivity());
                buyRuleDialog.show();
                break;

            case R.id.tv_pay_arrow:
            case R.id.buy_rl_pay_type:
                if (UserInfo.isSeniorIp()) {
                    //账号类型为专属IP，不允许购买共享IP
                    CakeUtil.SnackBarPrompt(m_container, "账号类型为专属IP，不允许购买共享IP", Snackbar.LENGTH_SHORT);
                    return;
                }
                // The pay-method picker opens only once the balance reply KEY_HIPPO_COIN arrives,
                // and only for IP_SHARE users.
                Cmd2Sev.getHippoCoin(EventKey.KEY_HIPPO_COIN);
                break;

            case R.id.buy_tv_auto_renew:
                // The current auto-renew value and share type go along so that the settings screen
                // starts from them.
                intent = new Intent(getActivity(), AutoRenewActivity.class);
                intent.putExtra(CakeKey.AUTO_RENEW_SET, m_isAutoRenew);
                intent.putExtra(CakeKey.AUTO_RENEW_SHARE_IP_TYPE, CakeConstant.SHARE_IP_NORMAL);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only QR-code payments start an activity with this request code. RESULT_OK becomes
        // success code 0, so the same result dialog as the other routes appears; any other result
        // code is reported as a user cancel.
        if (requestCode == CakeConstant.RESULT_CODE_QR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
            } else {
                CakeUtil.SnackBarPrompt(m_container, "用户取消支付", Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel model) {
        switch (model.getTag()) {
            case EventKey.KEY_USER_MINE:
                UserMineBO bo = (UserMineBO) model.getData();
                // Only shared-IP accounts set the mode, expiry and price. Other accounts show 0
                // paid, but isRenew, mProxyNum and the layout keep their earlier values.
                if (IpTypeEnum.IP_SHARE.getId().equals(bo.getIpType())) {
                    updateBuyInfo(bo.getProxyNum(), bo.getDeadlineTime());
                } else {
                    tvExpire.setVisibility(View.GONE);
                    tvPaidNum.setText(String.format(getString(R.string.str_paid_num), 0));
                }
                // Stored before setIsAutoRenewText, which reads it.
                m_isAutoRenew = bo.getIsAutoRenew();
                // Stops the pull-to-refresh spinner whether the request came from a refresh or
                // from onResume; the failure case below stops it as well.
                refreshLayout.finishRefreshing();
                setIsAutoRenewText();
                break;

            case EventKey.KEY_USER_MINE_FAILURE:
                refreshLayout.finishRefreshing();
                break;

            case EventKey.KEY_BUY_ORDER_FAILURE:
            case EventKey.KEY_RENEW_ORDER_FAILURE:
            case EventKey.KEY_ORDER_AGAIN_FAILURE:
                // For these failures the event data is shown as text.
                CakeUtil.SnackBarPrompt(m_container, model.getData().toString(), Snackbar.LENGTH_SHORT);
                break;

            case EventKey.KEY_BUY_ORDER: {
                // The payment route comes from the reply's pay method, not from the local picker.
                // The same five routes repeat below for renewal and order-again replies.
                BuyOrderBO buyOrderBO = (BuyOrderBO) model.getData();
                if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getId())) {
                    payAlipay(buyOrderBO.getPayInfo());
                } else if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getId())) {
                    // A failed send is only logged, and the user sees no prompt.
                    if (!getWxPayment().sendRequest(buyOrderBO.getAppid(), buyOrderBO.getPartnerid(), buyOrderBO.getPrepayid(),
                            buyOrderBO.getPackageValue(), buyOrderBO.getNoncestr(), buyOrderBO.getTimestamp(), buyOrderBO.getSign())) {
                        Log.i(AngApplication.Companion.getCakeLog(), "微信支付调用失败");
                    }
                } else if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())) {
                    // PAY_TYPE_HEMA has no client-side payment step here; success code 0 is posted
                    // directly, which opens the success dialog.
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                } else if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, buyOrderBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, buyOrderBO.getPayMethod());
                    // The outcome returns through onActivityResult under RESULT_CODE_QR_CODE.
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                } else if (buyOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, buyOrderBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, buyOrderBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                } else {
                    CakeUtil.SnackBarPrompt(m_container, "不支持的支付方式, 请联系客服", Snackbar.LENGTH_SHORT);
                }
                break;
            }

            case EventKey.KEY_RENEW_ORDER: {
                // Routes the renewal reply exactly as KEY_BUY_ORDER does.
                RenewOrderBO renewOrderBO = (RenewOrderBO) model.getData();
                if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getId())) {
                    payAlipay(renewOrderBO.getPayInfo());
                } else if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getId())) {
                    if (!getWxPayment().sendRequest(renewOrderBO.getAppid(), renewOrderBO.getPartnerid(),
                            renewOrderBO.getPrepayid(), renewOrderBO.getPackageValue(),
                            renewOrderBO.getNoncestr(), renewOrderBO.getTimestamp(),
                            renewOrderBO.getSign())) {
                        Log.i(AngApplication.Companion.getCakeLog(), "微信支付调用失败");
                    }
                } else if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())) {
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                } else if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, renewOrderBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, renewOrderBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                } else if (renewOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, renewOrderBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, renewOrderBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                } else {
                    CakeUtil.SnackBarPrompt(m_container, "不支持的支付方式, 请联系客服", Snackbar.LENGTH_SHORT);
                }
                break;
            }

            case EventKey.EVENT_PAYMENT_ERROR_CODE:
                // Senior-IP accounts get no dialog. Because getPayResult is then skipped, no
                // FRESH_MINE is posted for them either.
                if (!UserInfo.isSeniorIp()) {
                    // The data must be a boxed int. 0, -1 and -2 have their own messages, and any
                    // other value shows the unknown-error text.
                    int wxResult = (int) model.getData();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle(R.string.app_tip);
                    alertDialog.setMessage(getPayResult(wxResult));
                    alertDialog.show();
                }
                break;

            case EventKey.KEY_ORDER_AGAIN: {
                // Routes the order-again reply exactly as KEY_BUY_ORDER does.
                OrderAgainBO orderAgainBO = (OrderAgainBO) model.getData();
                if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getId())) {
                    payAlipay(orderAgainBO.getPayInfo());
                } else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getId())) {
                    if (!getWxPayment().sendRequest(orderAgainBO.getAppid(), orderAgainBO.getPartnerid(),
                            orderAgainBO.getPrepayid(), orderAgainBO.getPackageValue(),
                            orderAgainBO.getNoncestr(), orderAgainBO.getTimestamp(),
                            orderAgainBO.getSign())) {
                        Log.i(AngApplication.Companion.getCakeLog(), "微信支付调用失败");
                    }
                } else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())) {
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                } else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, orderAgainBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, orderAgainBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                } else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN_CODE.getId())) {
                    Intent intent = new Intent(getActivity(), PayQRCodeActivity.class);
                    intent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, orderAgainBO.getQrCode());
                    intent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, orderAgainBO.getPayMethod());
                    startActivityForResult(intent, CakeConstant.RESULT_CODE_QR_CODE);
                } else {
                    CakeUtil.SnackBarPrompt(m_container, "不支持的支付方式, 请联系客服", Snackbar.LENGTH_SHORT);
                }
                break;
            }

            case EventKey.KEY_ORDER_CLOSE:
                CakeUtil.SnackBarPrompt(m_container, "关闭订单成功", Snackbar.LENGTH_SHORT);
                break;

            case EventKey.KEY_ORDER_CLOSE_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, "关闭订单失败", Snackbar.LENGTH_SHORT);
                break;

            case EventKey.KEY_BUY_UNHANDLED_ORDER: {
                UnHandledOrderBO unHandledOrderBO = (UnHandledOrderBO) model.getData();
                // The reply data is shown in a bottom sheet.
                new UnhandledOrderBottomSheetDialog(getActivity(), unHandledOrderBO).show();
                break;
            }

            case EventKey.PACKET_LIST:
                // Filters the packets and installs the list, adding the synthetic custom entry.
                refreshList((List<PacketResult>) model.getData());
                // Posted after the list is installed, so the price and day-stepper visibility
                // follow the newly selected packet.
                EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_UPDATE_PRICE_SHOW, 0));
                break;

            case EventKey.PACKET_LIST_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, model.toString(), Snackbar.LENGTH_SHORT);
                break;

            case EventKey.EVENT_UPDATE_PRICE_SHOW:
                updatePrice();
                packetShowDay();
                break;

            case EventKey.EVENT_UPDATE_PACKET:
                updatePacket();
                break;

            case EventKey.KEY_HIPPO_COIN_FAILURE:
                if (!UserInfo.isSeniorIp()) {
                    CakeUtil.SnackBarPrompt(m_container, model.toString(), Snackbar.LENGTH_SHORT);
                }
                break;

            case EventKey.KEY_HIPPO_COIN: {
                // Checks the cached UserInfo IP type, so the picker stays closed for non-shared
                // accounts even when a balance arrives.
                if (IpTypeEnum.IP_SHARE.getId().equals(UserInfo.getIpType())) {
                    HippoCoinBO hippoCoinBO = (HippoCoinBO) model.getData();
                    showListDialog(hippoCoinBO);
                }
                break;
            }

        }
    }

    /**
     * Maps the displayed pay-method text back to its enum by exact name match, tested in the order
     * shown. Text that matches none of the first four names yields PAY_TYPE_WEIXIN_CODE.
     */
    private PayTypeEnum getPayType() {
        if (tvBuyPayType.getText().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getName())) {
            return PayTypeEnum.PAY_TYPE_ALIPAY;
        }
        if (tvBuyPayType.getText().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getName())) {
            return PayTypeEnum.PAY_TYPE_WEIXIN;
        }
        if (tvBuyPayType.getText().equals(PayTypeEnum.PAY_TYPE_HEMA.getName())) {
            return PayTypeEnum.PAY_TYPE_HEMA;
        }
        if (tvBuyPayType.getText().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getName())) {
            return PayTypeEnum.PAY_TYPE_ALIPAY_CODE;
        }
        return PayTypeEnum.PAY_TYPE_WEIXIN_CODE;
    }

    /**
     * Turns a result code into dialog text: 0 success, -1 failure, -2 not completed, anything else
     * unknown. For 0 it also posts FRESH_MINE, so showing the success dialog is what asks for a
     * refresh.
     */
    private String getPayResult(int param) {
        if (param == 0) {
            EventBus.getDefault().post(new EventBusModel<>(EventKey.FRESH_MINE, 0));
            return "支付结果：支付成功";
        } else if (param == -1) return "支付结果: 支付失败";
        else if (param == -2) return "支付结果: 用户未完成";
        else return "支付结果: 未知错误";
    }

    /**
     * Order matters here. updateMineInfo sets isRenew and the layout, and mProxyNum must be stored
     * before updatePrice, which reads both for the renewal price.
     */
    private void updateBuyInfo(int proxyNum, Date expireTime) {
        this.expireTime = expireTime;
        tvPaidNum.setText(String.format(getString(R.string.str_paid_num), proxyNum));
        updateMineInfo(proxyNum, expireTime);
        mProxyNum = proxyNum;
        updatePrice();
    }

    /**
     * For the synthetic PACKET_SELF_ID packet the price is IP count × days as whole numbers: 3 IPs
     * for 7 days shows "¥21". For any other packet the days are not used, and the unit price × IP
     * count is cut to 2 decimals toward zero: 1.255 × 3 = 3.765 shows "¥3.76". The IP count is
     * mProxyNum in renewal and the IP stepper otherwise.
     */
    private void updatePrice() {
        if (mViewPacket.getAdapter() == null) {
            return;
        }
        PacketResult p = ((PacketAdapter) mViewPacket.getAdapter()).getPacket();
        if (p.getId().equals(CakeConstant.PACKET_SELF_ID)) {
            if (isRenew) {
                int ipCount = mProxyNum;
                Integer days = amountViewDay.getAmount();
                tvPrice.setText("¥" + ipCount * days);
            } else {
                int ipCount = amountViewIp.getAmount();
                int days = amountViewDay.getAmount();
                tvPrice.setText("¥" + ipCount * days);
            }
        } else {
            int ipCount;
            if (isRenew) {
                ipCount = mProxyNum;
            } else {
                ipCount = amountViewIp.getAmount();
            }
            // A positive getIsActivity selects the activity price over the regular price.
            if (p.getIsActivity() > 0) {
                tvPrice.setText("¥" + p.getPriceActivity().multiply(BigDecimal.valueOf(ipCount)).setScale(2, RoundingMode.DOWN));
            } else {
                tvPrice.setText("¥" + p.getPrice().multiply(BigDecimal.valueOf(ipCount)).setScale(2, RoundingMode.DOWN));
            }
        }
    }

    /**
     * Any held IP (proxyNum > 0) means renewal; zero means purchase. Renewal shows the formatted
     * expiry and hides the auto-renew row and its separator. Purchase shows the row and separator,
     * while alterBuyLayout keeps tvExpire hidden.
     */
    private void updateMineInfo(int proxyNum, Date expireTime) {
        isRenew = proxyNum > 0;
        alterBuyLayout((isRenew) ?
                OrderTypeEnum.ORDER_TYPE_RENEW.getId() : OrderTypeEnum.ORDER_TYPE_BUY.getId());

        tvPaidNum.setText(String.format(getString(R.string.str_paid_num), proxyNum));
        if (isRenew) {
            tvExpire.setText(String.format(getString(R.string.str_expire_time),
                    CakeUtil.formatDateTime(expireTime)));
            tvExpire.setVisibility(View.VISIBLE);

            m_viewSeparator.setVisibility(View.GONE);
            m_rlAutoRenew.setVisibility(View.GONE);
        } else {
            m_viewSeparator.setVisibility(View.VISIBLE);

            m_rlAutoRenew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread. The result
     * map is handed back through mHandler as an SDK_PAY_FLAG message.
     */
    private void payAlipay(final String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(info, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The result map travels in msg.obj and is unpacked in mHandler's SDK_PAY_FLAG
                // branch.
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. The pay
     * branch turns Alipay's status into this fragment's codes, "9000" to 0, "6001" to -2 and any
     * other status to -1, then posts EVENT_PAYMENT_ERROR_CODE so onEventMessage shows the dialog.
     * The auth branch counts only status "9000" with result code "200" as success.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, -2));
                    } else {
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, -1));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(getActivity(), getString(R.string.auth_success) + authResult);
                    } else {
                        showAlert(getActivity(), getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Same alert with no dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    @Override
    public void onAmountChange(View view, int amount) {
        switch (view.getId()) {
            case R.id.group_calculate_ip_day:
                updatePrice();
                break;
            case R.id.group_calculate_ip_amount:
                updatePrice();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only SHARE_IP_NORMAL packets, then inserts a synthetic custom packet priced at 1 with
     * no activity. PACKET_SELF_ID serves both as the insertion index here and as the id
     * updatePrice checks for this entry. add(index) throws if the index exceeds the filtered
     * list's size.
     */
    private void refreshList(List<PacketResult> list) {
        List<PacketResult> packetResults = new ArrayList<>();
        for (PacketResult item : list) {
            // The filter runs first, so the insertion index counts only the kept SHARE_IP_NORMAL
            // packets.
            if (item.getShareIpType() == CakeConstant.SHARE_IP_NORMAL) {
                packetResults.add(item);
            }
        }

        PacketResult packetResult = new PacketResult();
        packetResult.setId(CakeConstant.PACKET_SELF_ID);
        packetResult.setDays(1);
        packetResult.setPrice(BigDecimal.valueOf(1));
        packetResult.setPriceActivity(BigDecimal.valueOf(1));
        packetResult.setIsJoin(0);
        packetResult.setIsActivity(0);
        packetResults.add(CakeConstant.PACKET_SELF_ID, packetResult);
        updateList(packetResults);
    }

    /**
     * The first list builds a horizontal layout manager, the adapter and a white divider of width
     * 5. Later lists swap data into the existing adapter, so the decoration is added only once.
     */
    private void updateList(List<PacketResult> list) {
        if (mViewPacket.getAdapter() == null) {
            PacketAdapter adapter = new PacketAdapter(list, false);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mViewPacket.setLayoutManager(manager);
            mViewPacket.setAdapter(adapter);
            mViewPacket.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, Color.WHITE, 5));
        } else {
            PacketAdapter adapter = (PacketAdapter) mViewPacket.getAdapter();
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        }
    }

    private WxPayment getWxPayment() {
        return AngApplication.Companion.getMWxPayment();
    }

    /**
     * Returns the checked radio button's tag parsed as an integer, testing none, day and month in
     * that order, and 0 when none is checked. A tag that is not a number makes Integer.valueOf
     * throw.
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

    /**
     * Sets up pull-down refresh only; load-more is disabled and finishes at once if it fires. A
     * refresh requests user info, and the spinner stops on KEY_USER_MINE or KEY_USER_MINE_FAILURE.
     */
    private void initRefreshLayout() {
        ProgressLayout headerView = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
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

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.buy_radio_day:
            case R.id.buy_radio_month:
                if (b) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("开通自动续费前请确保账户内有足够的河马币。开通后IP按所设套餐自动续费，河马币不足时只续费部分IP。")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }

                break;

            default:
                break;
        }
    }

    private void setIsAutoRenewText() {
        // Values 1, 30 and 0 each get a label; any other value leaves the previous label in place.
        switch (Integer.valueOf(m_isAutoRenew)) {
            case 1:
                m_tvAutoRenewText.setText("天卡套餐");
                break;

            case 30:
                m_tvAutoRenewText.setText("30天套餐");
                break;

            case 0:
                m_tvAutoRenewText.setText("无");
                break;

            default:
                break;
        }
    }

}
