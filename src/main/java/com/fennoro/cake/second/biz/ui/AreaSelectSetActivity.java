/*
 * Lets the user choose a node mode tab and a set of cities, shows them from cached and server
 * data, and saves the choice. onCreate reads the share type from the intent. That type decides
 * which cache keys are used and whether the dial tab is shown, and onCreate then starts an empty
 * AreaAdapter. Data returns through onEventMessage: a KEY_AREA list fills the adapter and calls
 * getMineInfo, and the KEY_USER_MINE event then sets the starting tab once and marks the saved
 * cities. Reset and save write the mode to ACache and send the selection through Cmd2Sev. Checking
 * the random option deselects every city.
 */
package com.fennoro.cake.second.biz.ui;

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

import butterknife.ButterKnife;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.AreaAdapter;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.IpModeTagEnum;
import com.fennoro.cake.second.biz.model.enums.ShareIpTypeEnum;
import com.fennoro.cake.second.biz.model.unit.AreaBO;
import com.fennoro.cake.second.biz.model.unit.UserMineBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.view.SimpleDividerItemDecoration;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.ACache;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.custom.TextViewChecked;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.fennoro.cake.second.biz.model.enums.IpModeTagEnum.IP_MODE_TAG_ALL;
import static com.fennoro.cake.second.biz.model.enums.IpModeTagEnum.IP_MODE_TAG_DIAL;
import static com.fennoro.cake.second.biz.model.enums.IpModeTagEnum.IP_MODE_TAG_PERSONAL;

/**
 * 节点筛选
 */
public class AreaSelectSetActivity extends BaseAreaSelectActivity
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * True until the first KEY_USER_MINE event sets the starting tab, so later refreshes of that
     * info leave the user's tab choice alone.
     */
    private boolean initTurn = true;
    /**
     * Cache keys chosen in onCreate from the share type, so the flow type and the other types keep
     * separate mode and city settings.
     */
    private String ipTurnTag;
    private String cacheUserCity;

    protected TextView tvBack;
    protected LinearLayout m_container;

    protected RadioGroup areaGroup;
    protected RadioButton btnAll;
    protected RadioButton btnDial;
    protected RadioButton btnPersonal;
    protected AppCompatButton btnReset;
    protected AppCompatButton btnSave;
    protected TextView tvRandomCity;
    protected RecyclerView areaRecycleView;
    protected RelativeLayout rlRandom;
    protected TextViewChecked tvRandom;

    /**
     * Offset and size in pixels for the tab marker drawable. 40 is used until onWindowFocusChanged
     * measures the real button.
     */
    private int button_left = 40;
    private int button_width = 40;
    /**
     * Read from the intent, with 0 when the extra is absent. isShareIpFlow compares it on every
     * call.
     */
    private Integer shareIpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.area_select_activity);

        // Binding must come before the listener setup below, because every view field is null
        // until ButterKnife fills it.
        ButterKnife.bind(this);

        areaGroup.setOnCheckedChangeListener(this);
        // 隐藏个人节点Tab
        btnPersonal.setVisibility(View.GONE);

        tvBack.setOnClickListener(this);
        rlRandom.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        initTurn = true;
        // 获取分享类型
        shareIpType = getIntent().getIntExtra("intent_sub_set_share_ip_type"
                , 0);
        // 根据不同的共享流量类型设置 Tag
        if(shareIpType.equals(ShareIpTypeEnum.SHARE_IP_FLOW.getId())) {
            // Flow sharing reads and writes the FLOW variants of the tag and city cache keys;
            // every other share type uses the plain keys.
            ipTurnTag = CakeKey.SUB_IP_TURN_TAG_FLOW;
            cacheUserCity = CakeKey.SUB_CACHE_USER_CITY_FLOW;
        } else {
            ipTurnTag = CakeKey.SUB_IP_TURN_TAG;
            cacheUserCity = CakeKey.SUB_CACHE_USER_CITY;
        }
        // 如果是流量，则隐藏拨号节点Tab
        if(isShareIpFlow()) {
            btnDial.setVisibility(View.GONE);
        }

        areaRecycleView.setLayoutManager(new LinearLayoutManager(this));
        areaRecycleView.addItemDecoration(new SimpleDividerItemDecoration(this, 20, 1));
        // Starts with an empty list. The real cities arrive later in the KEY_AREA event and
        // replace it through setAreaList.
        AreaAdapter adapter = new AreaAdapter(new ArrayList<AreaBO>(), this);
        areaRecycleView.setAdapter(adapter);

        btnAll.setChecked(true);
        // The button has no measured width yet, so the marker uses the default offset of 40.
        changeView(IP_MODE_TAG_ALL, button_left, button_width);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Views have a width only after layout, so the offset is taken here. For example, a 280 px
        // button gives 280 / 7 = 40.
        button_left = btnAll.getWidth() / 7;
        button_width = 40;
    }

    // 受理EventBus消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMessage(final EventBusModel msg) {
        super.onEventMessage(msg);

        switch(msg.getTag()) {
            case EventKey.KEY_USER_MINE: /* 我的信息 */ {
                // Flow sharing reads the subCityBig field and other types read subCity, matching
                // the separate cache keys chosen in onCreate.
                UserMineBO bo = (UserMineBO) msg.getData();
                String city;
                if(isShareIpFlow()) {
                    city = bo.getSubCityBig();
                } else {
                    city = bo.getSubCity();
                }
                if(initTurn) {
                    initLeftPane(bo.getSubTag());
                    initTurn = false;
                }
                // Runs on every user info event and rebuilds city selection from the server value,
                // so it relies on the adapter already holding the city list.
                initCitySelector(city);
                break;
            }
            case EventKey.KEY_AREA: /* 城市列表 */ {
                // selectCityAdd adds cached cities to this same list object before the adapter
                // receives it.
                List<AreaBO> list = (List<AreaBO>) msg.getData();
                selectCityAdd(list);
                AreaAdapter adapter = (AreaAdapter)areaRecycleView.getAdapter();
                adapter.setAreaList(list);
                // 重新加载我的信息（刷新本地缓存）
                getMineInfo();
                break;
            }
            case EventKey.KEY_AREA_FAILURE: /* 失败 */ {
                CakeUtil.SnackBarPrompt(m_container, msg.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            }
            case EventKey.KEY_SUB_CITY_RANGE:
            case EventKey.KEY_SUB_CITY_RANGE_FAILURE:
            // Success and failure of both save requests are shown the same way, as the message
            // text carried in the event.
            case EventKey.KEY_SUB_CITY_RANGE_FLOW: {
                CakeUtil.SnackBarPrompt(m_container, msg.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The All tab sends both the ALL and DIAL tag values joined by a comma; the Dial and
        // Personal tabs each send their own single value.
        switch (i) {
            case R.id.area_btn_all: {
                // 切换 TAB 时，将对应的TAB设为选中状态
                btnAll.setChecked(true);
                Cmd2Sev.areaWithIp("", IP_MODE_TAG_ALL.getValue()
                        +","+IP_MODE_TAG_DIAL.getValue());
                break;
            }
            case R.id.area_btn_dial: {
                // 切换 TAB 时，将对应的TAB设为选中状态
                btnDial.setChecked(true);
                Cmd2Sev.areaWithIp("", IP_MODE_TAG_DIAL.getValue());
                break;
            }
            case R.id.area_btn_personal: {
                // 切换 TAB 时，将对应的TAB设为选中状态
                btnPersonal.setChecked(true);
                Cmd2Sev.areaWithIp("", IP_MODE_TAG_PERSONAL.getValue());
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.area_btn_reset: // 重置
                // Clears the cached cities, then selects every city through the random option.
                resetCity();
                // 重置TAB 为 全局模式
                btnAll.setChecked(true);
                // 保存节点模式
                saveIpMode();
                // 提示
                CakeUtil.SnackBarPrompt(m_container, "设置成功", Snackbar.LENGTH_SHORT);
                break;
            case R.id.area_btn_save: { // 保存
                // 保存模式
                saveIpMode();
                // 保存城市
                saveCities();
                // 请求保存到服务器
                String tag = getTag();
                String strCity = getCitySelect();
                // Uses the ALL and DIAL pair as the fallback when there is no tag.
                tag = tag == null ? "_1_,_2_" : tag;
                strCity = strCity == null ? "" : strCity;
                // 分享流量
                if(isShareIpFlow()) {
                    // Flow sharing sends only the cities; other types also send the mode tag.
                    Cmd2Sev.subCityRangeFlow(strCity);
                } else {
                    Cmd2Sev.subCityRange(tag, strCity);
                }
                break;
            }
            case R.id.area_tv_back:
                closeActivity();
                break;
            case R.id.area_rl_random:
            case R.id.area_tv_random:
                // Toggles the option. Only turning it on clears the individual city picks; turning
                // it off leaves every city unselected until the user picks some.
                tvRandom.setChecked(!tvRandom.isChecked());
                if (tvRandom.isChecked()) {
                    cleanSelect();
                }
                break;
        }
    }

    /**
     * The result comes back as a KEY_USER_MINE event, which onEventMessage handles.
     */
    private void getMineInfo() {
        Cmd2Sev.userMine(EventKey.KEY_USER_MINE);
    }

    /**
     * Flow sharing always starts on All, because its Dial tab is hidden. Otherwise Dial is chosen
     * only when the saved tag equals the DIAL value exactly, and any other or null tag falls back
     * to All.
     */
    private void initLeftPane(String subTag) {
        if(isShareIpFlow()) {
            // 分享流量时，设置为全局设置
            btnAll.setChecked(true);
        } else {
            if(IP_MODE_TAG_DIAL.getValue().equals(subTag)) {
                btnDial.setChecked(true);
            } else {
                btnAll.setChecked(true);
            }
        }
    }

    /**
     * An empty or null value leaves no cities to match, so every area is deselected and random is
     * checked. For example, "X,Y" with X in the list selects X and unchecks random.
     */
    private void initCitySelector(String subCity) {
        String[] citySelected = new String[0];

        if(!CakeUtil.isEmptyString(subCity)) {
            citySelected = subCity.split(",");
        }

        boolean isSelectAll = true;
        AreaAdapter adapter = (AreaAdapter)areaRecycleView.getAdapter();
        if(adapter != null) {
            for (AreaBO bo : adapter.getAreaList()) {
                // 初始化城市选中状态
                bo.setCitySelect(false);
                if (subCity != null) {
                    for (String sel : citySelected) {
                        // Matching is exact string equality, so cities added by selectCityAdd with
                        // a "(0)" suffix do not match their cached names.
                        if (bo.getCity().equals(sel)) {
                            bo.setCitySelect(true);
                            isSelectAll = false;
                        }
                    }
                }
            }
        }
        // 设置默认选中状态
        tvRandom.setChecked(isSelectAll);
        adapter.notifyDataSetChanged();
    }

    /** 改变左侧 TAB 按钮 */
    private void changeView(IpModeTagEnum mode, int left, int width) {
        Drawable d = getResources().getDrawable(R.drawable.dq_on);
        // The bounds form a square of side width, shifted right by left. For example, 40 and 40
        // give the rectangle (40,0)-(80,40).
        d.setBounds(left, 0,left + width,  width);
        if(mode.getId().equals(IP_MODE_TAG_ALL.getId())) {
            btnAll.setCompoundDrawables(d, null, null, null);
            btnDial.setCompoundDrawables(null, null, null, null);
        } else if(mode.getId().equals(IP_MODE_TAG_DIAL.getId())) {
            btnAll.setCompoundDrawables(null, null, null, null);
            btnDial.setCompoundDrawables(d, null, null, null);
        }
    }

    /**
     * Keeps cached selections that the server list no longer has. For example, cached ["A","B"]
     * with only A in the list appends a new entry named "B(0)". If no cache exists, the list is
     * unchanged.
     */
    private void selectCityAdd(List<AreaBO> cityList) {
        List<AreaBO> list = new ArrayList<>();
        String[] selCities = CakeUtil.getCacheArray(cacheUserCity);
        if(selCities != null) {
            for (String selCity : selCities) {
                boolean hasCache = false;
                for (AreaBO city : cityList) {
                    if (selCity.equals(city.getCity())) {
                        hasCache = true;
                        break;
                    }
                }
                if (!hasCache) {
                    AreaBO bo = new AreaBO();
                    bo.setCity(selCity + "(0)");
                    list.add(bo);
                }
            }
            cityList.addAll(list);
        }
    }

    /**
     * 全选
     */
    private void cleanSelect() {
        // Needed when called from resetCity. From the random toggle, the option is already
        // checked.
        if (!tvRandom.isChecked()) {
            tvRandom.setChecked(true);
        }

        // 所有城市
        AreaAdapter adapter = (AreaAdapter)areaRecycleView.getAdapter();
        for (AreaBO bo : adapter.getAreaList()) {
            bo.setCitySelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void cleanRandomSelect() {
        tvRandom.setChecked(false);
    }

    /** 获取选择的城市列表 */
    private String getCitySelect() {
        StringBuilder sb = new StringBuilder();
        // With random on, the builder holds just ",", and removing the last character gives "".
        // For example, picks A and B build "A,B," and return "A,B".
        if (tvRandom.isChecked()) {
            sb.append(",");
        } else {
            AreaAdapter adapter = (AreaAdapter)areaRecycleView.getAdapter();
            for(AreaBO bo : adapter.getAreaList()) {
                if(bo.isCitySelect()) {
                    sb.append(bo.getCity()).append(",");
                }
            }
        }

        // With no picks there is nothing to trim, and substring(0, -1) would throw.
        if (sb.length() == 0) {
            return "";
        }
        return sb.substring(0, sb.length() - 1);
    }

    /** 获取类型的Tag */
    private String getTag() {
        // Only All and Dial are checked here, so a Personal tab also maps to the DIAL value.
        if (btnAll.isChecked()) {
            return IP_MODE_TAG_ALL.getValue() + "," + IP_MODE_TAG_DIAL.getValue();
        } else {
            return IP_MODE_TAG_DIAL.getValue();
        }
    }

    /** 保存模式 */
    private void saveIpMode() {
        ACache cache = AngApplication.Companion.getACache();
        // Personal is cached too, but it gets no marker, because changeView handles only All and
        // Dial.
        if (btnAll.isChecked()) {
            cache.put(ipTurnTag, IP_MODE_TAG_ALL.getValue());
            changeView(IP_MODE_TAG_ALL, button_left, button_width);
        } else if (btnDial.isChecked()) {
            cache.put(ipTurnTag, IP_MODE_TAG_DIAL.getValue());
            changeView(IP_MODE_TAG_DIAL, button_left, button_width);
        } else if (btnPersonal.isChecked()) {
            cache.put(ipTurnTag, IP_MODE_TAG_PERSONAL.getValue());
        }
    }

    /** 重置城市选项 */
    private void resetCity() {
        // Overwrites the cached city list with the empty array constant, so selectCityAdd has
        // nothing to append afterwards.
        CakeUtil.putCacheArray(cacheUserCity, CakeConstant.EMPTY_ARRAY);
        cleanSelect();
    }

    /** 保存城市 */
    private void saveCities() {
        // An empty selection is stored as random. getCitySelect still returns "" afterwards,
        // because the checked random option also yields "".
        if (CakeUtil.isEmptyString(getCitySelect())) {
            if(!tvRandom.isChecked()) {
                tvRandom.setChecked(true);
            }
        }
    }

    private void closeActivity() {
        // Leaving through the back button or the back key both report RESULT_OK with an empty
        // intent, so the caller sees the same result either way.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    private boolean isShareIpFlow() {
        return shareIpType.equals(ShareIpTypeEnum.SHARE_IP_FLOW.getId());
    }
}
