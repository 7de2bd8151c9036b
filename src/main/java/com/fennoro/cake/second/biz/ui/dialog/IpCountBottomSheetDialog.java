/*
 * Bottom sheet for changing the number of IPs while the total remaining time stays the same. The
 * AmountView reports each new count, and calculateCount spreads the original remaining days across
 * it and refreshes the per-IP expiry text. The commit button sends the count through Cmd2Sev. The
 * dialog is subscribed to EventBus only while started, and the server's success, failure or
 * unpaid-order event decides whether it closes. isButtonAvailable blocks repeat commits until a
 * reply arrives.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.custom.AmountView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IpCountBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener, AmountView.OnAmountChangeListener {
    private Context mContext;
    private boolean isButtonAvailable = true;

    /**
     * Last accepted count; calculateCount restores the AmountView to it when a change is rejected.
     */
    private Integer mCurIpCount;
    private LinearLayout m_container;
    /**
     * Original count and expiry, kept so each recalculation starts from the values passed in
     * rather than from an earlier edit.
     */
    private final Integer originIpCount;
    private final Date originExpireTime;
    private AmountView avIpAmount;
    private TextView tvExpirePrompt, tvAmountTime;
    private AppCompatButton btnBuyCommit;
    private final String strExpirePrompt = "修改后单IP可用时长: ";
    private Integer shareIpType;

    public IpCountBottomSheetDialog(Context context, Date expireTime, Integer ipCount, Integer shareType) {
        super(context);
        mContext = context;
        originExpireTime = expireTime;
        mCurIpCount = ipCount;
        originIpCount = ipCount;
        shareIpType = shareType;
        initDlg(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // period, so a reply posted while stopped does not reach this dialog.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initDlg(Context context) {
        setCancelable(true);

        View layout = View.inflate(context, R.layout.buy_ip_amount, null);
        setContentView(layout);

        m_container = layout.findViewById(R.id.buy_ip_amount_container);
        btnBuyCommit = findViewById(R.id.btn_buy_commit);
        btnBuyCommit.setOnClickListener(this);
        avIpAmount = findViewById(R.id.group_calculate_ip_amount_modify);
        tvExpirePrompt = findViewById(R.id.dlg_ip_num_expire_prompt);
        tvAmountTime = findViewById(R.id.dlg_ip_num_amount_time);

        avIpAmount.setOnAmountChangeListener(this);
        avIpAmount.setAmount(mCurIpCount);

        tvExpirePrompt.setText(String.format("%s%s", strExpirePrompt, CakeUtil.getExpireDaysHours(originExpireTime)));
        // The initial texts use the original expiry and count; calculateCount later replaces only
        // the per-IP prompt.
        tvAmountTime.setText(CakeUtil.getExpireDay(originExpireTime, originIpCount));

        final TextView tvIllustrate = findViewById(R.id.dialog_ip_count_illustrate);
        tvIllustrate.setText(getString());

        TextView tvRule = findViewById(R.id.dialog_ip_count_rule);
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuyRuleDialog dialog = new BuyRuleDialog(mContext);
                dialog.show();
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_buy_commit) {
            // A second tap while a request is pending only shows a prompt. The flag is cleared on
            // an empty amount, a success event or a failure event.
            if (!isButtonAvailable) {
                CakeUtil.SnackBarPrompt(m_container, "您按得太快了", Snackbar.LENGTH_SHORT);
                return;
            }

            isButtonAvailable = false;
            if (CakeUtil.isEmptyInteger(avIpAmount.getAmount())) {
                isButtonAvailable = true;
                CakeUtil.SnackBarPrompt(m_container, "请输入IP数量", Snackbar.LENGTH_SHORT);
                return;
            }

            // The flag stays false until the server replies; an unhandled-order reply closes the
            // sheet without clearing it.
            Cmd2Sev.ipCount(avIpAmount.getAmount(), shareIpType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel busModel) {
        switch (busModel.getTag()) {
            case EventKey.KEY_IP_COUNT: {
                isButtonAvailable = true;
                CakeUtil.SnackBarPrompt(m_container, "修改成功", Snackbar.LENGTH_SHORT);
                // Broadcasts FRESH_MINE so other subscribers can react to the new count before
                // this sheet closes.
                EventBus.getDefault().post(new EventBusModel(EventKey.FRESH_MINE, 0));
                dismiss();
                break;
            }
            case EventKey.KEY_IP_COUNT_FAILURE: {
                isButtonAvailable = true;
                CakeUtil.SnackBarPrompt(m_container, busModel.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            }
            case EventKey.KEY_BUY_UNHANDLED_ORDER: {
                CakeUtil.SnackBarPrompt(m_container, "您有未支付订单，请先处理后再修改IP。", Snackbar.LENGTH_SHORT);
                dismiss();
                break;
            }
            default:break;
        }
    }

    /**
     * Validates a new count from the AmountView. The two limits are checked only when newCount is
     * at least the view's current amount, and a rejected value is rolled back to mCurIpCount. An
     * accepted value becomes mCurIpCount. The prompt then shows the original expiry when the
     * amount is back at originIpCount, and otherwise the current time plus the recalculated span.
     */
    private void calculateCount(Integer newCount) {
        Integer amount = avIpAmount.getAmount();
        Double hours = calculateExpireDate(newCount);
        if (newCount >= amount) {
            if (amount == 1 && newCount < 0) {
                CakeUtil.SnackBarPrompt(m_container, "此IP到期时间小于10小时，不允许修改IP数，请先续费再修改IP数", Snackbar.LENGTH_SHORT);
                avIpAmount.setAmount(mCurIpCount);
                return;
            }
            else if (hours * 24 < 10) {
                CakeUtil.SnackBarPrompt(m_container, "修改后单个IP到期时间不得小于10小时，请先续费再修改IP数。", Snackbar.LENGTH_SHORT);
                avIpAmount.setAmount(mCurIpCount);
                return;
            }
        }

        Date dateNew = CakeUtil.getDatePlus(hours);

        mCurIpCount = amount;
        if (amount.equals(originIpCount)) {
            tvExpirePrompt.setText(String.format("%s%s", strExpirePrompt, CakeUtil.getExpireDaysHours(originExpireTime)));
        } else {
            tvExpirePrompt.setText(String.format("%s%s", strExpirePrompt, CakeUtil.getExpireDaysHours(dateNew)));
        }
    }

    /**
     * 计算新的到期时间，但原IP不变化：旧到期时长 * 旧IP数 / 新IP数
     *
     * @param newCount  新IP数
     */
    private Double calculateExpireDate(Integer newCount) {
        // Example: 30 remaining days on 2 IPs moved to 3 IPs gives 30 * 2 / 3 = 20. The division
        // is done in double, so a newCount of 0 yields infinity rather than an exception, while a
        // null newCount throws on unboxing.
        double hours = Double.valueOf(CakeUtil.getExpireDays(originExpireTime))*originIpCount/newCount;
        return hours;
    }

    @Override
    public void onAmountChange(View view, int amount) {
        calculateCount(amount);
    }

    private SpannableStringBuilder getString() {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String note = "修改IP数不产生费用，修改后总时长不变，重新计算到期时间。";
        SpannableString noteSpanString = new SpannableString(note);
        ForegroundColorSpan noteSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.item_text_333333));
        // Span end indices must stay within each string's length or setSpan throws, so editing
        // either text means checking its index.
        noteSpanString.setSpan(noteSpan, 0, 28, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(noteSpanString);

        String warning = "修改后单IP到期时长不能小于10小时，请先续费时长后再修改IP数量。\t";
        SpannableString warningSpanString = new SpannableString(warning);
        ForegroundColorSpan warningSpan = new ForegroundColorSpan(Color.RED);
        warningSpanString.setSpan(warningSpan, 0, 34, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(warningSpanString);

        return builder;
    }
}
