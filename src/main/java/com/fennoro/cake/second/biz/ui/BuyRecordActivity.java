/*
 * Lists order records one page at a time: refresh() asks the server for page pageStart through
 * Cmd2Sev.queryOrderRecord, and the answer comes back to onEventMessage over EventBus. pageStart
 * is the state both sides share: pull-to-refresh sets it to 1, load-more raises it by one, and the
 * result handlers read it again to choose between replacing and appending rows and to pick which
 * refresh animation to end. A payment result on an exclusive-IP account also resets to page 1 and
 * reloads, so the paid order shows its new state.
 */
package com.fennoro.cake.second.biz.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.BuyRecordAdapter;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.unit.OrderRecordBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.dialog.SeniorPaymentBottomSheetDialog;
import com.fennoro.cake.second.biz.ui.view.RecycleViewDivider;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买记录: orders and IP-count changes, page by page. Results arrive as events 1016 (success)
 * and 1017 (failure); 1280 opens the payment sheet of a pending exclusive-IP order.
 */
public class BuyRecordActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tvBack;
    protected RecyclerView recordList;
    protected LinearLayout m_container;
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * 1-based page of the latest request; set only inside the delayed runnables and the payment
     * branch, and read when the answer or failure arrives.
     */
    private Integer pageStart = 1;
    /**
     * Rows asked for per page.
     */
    private final Integer pageSize = 10;
    /**
     * Built while the activity is created on the main thread, so the delayed reloads run there and
     * may touch the views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before the first request is sent, so the first page's answer
        // cannot arrive unheard.
        super.onCreate(savedInstanceState);
        // Both window-feature calls must come before setContentView, which is why content is set
        // only here and not in the base class.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buy_record_activity);
        tvBack = (TextView) findViewById(R.id.buy_record_tv_back);
        recordList = (RecyclerView) findViewById(R.id.buy_record_list);
        m_container = (LinearLayout) findViewById(R.id.buy_record_container);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.buy_record_list_refreshLayout);
        tvBack.setOnClickListener(this);
        initRefreshLayout();
        // pageStart is still 1 here, so this first answer goes through initList.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_record_tv_back:
                finish();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        // Super first, so token expiry and network errors are handled on this screen too.
        super.onEventMessage(event);
        switch (event.getTag()) {
            case EventKey.KEY_ORDER_RECORD: { // 订单记录
                // The event carries the rows as an untyped object; a later page that arrives while
                // no adapter exists is still treated as a first page by the check below.
                List<OrderRecordBO> orderRecordList = (List<OrderRecordBO>) event.getData();
                // Page 1 replaces the list, and any later page appends.
                if (pageStart == 1 || recordList.getAdapter() == null) {
                    initList(orderRecordList);
                    // Ends the pull-down animation that a page-1 request started.
                    refreshLayout.finishRefreshing();
                } else {
                    updateList(orderRecordList);
                    // Ends the load-more animation that a later-page request started.
                    refreshLayout.finishLoadmore();
                    // An empty later page is shown as the end of the list; pageStart keeps its
                    // raised value, so the next load-more asks for the page after it, e.g. 4 after
                    // an empty 3.
                    if (orderRecordList.size() == 0) {
                        CakeUtil.SnackBarPrompt(m_container, "没有更多了", Snackbar.LENGTH_SHORT);
                    }
                }
                break;
            }
            case EventKey.KEY_ORDER_RECORD_FAILURE: // 订单记录失败
                // The same pageStart test as on success picks which animation to stop.
                if (pageStart == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                // The failure's data is shown as the message text.
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.EVENT_SENIOR_PAYMENT: // 支付待付款的专属IP订单
                // The event data is the pending order to pay.
                new SeniorPaymentBottomSheetDialog(this, (OrderRecordBO) event.getData()).show();
                break;
            case EventKey.EVENT_PAYMENT_ERROR_CODE: // 专属IP订单的支付结果: BuyFragment shows 1202 only to shared-IP accounts
                // Maps the result code: 0 paid, -1 failed, -2 the user did not finish, and
                // anything else unknown.
                if (UserInfo.isSeniorIp()) {
                    int result = (int) event.getData();
                    new AlertDialog.Builder(this).setTitle(R.string.app_tip).setMessage(result == 0 ? "支付结果：支付成功"
                            : result == -1 ? "支付结果: 支付失败" : result == -2 ? "支付结果: 用户未完成" : "支付结果: 未知错误").show();
                    // After any result the list restarts from page 1, so the order's new state
                    // shows.
                    pageStart = 1;
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    private void initRefreshLayout() {
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false); //关闭越界回弹

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Waits 500 ms before asking; pageStart is changed only when the runnable runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageStart = 1;
                        refresh();
                    }
                }, 500);//刷新间隔
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After page 1, the first load-more asks for page 2.
                        pageStart += 1;
                        refresh();
                    }
                }, 500);//刷新间隔
            }
        });
    }

    /**
     * Builds the adapter, layout manager and divider on the first result only.
     */
    private void initList(List<OrderRecordBO> orderRecordList) {
        // The first result builds the adapter, layout manager and divider; later page-1 results
        // only swap in the rows, so no second divider is added.
        if (recordList.getAdapter() == null) {
            recordList.setLayoutManager(new LinearLayoutManager(this));
            recordList.setAdapter(new BuyRecordAdapter(orderRecordList, this));
            recordList.addItemDecoration(new RecycleViewDivider(
                    this, LinearLayoutManager.VERTICAL, R.drawable.divider_mileage));
        } else {
            BuyRecordAdapter adapter = (BuyRecordAdapter) recordList.getAdapter();
            adapter.setOrderRecordList(orderRecordList);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateList(List<OrderRecordBO> orderRecordList) {
        BuyRecordAdapter adapter = (BuyRecordAdapter) recordList.getAdapter();
        // Adds the new rows to the list the adapter returns, then redraws every row.
        adapter.getOrderRecordList().addAll(orderRecordList);
        adapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Sends the request only; the answer arrives later as an event.
        Cmd2Sev.queryOrderRecord(pageStart, pageSize);
    }
}
