/*
 * Lets the user choose an IP mode (all, dial or personal) and a set of cities, or the "random"
 * toggle instead of cities, and saves the choice to the app cache. The share IP type from the
 * intent decides which pair of cache keys is used. onCreate asks for user data with
 * Cmd2Sev.userMine(). The KEY_USER_MINE event sets the mode radios and then either posts the
 * user's own city list as a KEY_AREA event or requests areas from the server. The KEY_AREA handler
 * merges in cached cities, fills the adapter and, on first delivery only, restores the cached
 * selection. Choosing random or switching mode clears the city selection; save and reset write the
 * cache.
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
import com.fennoro.cake.second.biz.adapt.AreaSubAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AreaSelectSubActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Cache key for the mode tag, set in onCreate from the share type; every save depends on it
     * being set there first.
     */
    private String cacheIpTurnTag;
    /**
     * Cache key for the saved city array, chosen alongside cacheIpTurnTag.
     */
    private String cacheUserCity;

    /**
     * Mode tag and comma-separated city list taken from the server's user data in initIpMode.
     */
    private String ipTurnTag;
    private String userCity;
    /**
     * Share type from the intent extra, 0 when the extra is absent.
     */
    private Integer m_shareIpType;

    /**
     * Restricts the cached-selection restore to the first KEY_AREA event handled by this activity.
     */
    private boolean initTurn = true;
    /**
     * Left offset of the mode marker drawable; stays 40 until onWindowFocusChanged recomputes it.
     */
    private int button_left = 40;
    private int button_width = 40;

    /**
     * Lets initSubCitySelect run 50 ms after the first area list is applied instead of inside the
     * event handler.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == EventKey.HANDLER_SUB_CITY_INIT) {
                initSubCitySelect();
            }
        }
    };

    // ====== UI ======
    protected TextView tvSubBack;
    protected RadioGroup areaSubGroup;
    protected RadioButton btnSubAll;
    protected RadioButton btnSubDial;
    protected RadioButton btnSubPersonal;
    protected RecyclerView areaSubRecycleView;
    protected RelativeLayout rlSubRandom;
    protected TextViewChecked tvSubRandom;
    protected TextView tvSubRandomCity;
    protected AppCompatButton btnSubReset;
    protected AppCompatButton btnSubSave;
    protected LinearLayout m_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both no-title requests come before setContentView, since window features must be
        // requested before content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.area_select_sub_activity);
        // Fills the view fields through AreaSelectSubActivity_ViewBinding; every listener call
        // below depends on this.
        ButterKnife.bind(this);

        areaSubGroup.setOnCheckedChangeListener(this);
        // The personal option starts hidden, though initIpMode can still check it.
        btnSubPersonal.setVisibility(View.GONE);
        tvSubBack.setOnClickListener(this);
        rlSubRandom.setOnClickListener(this);
        btnSubReset.setOnClickListener(this);
        btnSubSave.setOnClickListener(this);

        initTurn = true;
        m_shareIpType = getIntent().getIntExtra("area_share_ip_type", 0);

        areaSubRecycleView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new SimpleDividerItemDecoration(this,20, LinearLayout.VERTICAL);
        areaSubRecycleView.addItemDecoration(itemDecoration);
        // Starts with an empty adapter so the casts to AreaSubAdapter in the event handler always
        // find one.
        AreaSubAdapter areaSubAdapter = new AreaSubAdapter(new ArrayList<>(), this);
        areaSubRecycleView.setAdapter(areaSubAdapter);

        // The flow type gets its own cache keys, so the two share types keep separate settings.
        if (m_shareIpType.equals(ShareIpTypeEnum.SHARE_IP_FLOW.getId())) {
            cacheIpTurnTag = CakeKey.SUB_IP_TURN_TAG_FLOW;
            cacheUserCity = CakeKey.SUB_CACHE_USER_CITY_FLOW;
        } else {
            cacheIpTurnTag = CakeKey.SUB_IP_TURN_TAG;
            cacheUserCity = CakeKey.SUB_CACHE_USER_CITY;
        }

        // Starts the chain: the reply comes back as a KEY_USER_MINE event handled below.
        Cmd2Sev.userMine();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel event) {
        super.onEventMessage(event);
        int tag = event.getTag();
        switch (tag) {
            case EventKey.KEY_USER_MINE:
                UserMineBO m = (UserMineBO) event.getData();
                initIpMode(m);
                break;
            case EventKey.KEY_AREA:
                List<AreaBO> areas = (List<AreaBO>) event.getData();
                // Merges first so cached cities missing from this list appear in the adapter too.
                selectCityAdd(areas);
                AreaSubAdapter adapter = (AreaSubAdapter) areaSubRecycleView.getAdapter();
                adapter.setSubAreaList(areas);
                adapter.notifyDataSetChanged();

                // Marks cached cities selected before the delayed message fires, so the later
                // notifyDataSetChanged shows them.
                if (initTurn) {
                    initSubCitySelector(areas);
                    handler.sendEmptyMessageDelayed(EventKey.HANDLER_SUB_CITY_INIT, 50);
                    initTurn = false;
                }
                break;
            case EventKey.KEY_USER_MINE_FAILURE:
                // Failure events carry a message as data, shown in a snackbar.
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
            case EventKey.KEY_AREA_FAILURE:
                CakeUtil.SnackBarPrompt(m_container, event.getData().toString(), Snackbar.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The marker offset is a seventh of the all button's width, e.g. 280 px gives 40.
        button_left = btnSubAll.getWidth() / 7;
        button_width = 40;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching to all or dial also drops any city selection and turns random on; personal
        // does not.
        switch (checkedId) {
            case R.id.area_btn_personal:
                btnSubPersonal.setChecked(true);
                break;
            case R.id.area_btn_all:
                btnSubAll.setChecked(true);
                cleanSubSelect();
                break;
            case R.id.area_btn_dial:
                btnSubDial.setChecked(true);
                cleanSubSelect();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_sub_tv_back:
                closeSubActivity();
                break;
            case R.id.area_sub_rl_random:
            case R.id.area_sub_tv_random:
                // Turning random on clears the city selection; turning it off leaves the list as
                // it was.
                tvSubRandom.setChecked(!tvSubRandom.isChecked());
                if (tvSubRandom.isChecked()) {
                    cleanSubSelect();
                }
                break;
            case R.id.area_sub_btn_reset:
                // Reset empties the cached cities, then saves only the mode; the list's selection
                // is not saved.
                resetSubCity();
                saveSubIpMode();
                CakeUtil.SnackBarPrompt(m_container, "保存成功", Snackbar.LENGTH_SHORT);
                break;
            case R.id.area_sub_btn_save:
                // Saves the mode first, then the selected cities or random.
                saveSubIpMode();
                saveSubCities();
                CakeUtil.SnackBarPrompt(m_container, "保存成功", Snackbar.LENGTH_SHORT);
                break;
        }
    }

    /**
     * The mode tag comes from the same field for both share types; only the city field differs.
     */
    private void initIpMode(UserMineBO m) {
        if (m_shareIpType.equals(ShareIpTypeEnum.SHARE_IP_FLOW.getId())) {
            ipTurnTag = m.getSubTag();
            userCity  = m.getSubCityBig();
        } else {
            ipTurnTag = m.getSubTag();
            userCity  = m.getSubCity();
        }

        // Dial checks and marks dial and hides all, personal only checks personal, and any other
        // tag falls back to all with dial hidden.
        if (ipTurnTag.equals(IpModeTagEnum.IP_MODE_TAG_DIAL.getValue())) {
            btnSubDial.setChecked(true);
            changeSubView(IpModeTagEnum.IP_MODE_TAG_DIAL, button_left, button_width);
            btnSubAll.setVisibility(View.GONE);
        } else if (ipTurnTag.equals(IpModeTagEnum.IP_MODE_TAG_PERSONAL.getValue())) {
            btnSubPersonal.setChecked(true);
        } else {
            btnSubAll.setChecked(true);
            changeSubView(IpModeTagEnum.IP_MODE_TAG_ALL, button_left, button_width);
            btnSubDial.setVisibility(View.GONE);
        }

        // With stored cities, a local KEY_AREA event is posted so the same handler runs without a
        // server call. Otherwise areas are requested for the current tag.
        if (!CakeUtil.isEmptyString(userCity)) {
            // e.g. "A,B" becomes two AreaBO objects with only the city set.
            String[] citys = userCity.split(",");
            List<AreaBO> areas = new ArrayList<>();
            for (String city : citys) {
                AreaBO a = new AreaBO();
                a.setCity(city);
                areas.add(a);
            }
            EventBus.getDefault().post(new EventBusModel(EventKey.KEY_AREA, areas));
        } else {
            Cmd2Sev.areaWithIp("", ipTurnTag);
        }
    }

    /**
     * An area is selected only if its name exactly matches a cached entry, so an appended "C(0)"
     * never matches a cached "C".
     */
    private void initSubCitySelector(List<AreaBO> areas) {
        String[] myCity = CakeUtil.getCacheArray(cacheUserCity);
        for (AreaBO area : areas) {
            area.setCitySelect(false);
            if (myCity != null) {
                for (String city : myCity) {
                    if (area.getCity().equals(city)) {
                        area.setCitySelect(true);
                    }
                }
            }
        }
    }

    /**
     * No cached array turns random on. Otherwise random is turned off and the list is redrawn to
     * show the selection set in initSubCitySelector.
     */
    private void initSubCitySelect() {
        String[] myCity = CakeUtil.getCacheArray(cacheUserCity);
        if (myCity == null) {
            tvSubRandom.setChecked(true);
        } else {
            tvSubRandom.setChecked(false);
            RecyclerView.Adapter adapter = areaSubRecycleView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    // Cached cities missing from the list are appended with a "(0)" suffix
    private void selectCityAdd(List<AreaBO> areas) {
        // New entries are collected here and added after the loop, so areas is not changed while
        // it is being iterated.
        List<AreaBO> areaSelectList = new ArrayList<>();
        // e.g. cached [A, C] and areas [A, B] give [A, B, C(0)].
        String[] mYCity = CakeUtil.getCacheArray(cacheUserCity);
        if (mYCity != null) {
            for (String s : mYCity) {
                boolean bExist = false;
                for (AreaBO area : areas) {
                    if (s.equals(area.getCity())) {
                        bExist = true;
                        break;
                    }
                }
                if (!bExist) {
                    AreaBO aSelect = new AreaBO();
                    aSelect.setCity(s + "(0)");
                    areaSelectList.add(aSelect);
                }
            }
            areas.addAll(areaSelectList);
        }
    }

    /**
     * Marker bounds run from left to left+width across and 0 to width down, e.g. (40, 0, 80, 40).
     * It goes on the chosen button and is removed from the other. Personal gets no marker.
     */
    private void changeSubView(IpModeTagEnum ipModeTag, int left, int width) {
        Drawable d_on = getResources().getDrawable(R.drawable.dq_on);
        d_on.setBounds(left, 0, left + width, width);
        if (ipModeTag.getId().equals(IpModeTagEnum.IP_MODE_TAG_ALL.getId())) {
            btnSubAll.setCompoundDrawables(d_on, null, null, null);
            btnSubDial.setCompoundDrawables(null, null, null, null);
        } else if (ipModeTag.getId().equals(IpModeTagEnum.IP_MODE_TAG_DIAL.getId())) {
            btnSubAll.setCompoundDrawables(null, null, null, null);
            btnSubDial.setCompoundDrawables(d_on, null, null, null);
        }
    }

    /**
     * Turns random on and unselects every item in the adapter's list in place, then redraws it.
     */
    private void cleanSubSelect() {
        if (!tvSubRandom.isChecked()) tvSubRandom.setChecked(true);
        AreaSubAdapter adapter = (AreaSubAdapter) areaSubRecycleView.getAdapter();
        List<AreaBO> areas = adapter.getSubAreaList();
        for (AreaBO a : areas) a.setCitySelect(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only turns random off; city selections are left untouched.
     */
    public void cleanSubRandomSelect() {
        if (tvSubRandom.isChecked()) {
            tvSubRandom.setChecked(false);
        }
    }

    /**
     * Random yields a lone ",", which trimming turns into "". Otherwise the selected names are
     * joined, e.g. A and C give "A,C," and then "A,C". No selection returns "" early.
     */
    private String getSubCitySelect() {
        StringBuilder citys = new StringBuilder();
        if (tvSubRandom.isChecked()) {
            citys.append(",");
        } else {
            AreaSubAdapter adapter = (AreaSubAdapter) areaSubRecycleView.getAdapter();
            List<AreaBO> areas = adapter.getSubAreaList();
            for (AreaBO area : areas) {
                if (area.isCitySelect()) citys.append(area.getCity()).append(",");
            }
        }
        if (citys.length() == 0) return "";
        return citys.substring(0, citys.length() - 1);
    }

    /**
     * All stores two tags joined by a comma, while dial and personal store one. If no radio is
     * checked, nothing is written.
     */
    private void saveSubIpMode() {
        ACache aCache = AngApplication.Companion.getACache();
        if (btnSubAll.isChecked()) {
            aCache.put(cacheIpTurnTag, IpModeTagEnum.IP_MODE_TAG_ALL.getValue() + "," + IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
            changeSubView(IpModeTagEnum.IP_MODE_TAG_ALL, button_left, button_width);
        } else if (btnSubDial.isChecked()) {
            aCache.put(cacheIpTurnTag, IpModeTagEnum.IP_MODE_TAG_DIAL.getValue());
            changeSubView(IpModeTagEnum.IP_MODE_TAG_DIAL, button_left, button_width);
        } else if (btnSubPersonal.isChecked()) {
            aCache.put(cacheIpTurnTag, IpModeTagEnum.IP_MODE_TAG_PERSONAL.getValue());
        }
    }

    private void resetSubCity() {
        // Writes the empty array before clearing the on-screen selection.
        CakeUtil.putCacheArray(cacheUserCity, CakeConstant.EMPTY_ARRAY);
        cleanSubSelect();
    }

    /**
     * An empty selection keeps the EMPTY_ARRAY reference, so the identity check detects it and
     * turns random on. The empty array is then saved.
     */
    private void saveSubCities() {
        String areaCitys = getSubCitySelect();
        String[] citys = CakeConstant.EMPTY_ARRAY;
        if (!CakeUtil.isEmptyString(areaCitys)) citys = areaCitys.split(",");
        if (citys == CakeConstant.EMPTY_ARRAY && !tvSubRandom.isChecked()) {
            tvSubRandom.setChecked(true);
        }
        CakeUtil.putCacheArray(cacheUserCity, citys);
    }

    /**
     * Returns RESULT_OK with an empty intent; the choices travel through the cache, not the
     * result.
     */
    private void closeSubActivity() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
