/*
 * Shows a paged list of SubConnectBO rows for one id passed in the launching intent. refresh()
 * sends that id with pageStart and pageSize, and replies are handled in onEventMessage on the main
 * thread: a page-1 result replaces the list and a later page is appended. Pull-down resets
 * pageStart to 1 and pull-up adds one, each after a 500 ms delay on the handler. A failed later
 * page rolls pageStart back.
 */
package com.fennoro.cake.second.biz.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.SubConnectAdapter;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.unit.SubConnectBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.view.RecycleViewDivider;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubConnectActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tvSubConnectBack;
    protected RecyclerView subConnectList;
    protected LinearLayout m_container;
    protected TwinklingRefreshLayout refreshLayout;
    /**
     * Read from the intent under CakeKey.SUB_CONNECT_RECORD_ID, or 0 when that extra is absent,
     * and sent with every query.
     */
    private Integer subId;
    /**
     * Page number of the last query sent, starting at 1; onEventMessage reads it to decide between
     * replacing and appending.
     */
    private Integer pageStart = 1;
    private final Integer pageSize = 10;
    /**
     * Built on the main thread, so the delayed refresh and load-more runnables run there too.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sub_connect_activity);
        // Fills the protected view fields through SubConnectActivity_ViewBinding, so it must come
        // after setContentView.
        ButterKnife.bind(this);
        tvSubConnectBack.setOnClickListener(this);
        initRefreshLayout();
        // Leaves the list without an adapter, which is the state initList and updateList check for
        // before building one.
        subConnectList.setAdapter(null);
        // Read before the first refresh(), which sends it.
        subId = getIntent().getIntExtra(CakeKey.SUB_CONNECT_RECORD_ID, 0);
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_connect_tv_back:
                finish();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        super.onEventMessage(event);
        int tag = event.getTag();
        switch (tag) {
            case EventKey.KEY_QUERY_SUB_CONNECT_FAILURE: // query failed
                // The header spinner is stopped whichever page failed.
                refreshLayout.finishRefreshing();
                // A failed later page stops the footer and is asked for again on the next load.
                if (pageStart > 1) {
                    // E.g. loading page 2 fails: pageStart returns to 1, and the next pull-up asks
                    // for 2 again.
                    pageStart -= 1;
                    refreshLayout.finishLoadmore();
                }
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_QUERY_SUB_CONNECT: // query succeeded
                List<SubConnectBO> subConnectBOList = (List<SubConnectBO>) event.getData();
                // pageStart still holds the requested page, so page 1 replaces the rows and any
                // later page is appended.
                if (pageStart == 1) {
                    initList(subConnectBOList);
                    refreshLayout.finishRefreshing();
                    CakeUtil.SnackBarPrompt(m_container, "刷新成功", Snackbar.LENGTH_SHORT);
                } else {
                    updateList(subConnectBOList);
                    refreshLayout.finishLoadmore();
                    // An empty later page prompts but keeps pageStart, so the next pull-up asks
                    // for the following page.
                    if (subConnectBOList.size() == 0) {
                        CakeUtil.SnackBarPrompt(m_container, "没有更多了", Snackbar.LENGTH_SHORT);
                    }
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
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        pageStart = 1;
                        refresh();
                    }
                };
                // pageStart is reset only when this runnable runs, 500 ms after the pull.
                handler.postDelayed(runnable, 500);//刷新间隔
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Advances before querying, e.g. from 1 to 2; a failed reply subtracts it
                        // again.
                        pageStart += 1;
                        refresh();
                    }
                };
                handler.postDelayed(runnable, 500);//刷新间隔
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

    /**
     * Builds the adapter, layout manager and one divider only when no adapter exists yet.
     * Otherwise it swaps the adapter's list and redraws, so repeated refreshes do not stack
     * dividers.
     */
    private void initList(List<SubConnectBO> subConnectBOList) {
        if (subConnectList.getAdapter() == null) {
            SubConnectAdapter subConnectAdapter = new SubConnectAdapter(subConnectBOList);
            subConnectList.setLayoutManager(new LinearLayoutManager(this));
            subConnectList.setAdapter(subConnectAdapter);
            subConnectList.addItemDecoration(new RecycleViewDivider(
                    this, LinearLayoutManager.VERTICAL, R.drawable.divider_mileage));
        } else {
            SubConnectAdapter subConnectAdapter = (SubConnectAdapter) subConnectList.getAdapter();
            subConnectAdapter.setSubConnectList(subConnectBOList);
            subConnectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends to the adapter's own list; with no adapter yet (the first page failed), initList
     * sets one up with these rows.
     */
    private void updateList(List<SubConnectBO> subConnectBOList) {
        if (subConnectList.getAdapter() == null) {
            initList(subConnectBOList);
            return;
        }
        SubConnectAdapter subConnectAdapter = (SubConnectAdapter) subConnectList.getAdapter();
        subConnectAdapter.getSubConnectList().addAll(subConnectBOList);
        subConnectAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Sends the id read in onCreate with the current page. The results are handled under
        // KEY_QUERY_SUB_CONNECT and its failure key in onEventMessage.
        Cmd2Sev.querySubConnect(subId, pageStart, pageSize);
    }
}
