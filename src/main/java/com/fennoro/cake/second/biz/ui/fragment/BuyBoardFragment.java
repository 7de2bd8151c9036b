/*
 * Hosts the purchase screen: a ViewPager of three purchase pages with a TabLayout tied to it, plus
 * a rules link. onCreateView inflates the layout, binds the annotated views with ButterKnife and
 * registers on the default EventBus. It then builds the pager before attaching the tabs, because
 * setupWithViewPager fills the tabs from the pager's adapter. onDestroyView undoes the
 * registration. Tapping the rules text opens a BuyRuleDialog.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.BuyPageViewAdapter;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.ui.dialog.BuyRuleDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyBoardFragment extends Fragment implements View.OnClickListener {
    /**
     * These fields are protected rather than private because the binding class in this package
     * assigns them directly.
     */
    @BindView(R.id.buy_page_view)
    protected ViewPager m_viewPage;

    @BindView(R.id.tab_title)
    protected TabLayout m_tabLayout;

    @BindView(R.id.buy_rules)
    protected TextView m_buyRules;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.buy_board_fragment, container, false);
        // Must run before initViewPage and initTab, which use the bound views and would otherwise
        // see null.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        initViewPage();
        initTab();
        m_buyRules.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化tab并做成与viewPage三者联动
     */
    private void initTab() {
        m_tabLayout.setupWithViewPager(m_viewPage);

        // The listener only logs the selected position; the unselected and reselected callbacks do
        // nothing.
        m_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("tag", "tab.id=" + tab.getPosition());
                int tabId = tab.getPosition();

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        int eventAction = event.getTag();
       switch(eventAction) {}
    }

    /**
     * Builds the three pages in tab order, giving each its title before it goes to the adapter;
     * the list order fixes tab positions 0, 1 and 2.
     */
    private void initViewPage() {
        final BuyFragment buyFragment = new BuyFragment();
        buyFragment.setTitle("常规IP");

        final BuyFlowFragment buyFlowFragment = new BuyFlowFragment();
        buyFlowFragment.setTitle("大流量IP");

        final BuySeniorFragment buySeniorFragment = new BuySeniorFragment();
        buySeniorFragment.setTitle("专属IP");

        List<BuyBaseFragment> pageViews = new ArrayList<BuyBaseFragment>();
        pageViews.add(buyFragment);
        pageViews.add(buyFlowFragment);
        pageViews.add(buySeniorFragment);
        // getChildFragmentManager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        m_viewPage.setAdapter(new BuyPageViewAdapter(getChildFragmentManager(), pageViews));
        // BuyFragment shows the pay results (1202) and runs the order-again replies (1040) that the
        // coin tab and the records screen post, and BuySeniorFragment waits for 1002, so the three
        // pages are made once the board is attached, while its tab may still be hidden.
        m_viewPage.post(new Runnable() {
            @Override
            public void run() {
                // A limit of 2 keeps both neighbours of any page alive, which with three pages
                // means all of them.
                m_viewPage.setOffscreenPageLimit(2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.buy_rules:
                new BuyRuleDialog(getActivity()).show();
        }
    }
}
