/*
 * Shows a list of dedicated IPs and lets the user pick one of them or the random option, then
 * stores the choice in ACache. Checking the dedicated radio button, or tapping update, calls
 * Cmd2Sev.seniorIp; the list comes back as a KEY_SENIOR_IP event on the main thread and is shown
 * through AreaSeniorAdapter. On the first list, the item whose uuid matches the cached one is
 * selected. Saving writes the chosen item's city and uuid, or empties both when random is checked.
 */
package com.fennoro.cake.second.biz.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.AreaSeniorAdapter;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.unit.SeniorIpBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.view.SimpleDividerItemDecoration;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.ACache;
import com.fennoro.cake.second.common.utils.AntiShakeUtils;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.custom.TextViewChecked;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分配专属IP页面
 */

public class AreaSelectSeniorActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    @BindView(R.id.area_senior_tv_back)
    protected TextView tvBack;
    @BindView(R.id.area_senior_recycler_view)
    protected RecyclerView areaSeniorView;
    @BindView(R.id.area_senior_btn_save)
    protected AppCompatButton mBtnSave;
    @BindView(R.id.area_senior_btn_reset)
    protected AppCompatButton mBtnReset;
    @BindView(R.id.area_senior_tv_random)
    protected TextViewChecked mTvCheckRandom;
    @BindView(R.id.area_senior_rl_random)
    protected RelativeLayout rlRandomLayout;
    @BindView(R.id.area_senior_tv_time)
    protected TextView mTvTime;
    @BindView(R.id.area_senior_tv_update)
    protected TextView mTvUpdate;
    @BindView(R.id.area_senior_radio_group)
    protected RadioGroup seniorGroup;
    @BindView(R.id.area_senior_btn)
    protected RadioButton mRbSeniorBtn;
    @BindView(R.id.area_senior_select_container)
    protected LinearLayout m_container;

    /**
     * Whether the adapter shows expiry times; it is toggled by the time label.
     */
    private boolean mShowTime = false;
    /**
     * True until the first list has been used to restore the cached selection.
     */
    private boolean initTurn = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.area_select_senior_activity);
        ButterKnife.bind(this);
        //专属IP单选组监听
        seniorGroup.setOnCheckedChangeListener(this);

        tvBack.setOnClickListener(this);
        mTvUpdate.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mTvCheckRandom.setOnClickListener(this);
        rlRandomLayout.setOnClickListener(this);

        initViewDraw();

        areaSeniorView.setLayoutManager(new LinearLayoutManager(this));
        areaSeniorView.addItemDecoration(new SimpleDividerItemDecoration(this,
                20, LinearLayoutManager.VERTICAL));

        AreaSeniorAdapter areaSeniorAdapter = new AreaSeniorAdapter(new ArrayList<>(), this);
        areaSeniorView.setAdapter(areaSeniorAdapter);
        // The group listener is already set, so a change in the check here calls Cmd2Sev.seniorIp
        // and loads the first list.
        mRbSeniorBtn.setChecked(true);
        // Random is checked by default; initCitySelector unchecks it only when a cached uuid
        // matches an item.
        mTvCheckRandom.setChecked(true);
        // These animator durations apply to the notifyItemChanged calls made when the expiry times
        // are toggled.
        areaSeniorView.getItemAnimator().setChangeDuration(300);
        areaSeniorView.getItemAnimator().setMoveDuration(300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_senior_tv_back:
                closeActivity();
                break;
            case R.id.area_senior_tv_update:
                //更新IP按钮
                Cmd2Sev.seniorIp();
                break;
            case R.id.area_senior_btn_reset:
                //重置选择按钮
                cleanSelect();
                // cleanSelect already checks random, so the user's choice is reset to random.
                // Nothing is stored until Save.
                mTvCheckRandom.setChecked(true);
                break;
            case R.id.area_senior_btn_save:
                //保存按钮
                saveUuid();
                break;
            case R.id.area_senior_rl_random:
            case R.id.area_senior_tv_random:
                // Checking random clears the item selection. Unchecking it selects nothing by
                // itself.
                mTvCheckRandom.setChecked(!mTvCheckRandom.isChecked());
                // 清除当前选择项
                if (mTvCheckRandom.isChecked()) {
                    cleanSelect();
                }
                break;
            case R.id.area_senior_tv_time:
                // 防抖动
                if (!AntiShakeUtils.canResponseClick()) {
                    CakeUtil.SnackBarPrompt(m_container, "您按得太快了", Snackbar.LENGTH_SHORT);
                    return;
                }
                // 点击显示到期时间
                AreaSeniorAdapter areaSeniorAdapter = (AreaSeniorAdapter) areaSeniorView.getAdapter();
                mShowTime = !mShowTime;
                if (mShowTime) {
                    mTvTime.setText("收起到期时间");
                } else {
                    mTvTime.setText("展开到期时间");
                }
                areaSeniorAdapter.setmShowTime(mShowTime);
                // Each row is notified on its own, so the change animation with the duration set
                // in onCreate can play, which notifyDataSetChanged does not do.
                for (int i = 0; i < areaSeniorAdapter.getItemCount(); i++) {
                    areaSeniorAdapter.notifyItemChanged(i);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the dedicated button triggers a request; any other id is ignored.
        if (i == R.id.area_senior_btn) {
            //更新 专属ip
            Cmd2Sev.seniorIp();
        }
    }

    private void initViewDraw() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_sx);
        // Fixed 32 x 32 bounds for the refresh icon placed left of the update label.
        drawable.setBounds(0, 0, 32, 32);
        mTvUpdate.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        super.onEventMessage(event);
        switch (event.getTag()) {
            case EventKey.KEY_SENIOR_IP:
                List<SeniorIpBO> seniorIpBOList = (List<SeniorIpBO>) event.getData();
                AreaSeniorAdapter areaSeniorAdapter = (AreaSeniorAdapter) areaSeniorView.getAdapter();
                // The selection is restored before the list is handed to the adapter, so the first
                // draw already shows it. Later lists from the update button are shown as received.
                if (initTurn) {
                    initCitySelector(seniorIpBOList);
                    initTurn = false;
                }
                areaSeniorAdapter.setSeniorIpList(seniorIpBOList);
                areaSeniorAdapter.notifyDataSetChanged();
                // This confirmation appears for every list, including the first load.
                CakeUtil.SnackBarPrompt(m_container, "更新完成", Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_SENIOR_IP_FAILURE:
                CakeUtil.SnackBarPrompt(m_container,
                        event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * 保存专属IP uuid
     */
    private void saveUuid() {
        ACache acache = AngApplication.Companion.getACache();
        // Random stores an empty city array and an empty uuid, then returns before the list is
        // read.
        if (mTvCheckRandom.isChecked()) {
            //选择随机，则清空已选城市，以及专属IP的uuid
            CakeUtil.putCacheArray(CakeKey.CACHE_USER_CITY, CakeConstant.EMPTY_ARRAY);
            acache.put(CakeKey.CACHE_SENIOR_UUID, "");
            CakeUtil.SnackBarPrompt(m_container, "保存成功", Snackbar.LENGTH_SHORT);
            return;
        }
        AreaSeniorAdapter areaSeniorAdapter = (AreaSeniorAdapter) areaSeniorView.getAdapter();
        List<SeniorIpBO> seniorIpBOList = areaSeniorAdapter.getSeniorIpList();
        // The first selected item wins. For example, if item 2 with city C and uuid U is selected,
        // [C] and U are stored. If nothing is selected, nothing is stored and a prompt is shown.
        for (SeniorIpBO seniorIpBO : seniorIpBOList) {
            if (seniorIpBO.isItemSelect()) {
                //保存专属ip 城市和uuid
                CakeUtil.putCacheArray(CakeKey.CACHE_USER_CITY, new String[]{seniorIpBO.getCity()});
                acache.put(CakeKey.CACHE_SENIOR_UUID, seniorIpBO.getUuid());
                CakeUtil.SnackBarPrompt(m_container, "保存成功", Snackbar.LENGTH_SHORT);
                return;
            }
        }
        CakeUtil.SnackBarPrompt(m_container, "请选择专属IP", Snackbar.LENGTH_SHORT);
    }

    /**
     * 初始化专属IP选择列表,选择uuid与列表相匹配的列表项
     *
     * @param seniorIpBOList 专属IP列表数据
     */
    private void initCitySelector(List<SeniorIpBO> seniorIpBOList) {
        String uuid = CakeUtil.getCacheString(CakeKey.CACHE_SENIOR_UUID);
        for (SeniorIpBO seniorIpBO : seniorIpBOList) {
            // Stops at the first uuid match, so at most one item is selected, and random is
            // unchecked only when a match is found.
            if (seniorIpBO.getUuid().equals(uuid)) {
                seniorIpBO.setItemSelect(true);
                mTvCheckRandom.setChecked(false);
                break;
            }
        }
    }

    private void closeActivity() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 取消随机选项的勾选
     */
    public void cleanRandomSelect() {
        if (mTvCheckRandom.isChecked()) {
            mTvCheckRandom.setChecked(false);
        }
    }

    /**
     * 选择专属ip视图
     *
     * @param position 勾选第几个item
     */
    public void selectItem(Integer position) {
        // Unboxing makes a null position throw. Exactly one item is selected when position is in
        // range, and none is selected when it is out of range.
        mTvCheckRandom.setChecked(false);
        AreaSeniorAdapter areaSeniorAdapter = (AreaSeniorAdapter) areaSeniorView.getAdapter();
        List<SeniorIpBO> seniorIpBOList = areaSeniorAdapter.getSeniorIpList();
        for (int i = 0; i < seniorIpBOList.size(); i++) {
            SeniorIpBO seniorIpBO = seniorIpBOList.get(i);
            if (i == position) {
                seniorIpBO.setItemSelect(true);
            } else {
                seniorIpBO.setItemSelect(false);
            }
        }
        areaSeniorAdapter.notifyDataSetChanged();
    }

    /**
     * 清除已选择项视图
     */
    private void cleanSelect() {
        // Forces random on, then unselects every item and redraws the list.
        if (!mTvCheckRandom.isChecked()) {
            mTvCheckRandom.setChecked(true);
        }
        AreaSeniorAdapter areaSeniorAdapter = (AreaSeniorAdapter) areaSeniorView.getAdapter();
        List<SeniorIpBO> seniorIpBOList = areaSeniorAdapter.getSeniorIpList();
        for (SeniorIpBO seniorIpBO : seniorIpBOList) {
            seniorIpBO.setItemSelect(false);
        }
        areaSeniorAdapter.notifyDataSetChanged();
    }
}
