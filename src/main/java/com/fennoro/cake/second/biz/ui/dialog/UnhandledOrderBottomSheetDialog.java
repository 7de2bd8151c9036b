/*
 * Shows a pending unpaid order in a bottom sheet, with a countdown to its expiry, and lets the
 * user cancel or pay it. The constructor fills in the order fields, computes the seconds left from
 * the order's creation time and starts a Timer. Every 1000 ms the Timer posts an empty message to
 * a Handler. On the thread that created it, the Handler decrements the shared remainSeconds and
 * rewrites the pay button until the count reaches zero. Close sends Cmd2Sev.closeOrder and Pay
 * sends Cmd2Sev.orderAgain for the same order number, and each then dismisses. onStop cancels the
 * timer.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.model.unit.UnHandledOrderBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.utils.CakeUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class UnhandledOrderBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {
    private AppCompatButton btnPay;
    private UnHandledOrderBO unHandledOrder;
    /**
     * Seconds until expiry. The constructor sets it and the Handler counts it down.
     */
    private Long remainSeconds;
    /**
     * Runs its task on its own background thread; that task only posts messages and never touches
     * views directly.
     */
    private Timer timer = new Timer();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The value is decremented before it is shown, so the first tick already shows one
            // second less. Example: 125 computed, first display 124, shown as "2:04".
            remainSeconds--;
            if (remainSeconds > 0) {
                // Minutes wrap at 60, so only the remainder is shown past an hour: 3725 s gives
                // minute 62 % 60 = 2 and second 5, shown as 2:05.
                Long second = remainSeconds % 60;
                Long minute = remainSeconds / 60 % 60;
                btnPay.setText(String.format("待支付 %d:%02d", minute, second));
            } else {
                // At zero or below, including an order already expired when opened, the label
                // drops the time and the timer is cancelled.
                btnPay.setText("待支付");
                timer.cancel();
            }
        }
    };

    public UnhandledOrderBottomSheetDialog(Context context, UnHandledOrderBO unhandledOrder) {
        super(context);
        this.unHandledOrder = unhandledOrder;
        this.setContentView(R.layout.dialog_buy_unhandled_order);
        TextView orderContent = findViewById(R.id.dialog_unhandled_content);
        orderContent.setText(unhandledOrder.getOrderContent());

        TextView quantity = findViewById(R.id.dialog_unhandled_quantity);
        // A quantity of zero hides the line instead of showing 0; days below follow the same rule.
        if (unhandledOrder.getQuantity() == 0)
            quantity.setVisibility(View.GONE);
        else
            quantity.setText(String.format("订单数量：%d", unhandledOrder.getQuantity()));

        TextView days = findViewById(R.id.dialog_unhandled_days);
        if (unhandledOrder.getDays() == 0)
            days.setVisibility(View.GONE);
        else
            days.setText(String.format("购买时长：%d天", unhandledOrder.getDays()));

        TextView amount = findViewById(R.id.dialog_unhandled_amount);
        amount.setText(String.format("支付金额：%.2f元", unhandledOrder.getAmount()));

        AppCompatButton btnClose = findViewById(R.id.dialog_unhandled_close);
        btnClose.setOnClickListener(this);

        btnPay = findViewById(R.id.dialog_unhandled_pay);
        btnPay.setOnClickListener(this);
        // the order expires five minutes after it was created
        Date date = CakeUtil.dateAddTimes(unHandledOrder.getCreateTime(), 300000L);
        // Integer division truncates leftover milliseconds; a negative result means the order was
        // already past expiry when the sheet opened.
        remainSeconds = (date.getTime() - System.currentTimeMillis()) / 1000;
        // A zero initial delay makes the first tick immediate, then one follows every second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // a closed sheet stops counting down
        timer.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_unhandled_close:
                Cmd2Sev.closeOrder(unHandledOrder.getOrderNo());
                dismiss();
                break;
            case R.id.dialog_unhandled_pay:
                Cmd2Sev.orderAgain(unHandledOrder.getOrderNo(), 0);
                dismiss();
                break;
        }
    }
}
