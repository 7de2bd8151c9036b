/*
 * Shows the user's coin balance and a grid of recharge packages, lets the user pick a package or
 * type a custom amount and a payment method, and then starts the recharge payment. Requests go out
 * through Cmd2Sev, and the replies come back as EventBus events to onEventMessage. That method
 * fills the table, updates the balance and sends the returned order to the Alipay PayTask, to
 * WxPayment or to PayQRCodeActivity according to its pay method. checkBoxList, the MyCheckEditView
 * and the pay-amount label share the selection state, and setViewChecked keeps one choice active
 * at a time. Payment outcomes are posted again as EVENT_PAYMENT_ERROR_CODE: 0 for success, -2 for
 * cancel and -1 for failure.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.PayTypeEnum;
import com.fennoro.cake.second.biz.model.unit.HippoCoinBO;
import com.fennoro.cake.second.biz.model.unit.HippoCoinOrderBO;
import com.fennoro.cake.second.biz.model.unit.HippoCoinRechargeBO;
import com.fennoro.cake.second.biz.model.unit.OrderAgainBO;
import com.fennoro.cake.second.biz.model.unit.UnHandledOrderBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.PayQRCodeActivity;
import com.fennoro.cake.second.biz.ui.dialog.UnhandledOrderBottomSheetDialog;
import com.fennoro.cake.second.common.alipay.AuthResult;
import com.fennoro.cake.second.common.alipay.PayResult;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.weixin.WxPayment;
import com.fennoro.cake.second.custom.MyCheckEditView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click, checked-change and focus listener, so the custom-amount view,
 * every package box and the buttons all report to one set of callbacks.
 */
public class HippoCoinFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragment_v = inflater.inflate(R.layout.hippo_coin_fragment, container, false);
        // Binding must come before any use of the @BindView fields below; until this line they are
        // all null.
        ButterKnife.bind(this, fragment_v);
        // Registration happens before any request goes out, so replies posted to onEventMessage
        // are not missed. It is paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);

        // Only the package list is requested here; the balance is requested in onResume, which
        // runs after view creation, so both requests go out on first show.
        Cmd2Sev.hippoCoinRechargeList();

        // Starts unselected, so getSelfAmount returns null until the user taps or focuses the
        // custom-amount view.
        m_edSelfAmount.setChecked(false);
        m_edSelfAmount.setOnClickListener(this);
        m_edSelfAmount.setOnFocusChangeListener(this);
        m_edSelfAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied straight to the pay-amount label, including the empty
                // string that setViewChecked writes when a package box is chosen.
                m_hippoCoinPayAmount.setText(s.toString());
            }
        });

        m_tvPayArrow.setOnClickListener(this);
        m_tvPayType.setOnClickListener(this);
        m_hippoCoinBuy.setOnClickListener(this);

        ProgressLayout progressLayout = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        // Pull-to-refresh sends both requests again, but only the balance reply (or
        // KEY_HIPPO_COIN_FAILURE) calls finishRefreshing in onEventMessage.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                Cmd2Sev.getHippoCoin(EventKey.HIPPO_COIN_USER_QUERY);
                Cmd2Sev.hippoCoinRechargeList();
            }
        });
        // 8dp converted to pixels gives vertical padding only; the horizontal padding is set to
        // zero.
        int padding = dip2px(getActivity(), 8);
        m_edSelfAmount.setPadding(0, padding, 0, padding);
        return fragment_v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView; after this, no events reach onEventMessage
        // while the bound views are gone.
        EventBus.getDefault().unregister(this);
    }

    @BindView(R.id.refresh_layout)
    protected TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.hippo_coin_amount)
    protected TextView m_hippoCoinAmount;
    @BindView(R.id.hippo_coin_self_amount)
    protected MyCheckEditView m_edSelfAmount;
    @BindView(R.id.hippo_coin_pay_amount)
    protected TextView m_hippoCoinPayAmount;
    @BindView(R.id.hippo_coin_tv_pay_arrow)
    protected TextView m_tvPayArrow;
    @BindView(R.id.hippo_coin_tv_pay_type)
    protected TextView m_tvPayType;
    @BindView(R.id.hippo_coin_btn_buy)
    protected AppCompatButton m_hippoCoinBuy;

    @BindView(R.id.hippo_coin_tl)
    protected TableLayout m_tlHippoPacket;

    @BindView(R.id.hippo_coin_container)
    protected LinearLayout m_container;

    /**
     * Holds the package boxes in table order; initTable replaces the list on every package reply,
     * and setCheckBox and getCheckBox read only this list.
     */
    private List<CheckBox> checkBoxList = new ArrayList<>();

    /**
     * Starts as an empty object, is replaced by each HIPPO_COIN_USER_QUERY reply, and is passed to
     * showListDialog for the balance text.
     */
    private HippoCoinBO m_userHippoCoin = new HippoCoinBO();

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Turns the SDK result map into a payment event: 0 on "9000", -2 on "6001", and -1
                // for any other status, including a null status.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, -2));
                    } else {
                        // 支付失败
                        EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, -1));
                    }
                }
                break;
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult(((Map<String, String>) msg.obj), true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(getActivity(), getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(getActivity(), getString(R.string.auth_failed) + authResult);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the custom-amount view selects it, which unchecks every package box.
            case R.id.hippo_coin_self_amount:
                setViewChecked(view.getId());
                break;
            case R.id.hippo_coin_btn_buy:
                // Checks run in order and each one returns early with a snackbar or dialog: empty
                // amount, an amount that BigDecimal cannot parse, PAY_TYPE_WEIXIN chosen without
                // the app installed, and finally no selection at all.
                if (CakeUtil.isEmptyString(m_hippoCoinPayAmount.getText().toString())) {
                    CakeUtil.SnackBarPrompt(m_container, "请选择套餐或输入自定义金额", Snackbar.LENGTH_SHORT);
                    return;
                }
                // 金额格式不合法时提示，不再继续
                try {
                    // Only the parse is needed; the BigDecimal is thrown away. An input such as
                    // "12a" throws NumberFormatException and stops the purchase here.
                    new BigDecimal(m_hippoCoinPayAmount.getText().toString());
                } catch (NumberFormatException e) {
                    CakeUtil.SnackBarPrompt(m_container, "请选择套餐或输入自定义金额", Snackbar.LENGTH_SHORT);
                    return;
                }

                // 选择微信支付但未安装微信时给出提示
                if (PayTypeEnum.PAY_TYPE_WEIXIN.getId().equals(getPayType().getId()) && !getWxPayment().isWxInstall()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("提示：检测到您当前还未安装微信，请先安装微信或使用支付宝支付");
                    builder.setPositiveButton("确定", null);
                    builder.show();
                    return;
                }

                // selfAmount is non-null only while the edit view is checked. checkBoxId is the
                // tag id of the first checked box. Because setViewChecked unchecks the boxes when
                // the edit view is chosen, usually only one of the two is set.
                Float selfAmount = getSelfAmount();
                Integer checkBoxId = getCheckBox();
                if (selfAmount == null && checkBoxId == null) {
                    CakeUtil.SnackBarPrompt(m_container, "请选择充值项或输入自定义金额", Snackbar.LENGTH_SHORT);
                    return;
                }

                // The reply arrives later as KEY_HIPPO_COIN_ORDER, KEY_HIPPO_COIN_ORDER_FAILURE or
                // KEY_HIPPO_COIN_UNHANDLED_ORDER in onEventMessage.
                Cmd2Sev.hippoCoinRecharge(selfAmount, getPayType().getId(), checkBoxId);
                break;
            case R.id.hippo_coin_tv_pay_type:
            case R.id.hippo_coin_tv_pay_arrow:
                // Both the label and its arrow open the same chooser; the balance shown there
                // comes from the last balance reply.
                showListDialog(m_userHippoCoin);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so every branch may touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        switch (event.getTag()) {
            case EventKey.KEY_ORDER_CLOSE:
                CakeUtil.SnackBarPrompt(m_container, "关闭订单成功", Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_ORDER_CLOSE_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, "关闭订单失败", Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_ORDER_AGAIN_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_HIPPO_COIN_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                refreshLayout.finishRefreshing();
                break;
            case EventKey.HIPPO_COIN_USER_QUERY:
                // Stores the balance object for later use by showListDialog, then ends any running
                // pull-to-refresh.
                m_userHippoCoin = (HippoCoinBO) event.getData();
                m_hippoCoinAmount.setText(m_userHippoCoin.getHippoCoin().toString());
                refreshLayout.finishRefreshing();
                break;
            case EventKey.HIPPO_COIN_RECHARGE_SET:
                // Rebuilding the table clears the old boxes. Checking the first box then runs
                // onCheckedChanged, which clears the custom amount and puts that package's price
                // in the pay-amount label.
                initTable((List<HippoCoinRechargeBO>) event.getData());
                if (checkBoxList.size() > 0) {
                    checkBoxList.get(0).setChecked(true);
                }
                break;
            case EventKey.KEY_HIPPO_COIN_ORDER:
                HippoCoinOrderBO hippoCoinOrderBO = (HippoCoinOrderBO) event.getData();
                // The order reply's payMethod is compared with each PayTypeEnum id to choose how
                // payment continues.
                if (hippoCoinOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getId())) {
                    payAlipay(hippoCoinOrderBO.getPayInfo());
                } else if (hippoCoinOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getId())) {
                    // sendRequest returns false when the call could not be made; that case is only
                    // logged, and the user gets no prompt.
                    if (!getWxPayment().sendRequest(
                            hippoCoinOrderBO.getAppid(),
                            hippoCoinOrderBO.getPartnerid(),
                            hippoCoinOrderBO.getPrepayid(),
                            hippoCoinOrderBO.getPackageValue(),
                            hippoCoinOrderBO.getNoncestr(),
                            hippoCoinOrderBO.getTimestamp(),
                            hippoCoinOrderBO.getSign())) {
                        Log.i(AngApplication.Companion.getCakeLog(), "微信支付调用失败");
                    }
                } else if (hippoCoinOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())) {
                    // A PAY_TYPE_HEMA order needs no outside step, so success (0) is posted at
                    // once.
                    EventBus.getDefault().post(new EventBusModel(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                } else if (hippoCoinOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
                    Intent alipayCodeIntent = new Intent(getActivity(), PayQRCodeActivity.class);
                    alipayCodeIntent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, hippoCoinOrderBO.getQrCode());
                    alipayCodeIntent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, hippoCoinOrderBO.getPayMethod());
                    // The QR screen reports back through onActivityResult under the same request
                    // code.
                    startActivityForResult(alipayCodeIntent, CakeConstant.RESULT_CODE_QR_CODE);
                } else if (hippoCoinOrderBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN_CODE.getId())) {
                    Intent weixinCodeIntent = new Intent(getActivity(), PayQRCodeActivity.class);
                    weixinCodeIntent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, hippoCoinOrderBO.getQrCode());
                    weixinCodeIntent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, hippoCoinOrderBO.getPayMethod());
                    startActivityForResult(weixinCodeIntent, CakeConstant.RESULT_CODE_QR_CODE);
                } else {
                    CakeUtil.SnackBarPrompt(m_container, "不支持的支付方式, 请联系客服", Snackbar.LENGTH_SHORT);
                }

                break;
            case EventKey.KEY_HIPPO_COIN_UNHANDLED_ORDER:
                UnHandledOrderBO tempUnHandledOrderBO = (UnHandledOrderBO) event.getData();
                // A pending order from the server is shown in a bottom sheet; the close and
                // order-again events handled above come back from it.
                new UnhandledOrderBottomSheetDialog(getActivity(), tempUnHandledOrderBO).show();
                break;
            case EventKey.KEY_HIPPO_COIN_ORDER_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_HIPPO_COIN_ORDER_AGAIN:
                // Same dispatch as KEY_HIPPO_COIN_ORDER, but on an OrderAgainBO from a repeat
                // request for an earlier order.
                OrderAgainBO orderAgainBO = (OrderAgainBO) event.getData();
                if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getId())) {
                    payAlipay(orderAgainBO.getPayInfo());
                } else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getId())) {
                    if (!getWxPayment().sendRequest(
                            orderAgainBO.getAppid(),
                            orderAgainBO.getPartnerid(),
                            orderAgainBO.getPrepayid(),
                            orderAgainBO.getPackageValue(),
                            orderAgainBO.getNoncestr(),
                            orderAgainBO.getTimestamp(),
                            orderAgainBO.getSign())) {
                        Log.i(AngApplication.Companion.getCakeLog(), "微信支付调用失败");
                    }
                } else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_HEMA.getId())) {
                    EventBus.getDefault().post(new EventBusModel(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
                } else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
                    Intent alipayCodeIntent = new Intent(getActivity(), PayQRCodeActivity.class);
                    alipayCodeIntent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, orderAgainBO.getQrCode());
                    alipayCodeIntent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, orderAgainBO.getPayMethod());
                    startActivityForResult(alipayCodeIntent, CakeConstant.RESULT_CODE_QR_CODE);
                } else if (orderAgainBO.getPayMethod().equals(PayTypeEnum.PAY_TYPE_WEIXIN_CODE.getId())) {
                    Intent weixinCodeIntent = new Intent(getActivity(), PayQRCodeActivity.class);
                    weixinCodeIntent.putExtra(CakeKey.PAY_QR_CODE_URL_KEY, orderAgainBO.getQrCode());
                    weixinCodeIntent.putExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, orderAgainBO.getPayMethod());
                    startActivityForResult(weixinCodeIntent, CakeConstant.RESULT_CODE_QR_CODE);
                } else {
                    CakeUtil.SnackBarPrompt(m_container, "不支持的支付方式, 请联系客服", Snackbar.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayQRCodeActivity answers RESULT_OK (-1) on its confirm button.
        if (requestCode == CakeConstant.RESULT_CODE_QR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_PAYMENT_ERROR_CODE, 0));
            } else {
                CakeUtil.SnackBarPrompt(m_container, "用户取消支付", Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment becomes visible, so the balance is refreshed after
        // returning from a payment screen.
        Cmd2Sev.getHippoCoin(EventKey.HIPPO_COIN_USER_QUERY);
    }

    /**
     * Removes all rows and builds new ones with two package boxes per row. The index i is advanced
     * inside the getCheckBox arguments, so box ids are numbered from 1. For example, five packages
     * give rows (1,2), (3,4) and (5).
     */
    private void initTable(List<HippoCoinRechargeBO> hippoCoinRechargeBOList) {
        m_tlHippoPacket.removeAllViews();
        checkBoxList = new ArrayList<>();

        // The minus sign negates the state attribute, so the first entry matches unchecked boxes:
        // gray text when unchecked and blue text when checked.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.color_333333),
                getResources().getColor(R.color.cake_blue)
        };

        ColorStateList stateList = new ColorStateList(states, colors);

        // 每行放两个充值项
        for (int i = 0; i < hippoCoinRechargeBOList.size(); ) {
            TableRow tableRow = new TableRow(getActivity());
            tableRow.setLayoutParams(new TableRow.LayoutParams());

            HippoCoinRechargeBO rechargeBO = hippoCoinRechargeBOList.get(i);
            CheckBox firstCheckBox = getCheckBox(++i, stateList, rechargeBO);
            tableRow.addView(firstCheckBox);
            checkBoxList.add(firstCheckBox);

            // Guards against an odd-sized list; the last row then holds a single box that spans
            // the row through its weight of 1.
            if (i < hippoCoinRechargeBOList.size()) {
                HippoCoinRechargeBO secondRechargeBO = hippoCoinRechargeBOList.get(i);
                CheckBox secondCheckBox = getCheckBox(++i, stateList, secondRechargeBO);
                tableRow.addView(secondCheckBox);
                checkBoxList.add(secondCheckBox);
            }

            m_tlHippoPacket.addView(tableRow);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.0, 8dp gives
     * 8*2+0.5=16.5, so 16 pixels; at density 1.5, 15dp gives 23.0, so 23 pixels.
     */
    private int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private CheckBox getCheckBox(Integer i, ColorStateList stateList, HippoCoinRechargeBO rechargeBO) {
        // 转化dp
        int vPadding = dip2px(this.getActivity(), 8);
        int hPadding = dip2px(this.getActivity(), 15);

        CheckBox checkBoxView = new CheckBox(getActivity());
        checkBoxView.setGravity(Gravity.CENTER);
        // A drawable resource of 0 removes the check mark, so the background selector shows the
        // state.
        checkBoxView.setButtonDrawable(0);
        TableRow.LayoutParams checkBoxLayout = new TableRow.LayoutParams();
        checkBoxLayout.setMargins(hPadding, vPadding, hPadding, vPadding);
        // A width of 0 with weight 1 splits the row evenly between its boxes.
        checkBoxLayout.weight = 1;
        checkBoxLayout.width = 0;
        checkBoxView.setLayoutParams(checkBoxLayout);
        checkBoxView.setBackground(getResources().getDrawable(R.drawable.hippo_coin_checkbox_select));
        checkBoxView.setTextColor(stateList);
        // When getIsActivity is 0, the label uses getGive; otherwise it uses getGiveActivity. The
        // "送" suffix is added only when the bonus is above zero. For example, price 99.6 and bonus
        // 20 round to "充值100送20".
        if (rechargeBO.getIsActivity() == 0) {
            String rechargeText = String.format("充值%d", Math.round(rechargeBO.getPrice()));
            String checkBoxText = rechargeText;
            if (rechargeBO.getGive() > 0) {
                checkBoxText = rechargeText + "送" + Math.round(rechargeBO.getGive());
            }
            checkBoxView.setText(checkBoxText);
        }else{
            String rechargeText = String.format("充值%d", Math.round(rechargeBO.getPrice()));
            String checkBoxText = rechargeText;
            if (rechargeBO.getGiveActivity() > 0) {
                checkBoxText = rechargeText + "送" + Math.round(rechargeBO.getGiveActivity());
            }
            checkBoxView.setText(checkBoxText);
        }
        // The tag carries the package object that setCheckBox and getCheckBox read back for its
        // price and id.
        checkBoxView.setTag(rechargeBO);
        checkBoxView.setOnCheckedChangeListener(this);
        // The id is looked up by the resource name checkbox_view_ plus the 1-based position.
        // setCheckBox tells boxes apart by this id, so selection is exclusive only while the ids
        // differ.
        checkBoxView.setId(getResources().getIdentifier("checkbox_view_" + i, "id", this.getContext().getPackageName()));
        return checkBoxView;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Unchecks are ignored. Without this, the setChecked(false) calls in setCheckBox would
        // call back into setViewChecked for every box they clear.
        if (!b) return;

        setViewChecked(compoundButton.getId());
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The focus flag is not read, so both gaining and losing focus run setViewChecked for the
        // edit view.
        setViewChecked(view.getId());
    }

    private void setViewChecked(Integer id) {
        // Choosing the edit view: no box has its id, so setCheckBox unchecks every box, and the
        // label takes the typed text.
        if (m_edSelfAmount.getId() == id) {
            m_edSelfAmount.setChecked(true);
            setCheckBox(id);
            m_hippoCoinPayAmount.setText(m_edSelfAmount.getText().toString());
        } else {
            // clearFocus can call onFocusChange and select the edit view again. The lines after it
            // then unselect the edit view and check the chosen box, so they decide the final
            // state.
            m_edSelfAmount.clearFocus();
            m_edSelfAmount.setChecked(false);
            // The text is cleared before setCheckBox, because the watcher copies the text to the
            // label. In the reverse order, the empty text would overwrite the package price.
            m_edSelfAmount.setText("");
            setCheckBox(id);
        }
    }

    private void setCheckBox(Integer id) {
        for (CheckBox checkBox : checkBoxList) {
            // The box already set is left alone. Calling setChecked(true) on a checked box does
            // not fire the listener, so this does not loop.
            if (checkBox.getId() != id) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setChecked(true);
                HippoCoinRechargeBO tmp = (HippoCoinRechargeBO) checkBox.getTag();
                // The price becomes the label text through String.valueOf; for a float price of
                // 100 this gives "100.0", which the BigDecimal check in onClick accepts.
                m_hippoCoinPayAmount.setText(String.valueOf(tmp.getPrice()));
            }
        }
    }

    private void showListDialog(HippoCoinBO hippoCoinBO) {
        int payTypeCount = PayTypeEnum.values().length;
        final String[] items = new String[payTypeCount];
        for (int i = 0; i < PayTypeEnum.values().length; i++) {
            // Names are fetched by 1-based order. The PAY_TYPE_HEMA entry gets the balance
            // appended, for example "(余额：12个)".
            items[i] = PayTypeEnum.getNameByOrder(i + 1);
            if (items[i].equals(PayTypeEnum.PAY_TYPE_HEMA.getName())) {
                items[i] += "(余额：" + hippoCoinBO.getHippoCoin() + "个)";
            }
        }

        // 去除河马币选项
        final String[] newItems = new String[PayTypeEnum.values().length - 1];
        for (int i = 0, j = 0; i < payTypeCount; i++) {
            String item = items[i];
            if (!item.contains(PayTypeEnum.PAY_TYPE_HEMA.getName())) {
                newItems[j++] = item;
            }
        }

        // 弹出支付方式选择
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("支付方式");
        builder.setItems(newItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The chosen item text is stored as plain label text. getPayType later matches it
                // against enum names by exact equality.
                m_tvPayType.setText(newItems[i]);
            }
        });
        builder.show();
    }

    private PayTypeEnum getPayType() {
        // CharSequence.equals against a String depends on the label returning text that equals the
        // plain name. Any text that matches none of the first four names falls through to
        // PAY_TYPE_WEIXIN_CODE.
        if (m_tvPayType.getText().equals(PayTypeEnum.PAY_TYPE_ALIPAY.getName())) {
            return PayTypeEnum.PAY_TYPE_ALIPAY;
        } else if (m_tvPayType.getText().equals(PayTypeEnum.PAY_TYPE_WEIXIN.getName())) {
            return PayTypeEnum.PAY_TYPE_WEIXIN;
        } else if (m_tvPayType.getText().equals(PayTypeEnum.PAY_TYPE_HEMA.getName())) {
            return PayTypeEnum.PAY_TYPE_HEMA;
        } else if (m_tvPayType.getText().equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getName())) {
            return PayTypeEnum.PAY_TYPE_ALIPAY_CODE;
        } else {
            return PayTypeEnum.PAY_TYPE_WEIXIN_CODE;
        }
    }

    private WxPayment getWxPayment() {
        return AngApplication.Companion.getMWxPayment();
    }

    private Float getSelfAmount() {
        // Float.valueOf parses the typed text only while the edit view is selected; otherwise null
        // tells onClick that no custom amount is set.
        if (m_edSelfAmount.isChecked())
            return Float.valueOf(m_edSelfAmount.getText().toString());
        return null;
    }

    private Integer getCheckBox() {
        // Returns the package id of the first checked box, or null when the list is empty or no
        // box is checked.
        for (CheckBox checkBox : checkBoxList) {
            if (checkBox.isChecked()) {
                HippoCoinRechargeBO tmp = (HippoCoinRechargeBO) checkBox.getTag();
                return tmp.getId();
            }
        }
        return null;
    }

    private void payAlipay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static void showAlert(Context ctx, String info) {
        // Shows the alert with no dismiss listener.
        showAlert(ctx, info, null);
    }

    /**
     * A single-button alert; the optional listener runs when the dialog closes for any reason.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
