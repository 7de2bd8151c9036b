/*
 * Shows a paged list of sub accounts filtered by the search box and keeps it current. Every query
 * goes out through refresh() with the search text, pageStart and pageSize. The answers are handled
 * in onEventMessage on the main thread, where a page-1 result replaces the list and a later page
 * is appended to the adapter's list. Pull-down resets pageStart to 1 and pull-up adds one, and
 * both wait 500 ms on the shared handler before querying. The search button, the new-account
 * dialog callback and the refresh-list event also restart at page 1.
 */
package com.fennoro.cake.second.biz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.SubAccountsAdapter;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.unit.SubAccountsBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.dialog.SubAccountInfoDialog;
import com.fennoro.cake.second.biz.ui.dialog.SubAccountNewDialog;
import com.fennoro.cake.second.biz.ui.iface.SubAccountListener;
import com.fennoro.cake.second.biz.ui.view.RecycleViewDivider;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubAccountsActivity extends BaseActivity
        implements View.OnClickListener, SubAccountListener {
    protected RecyclerView subAccountsList;
    protected TextView tvSubAccountListBack;
    protected TwinklingRefreshLayout refreshLayout;
    protected AppCompatButton btnSubAccountNew;
    protected AppCompatButton btnSubAccountSet;
    protected TextView tvInfo;
    protected TextView tvSearch;
    protected EditText etSearchName;
    protected LinearLayout m_container;
    /**
     * Page number of the last query sent, starting at 1. onEventMessage reads it when a reply
     * comes in to decide whether the rows replace the list or extend it.
     */
    private Integer pageStart = 1;
    private final Integer pageSize = 10;
    /**
     * Created while the activity is constructed on the main thread, so the delayed page queries
     * posted here also run on the main thread; onDestroy drops whatever is still pending.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sub_accounts_activity);
        // Fills the protected view fields through SubAccountsActivity_ViewBinding, so it must
        // follow setContentView and come before any listener is set on those fields.
        ButterKnife.bind(this);
        btnSubAccountNew.setOnClickListener(this);
        tvSubAccountListBack.setOnClickListener(this);
        btnSubAccountSet.setOnClickListener(this);
        tvInfo.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        initRefreshLayout();
        // Leaves the list without an adapter, which is the state initList checks for when it
        // builds the adapter, layout manager and divider on the first page-1 result.
        subAccountsList.setAdapter(null);
        // Asks for page 1 at once, with whatever the search box holds at creation.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending 500 ms refresh or load-more runnable, so none of
        // them sends a query after the activity is gone.
        handler.removeCallbacksAndMessages(null);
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
                // pageStart changes only when the runnable runs, 500 ms after the pull, not when
                // the gesture fires.
                handler.postDelayed(runnable, 500);//刷新间隔
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Moves to the next page before querying, e.g. from 1 to 2; a failed reply
                        // undoes this in onEventMessage.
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
     * Handles page-1 results. On the first call there is no adapter, so it creates one with its
     * layout manager and a single divider. Later calls only swap the adapter's list and redraw, so
     * the divider is added once and does not stack.
     */
    private void initList(List<SubAccountsBO> subAccountsBOList) {
        if (subAccountsList.getAdapter() == null) {
            SubAccountsAdapter subAccountsAdapter = new SubAccountsAdapter(subAccountsBOList, this);
            subAccountsList.setLayoutManager(new LinearLayoutManager(this));
            subAccountsList.setAdapter(subAccountsAdapter);
            subAccountsList.addItemDecoration(new RecycleViewDivider(
                    this, LinearLayoutManager.VERTICAL, R.drawable.divider_mileage));
        } else {
            SubAccountsAdapter subAccountsAdapter = (SubAccountsAdapter) subAccountsList.getAdapter();
            subAccountsAdapter.setSubAccountsList(subAccountsBOList);
            subAccountsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the current search text with the current page. This method never changes pageStart, so
     * the search button, 1062 and the dialog callback set page 1 first.
     */
    private void refresh() {
        Cmd2Sev.querySubAccounts(
                etSearchName.getText().toString(), pageStart, pageSize);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        super.onEventMessage(event);
        int tag = event.getTag();
        switch (tag) {
            case EventKey.KEY_QUERY_SUB_ACCOUNTS_FAILURE: // query failed
                // The header spinner is stopped whichever page failed.
                refreshLayout.finishRefreshing();
                // A failed later page stops the footer and is asked for again on the next load.
                if (pageStart > 1) {
                    // E.g. loading page 3 fails: pageStart drops back to 2, so the next pull-up
                    // asks for 3 again.
                    pageStart -= 1;
                    refreshLayout.finishLoadmore();
                }
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_QUERY_SUB_ACCOUNTS: // query succeeded
                // pageStart still holds the page that was requested, and it decides whether these
                // rows replace the list or are appended.
                List<SubAccountsBO> subAccountsBOList = (List<SubAccountsBO>) event.getData();
                if (pageStart == 1) {
                    initList(subAccountsBOList);
                    refreshLayout.finishRefreshing();
                    CakeUtil.SnackBarPrompt(m_container, "刷新成功", Snackbar.LENGTH_SHORT);
                } else {
                    updateList(subAccountsBOList);
                    refreshLayout.finishLoadmore();
                    // An empty later page shows a prompt but leaves pageStart as it is, so the
                    // next pull-up asks for the page after it.
                    if (subAccountsBOList.size() == 0) {
                        CakeUtil.SnackBarPrompt(m_container, "没有更多了", Snackbar.LENGTH_SHORT);
                    }
                }
                break;
            case EventKey.KEY_REFRESH_SUB_ACCOUNT_LIST: // re-query requested
                pageStart = 1;
                refresh();
                break;
            // Posts 1062, which this same handler turns into a new query of page 1 with the current
            // filter.
            case EventKey.KEY_SUB_RESET_CONNECT: // new sub account created
                EventBus.getDefault().post(
                        new EventBusModel<>(EventKey.KEY_REFRESH_SUB_ACCOUNT_LIST, 0));
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_SUB_RESET_CONNECT_FAILURE: // creating sub account failed
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * Appends a later page to the list the adapter already holds, then redraws. Only initList
     * creates the adapter, so this needs a page-1 result to have arrived first.
     */
    private void updateList(List<SubAccountsBO> subAccountsBOList) {
        SubAccountsAdapter subAccountsAdapter =
                (SubAccountsAdapter) subAccountsList.getAdapter();
        subAccountsAdapter.getSubAccountsList().addAll(subAccountsBOList);
        subAccountsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_account_list_tv_back:
                finish();
                break;
            case R.id.sub_account_new:
                // The dialog gets this activity as its SubAccountListener.
                SubAccountNewDialog subAccountNewDialog = new SubAccountNewDialog(this);
                subAccountNewDialog.setSubAccountListener(this);
                subAccountNewDialog.show();
                break;
            case R.id.sub_account_set:
                Intent intent = new Intent(this, SubAccountSetActivity.class);
                startActivity(intent);
                break;
            case R.id.sub_account_list_info:
                new SubAccountInfoDialog(this).show();
                break;
            case R.id.sub_account_search:
                // A new search restarts at page 1, so its reply replaces the list instead of being
                // appended to the old filter's rows.
                pageStart = 1;
                refresh();
                break;
        }
    }

    /**
     * Runs when the new-account dialog calls back through SubAccountListener. It re-queries
     * page 1.
     */
    @Override
    public void callback() {
        pageStart = 1;
        refresh();
    }
}
