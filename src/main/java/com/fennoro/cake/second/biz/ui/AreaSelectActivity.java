/*
 * Lets the user pick an IP mode (all, dial or personal) and a set of cities, or the random option,
 * and stores the choice in the app's ACache. Checking a mode in the radio group asks Cmd2Sev for
 * the area list; the list comes back as a KEY_AREA event on the main thread and is shown through
 * AreaAdapter. On the first list, cities already cached are marked, and a delayed handler message
 * then settles the random checkbox from the cache. Save writes the mode under ipTurnTag and the
 * cities under cacheUserCity. The intent's share IP type chooses which pair of cache keys is used.
 */
package com.fennoro.cake.second.biz.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 区域选择
 */
public class AreaSelectActivity extends BaseAreaSelectActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    protected TextView tvBack;
    protected RadioGroup areaGroup;
    protected RadioButton btnAll;
    protected RadioButton btnDial;
    protected RadioButton btnPersonal;
    protected RecyclerView areaRecycleView;
    protected RelativeLayout rlRandom;
    protected TextViewChecked tvRandom;
    protected TextView tvRandomCity;
    protected AppCompatButton btnReset;
    protected AppCompatButton btnSave;
    protected LinearLayout m_container;

    /**
     * Cache keys for the saved mode and the saved cities. They are set once in onCreate from the
     * share IP type, and every later read and write uses them.
     */
    private String ipTurnTag;
    private String cacheUserCity;
    /**
     * True until the first area list has been used to restore the cached city choice. initCity
     * clears it early when no cities are cached, so there is nothing to restore.
     */
    private boolean initTurn = true;
    private Integer m_shareIpType;
    /**
     * Left offset and size of the check icon drawn by changeView. The default of 40 is used in
     * onCreate, before the buttons have been laid out; onWindowFocusChanged replaces the offset
     * with a share of the real button width.
     */
    private int button_left = 40;
    private int button_width = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this stays ahead of the
        // layout inflation.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.area_select_activity);
        // Binding has to follow setContentView, and the listener calls below use the fields it
        // fills.
        ButterKnife.bind(this);
        areaGroup.setOnCheckedChangeListener(this);
        btnPersonal.setVisibility(View.GONE);
        tvBack.setOnClickListener(this);
        rlRandom.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        initTurn = true;
        // An intent without the extra gives 0. Only the flow share type switches to the flow keys
        // and hides the dial mode.
        m_shareIpType = getIntent().getIntExtra("area_share_ip_type", 0);
        if (m_shareIpType.equals(ShareIpTypeEnum.SHARE_IP_FLOW.getId())) {
            btnDial.setVisibility(View.GONE);
            ipTurnTag = CakeKey.IP_TURN_TAG_FLOW;
            cacheUserCity = CakeKey.CACHE_USER_CITY_FLOW;
        } else {
            ipTurnTag = CakeKey.IP_TURN_TAG;
            cacheUserCity = CakeKey.CACHE_USER_CITY;
        }
        // 初始化城市选中情况
        initCity();
        areaRecycleView.setLayoutManager(new LinearLayoutManager(this));
        areaRecycleView.addItemDecoration(new SimpleDividerItemDecoration(this,
                20, LinearLayoutManager.VERTICAL));

        // Starts empty; onEventMessage fills it when the server list arrives.
        AreaAdapter areaAdapter = new AreaAdapter(new ArrayList<AreaBO>(), this);
        areaRecycleView.setAdapter(areaAdapter);

        // saveIpMode stores the all mode as the all value and the dial value joined by a comma.
        // That combined string equals neither single value, so it falls through to the last branch
        // and selects all.
        String ipMode = CakeUtil.getEmptyString(AngApplication.Companion.getACache()
                .getAsString(ipTurnTag));
        // 切换显示原则是，两个勾选时，只显示最近勾选的按钮状态，
        // 单个勾选时显示自身状态
        if (ipMode.equals(IpModeTagEnum.IP_MODE_TAG_DIAL.getValue())) {
            // The group listener is already set, so a change in the check here also runs
            // onCheckedChanged, which clears the selection and requests the area list.
            btnDial.setChecked(true);
            changeView(IpModeTagEnum.IP_MODE_TAG_DIAL, button_left,
                    button_width);
        } else if (ipMode.equals(IpModeTagEnum.IP_MODE_TAG_PERSONAL.getValue())) {
            // Personal mode draws no check icon; changeView handles only all and dial.
            btnPersonal.setChecked(true);
        } else {
            btnAll.setChecked(true);
            changeView(IpModeTagEnum.IP_MODE_TAG_ALL, button_left, button_width);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The width is known only after layout. For example, a 280 px wide button gives an icon
        // offset of 40.
        button_left = btnAll.getWidth() / 7;
        button_width = 40;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        super.onEventMessage(event);
        switch (event.getTag()) {
            case EventKey.KEY_AREA:
                // Any city that is cached but missing from the server list is appended to the list
                // before it is shown.
                List<AreaBO> areaBOList = (List<AreaBO>) event.getData();
                // 获取已选城市，当areaBOList中不存在时添加到列表末尾
                selectCityAdd(areaBOList);
                AreaAdapter areaAdapter = (AreaAdapter) areaRecycleView
                        .getAdapter();
                areaAdapter.setAreaList(areaBOList);
                areaAdapter.notifyDataSetChanged();
                // 设置城市选中情况时区分是初始化还是更新操作，初始化情况下
                // 需要勾选已保存的城市
                if (initTurn) {
                    initCitySelector(areaBOList);
                    // The 50 ms delay lets initCitySelect run after this refresh and after the
                    // cleanSelect done by the first mode change, so the random option ends up
                    // unchecked when cities are cached.
                    handler.sendEmptyMessageDelayed(EventKey.HANDLER_CITY_INIT, 50);
                    initTurn = false;
                }
                break;
            case EventKey.KEY_AREA_FAILURE:
                // On a failure the data is only shown as a message; the list and the selection
                // stay as they were.
                CakeUtil.SnackBarPrompt(m_container,
                        event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each case requests the area list with an empty city and the chosen mode's value. The all
        // and dial modes also drop every city choice and fall back to random.
        switch (i) {
            case R.id.area_btn_all:
                btnAll.setChecked(true);
                cleanSelect();
                Cmd2Sev.areaWithIp("", IpModeTagEnum.IP_MODE_TAG_ALL.getValue());
                break;
            case R.id.area_btn_dial:
                btnDial.setChecked(true);
                cleanSelect();
                Cmd2Sev.areaWithIp("", IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
                break;
            // Unlike the other modes, this one keeps the current city selection.
            case R.id.area_btn_personal:
                btnPersonal.setChecked(true);
                Cmd2Sev.areaWithIp("", IpModeTagEnum.IP_MODE_TAG_PERSONAL.getValue());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_tv_back:
                closeActivity();
                break;
            case R.id.area_rl_random:
            case R.id.area_tv_random:
                // Checking random clears the city selection. Unchecking it selects nothing, so the
                // user has to pick cities afterwards.
                tvRandom.setChecked(!tvRandom.isChecked());
                // 清除当前选择项
                if (tvRandom.isChecked()) {
                    cleanSelect();
                }
                break;
            // Writes an empty city array, then checks all, which requests a fresh list if the
            // check changed, and finally stores the mode.
            case R.id.area_btn_reset: // 重置
                // 清除配置数据项
                resetCity();
                btnAll.setChecked(true);
                saveIpMode();
                CakeUtil.SnackBarPrompt(m_container, "保存成功", Snackbar.LENGTH_SHORT);
                break;
            // The mode is stored before the cities. saveCities may check random when no city is
            // selected.
            case R.id.area_btn_save: // 保存
                saveIpMode();
                saveCities();
                CakeUtil.SnackBarPrompt(m_container, "保存成功", Snackbar.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化城市选择器
     *
     * @param areaBOList 区域列表数据
     */
    private void initCitySelector(List<AreaBO> areaBOList) {
        // 从缓存中取出已选城市
        String[] cities = CakeUtil.getCacheArray(cacheUserCity);
        // Every item is unmarked first, so only cities present in the cache end up marked. A null
        // cache leaves them all unmarked.
        for (AreaBO areaBO : areaBOList) {
            // 首先初始化AreaBO中的标示，如果检测到此城市已经存在集合中，则勾选此城市
            areaBO.setCitySelect(false);
            if (cities != null) {
                for (String city : cities) {
                    if (areaBO.getCity().equals(city)) {
                        areaBO.setCitySelect(true);
                    }
                }
            }
        }
    }

    /**
     * 根据当前勾选切换显示的模式
     *
     * @param m     当前模式，可取IpModeTagEnum中的现有值
     * @param left  勾选图标的左边距大小
     * @param width 勾选图标的大小
     */
    private void changeView(IpModeTagEnum m, int left, int width) {
        // The same bounded drawable goes on the active button and the other button is cleared.
        // Passing the personal mode changes neither button.
        Drawable checkIcon = getResources().getDrawable(R.drawable.dq_on);
        checkIcon.setBounds(left, 0, left + width, width);
        if (m.getId().equals(IpModeTagEnum.IP_MODE_TAG_ALL.getId())) {
            btnAll.setCompoundDrawables(checkIcon, null, null, null);
            btnDial.setCompoundDrawables(null, null, null, null);
        } else if (m.getId().equals(IpModeTagEnum.IP_MODE_TAG_DIAL.getId())) {
            btnAll.setCompoundDrawables(null, null, null, null);
            btnDial.setCompoundDrawables(checkIcon, null, null, null);
        }
    }

    /**
     * Cached cities are matched by exact name. For example, a cache of [A, B] against a list
     * holding only A appends a new item named "B(0)"; with no cache the list is left unchanged.
     */
    private void selectCityAdd(List<AreaBO> areaBOList) {
        List<AreaBO> areaBOS = new ArrayList<>();
        String[] citySelect = CakeUtil.getCacheArray(cacheUserCity);
        if (citySelect != null) {
            for (String city : citySelect) {
                boolean isExist = false;
                for (AreaBO areaBO : areaBOList) {
                    if (city.equals(areaBO.getCity())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    AreaBO areaBO = new AreaBO();
                    areaBO.setCity(city + "(0)");
                    areaBOS.add(areaBO);
                }
            }
            // Appended after the loop so the list is not modified while it is being searched.
            areaBOList.addAll(areaBOS);
        }
    }

    /**
     * 检测是否已勾选城市
     */
    private void initCity() {
        // Only checks for a null cache; what is inside a non-null array is not inspected here.
        String[] configs = CakeUtil.getCacheArray(cacheUserCity);
        if (configs == null) {
            // 如果没有已选城市，则勾选随机选项
            tvRandom.setChecked(true);
            initTurn = false;
        }
    }

    /**
     * 清除当前城市选择
     */
    private void cleanSelect() {
        // Forces random on, then unmarks every loaded city and redraws the list.
        if (!tvRandom.isChecked()) {
            tvRandom.setChecked(true);
        }
        AreaAdapter areaAdapter = (AreaAdapter) areaRecycleView.getAdapter();
        List<AreaBO> areaBOList = areaAdapter.getAreaList();
        for (AreaBO areaBO : areaBOList) {
            areaBO.setCitySelect(false);
        }
        areaAdapter.notifyDataSetChanged();
    }

    /**
     * Unchecks random and leaves the city marks alone.
     */
    @Override
    public void cleanRandomSelect() {
        if (tvRandom.isChecked()) {
            tvRandom.setChecked(false);
        }
    }

    /**
     * Run from the handler after the first list: random is checked when no cities are cached and
     * unchecked otherwise, and the list is redrawn to show the marks set by initCitySelector.
     */
    private void initCitySelect() {
        String[] configs = CakeUtil.getCacheArray(cacheUserCity);

        if (configs == null) {
            // 如果没有已选城市，则勾选随机选项
            tvRandom.setChecked(true);
        } else {
            // 如果有已选城市则取消随机选项
            tvRandom.setChecked(false);
            AreaAdapter areaAdapter = (AreaAdapter) areaRecycleView
                    .getAdapter();
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles only HANDLER_CITY_INIT. It is bound to the thread that creates the activity, so
     * initCitySelect runs there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EventKey.HANDLER_CITY_INIT:
                    initCitySelect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 取出已勾选项目
     */
    private String getCitySelect() {
        // Every piece ends with a comma, and the last character is then cut off. Random gives ","
        // and so returns "". Selecting A and C gives "A,C,", which returns "A,C". With nothing
        // selected the result is "".
        StringBuilder sb = new StringBuilder();
        // 判断 随机项是否已经选择，如果已经选择那么文本取空
        if (tvRandom.isChecked()) {
            sb.append(",");
        } else {
            // 如果随机项没有选择，判断是否有地区选择
            AreaAdapter areaAdapter = (AreaAdapter) areaRecycleView
                    .getAdapter();
            for (AreaBO areaBO : areaAdapter.getAreaList()) {
                if (areaBO.isCitySelect()) {
                    sb.append(areaBO.getCity()).append(",");
                }
            }
        }
        if (sb.length() == 0) {
            return "";
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 切换模式
     */
    private void saveIpMode() {
        // The stored value follows whichever radio button is checked, and the check icon is
        // redrawn to match.
        ACache acache = AngApplication.Companion.getACache();
        if (btnAll.isChecked()) {
            // Stores both values joined by a comma, for example an all value X and a dial value Y
            // give "X,Y".
            acache.put(ipTurnTag, IpModeTagEnum.IP_MODE_TAG_ALL.getValue() + ","
                    + IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
            changeView(IpModeTagEnum.IP_MODE_TAG_ALL, button_left,
                    button_width);
        } else if (btnDial.isChecked()) {
            acache.put(ipTurnTag, IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
            changeView(IpModeTagEnum.IP_MODE_TAG_DIAL, button_left,
                    button_width);
        } else if (btnPersonal.isChecked()) {
            // Personal stores only the value and does not touch the icons.
            acache.put(ipTurnTag, IpModeTagEnum.IP_MODE_TAG_PERSONAL.getValue());
        }
    }

    /**
     * 重置配置文件城市数据项
     */
    private void resetCity() {
        // Empties the cached cities at once; unlike Save, this step does not wait for a save.
        CakeUtil.putCacheArray(cacheUserCity, CakeConstant.EMPTY_ARRAY);
        // 所有城市数据恢复掉显示状态
        cleanSelect();
    }

    /**
     * 保存配置项
     */
    private void saveCities() {
        // An empty selection keeps the shared EMPTY_ARRAY reference; otherwise the comma list is
        // split, so "A,C" is saved as [A, C].
        String select = getCitySelect();
        String[] citys = CakeConstant.EMPTY_ARRAY;
        if (!CakeUtil.isEmptyString(select)) {
            citys = select.split(",");
        }
        // The reference comparison is true only when nothing was split, and random is then checked
        // so the screen matches the empty save.
        if (citys == CakeConstant.EMPTY_ARRAY && !tvRandom.isChecked()) {
            tvRandom.setChecked(true);
        }
        CakeUtil.putCacheArray(cacheUserCity, citys);
    }

    /**
     * The back button and the system back key both return RESULT_OK with an empty intent.
     */
    private void closeActivity() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
