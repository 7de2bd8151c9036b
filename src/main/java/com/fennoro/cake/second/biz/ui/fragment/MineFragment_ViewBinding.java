/*
 * Connects each view field of a MineFragment to the view with the matching id in the inflated
 * layout, and clears those fields again on unbind. The constructor does every lookup at once, so
 * all fields are set before the fragment's onCreateView goes on to use them. unbind sets each
 * field and the stored target back to null, and a second unbind throws.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
    /**
     * The fragment whose fields are written. unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    public MineFragment_ViewBinding(T target, View view) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent from the layout
        // or the view is not of the given class; the quoted field name goes into that message.
        target.tvMinePhone = Utils.findRequiredViewAsType(view, R.id.mine_phone, "field 'tvMinePhone'", TextView.class);
        target.tvMineAmount = Utils.findRequiredViewAsType(view, R.id.mine_tv_amount, "field 'tvMineAmount'", TextView.class);
        target.tvMineRecord = Utils.findRequiredViewAsType(view, R.id.mine_tv_record, "field 'tvMineRecord'", TextView.class);
        target.tvLogout = Utils.findRequiredViewAsType(view, R.id.mine_tv_logout, "field 'tvLogout'", TextView.class);
        target.llUserAgree = Utils.findRequiredViewAsType(view, R.id.mine_ll_user_agree, "field 'llUserAgree'", LinearLayout.class);
        target.llBuyRecord = Utils.findRequiredViewAsType(view, R.id.mine_ll_buy_record, "field 'llBuyRecord'", LinearLayout.class);
        target.llCustom = Utils.findRequiredViewAsType(view, R.id.mine_ll_custom, "field 'llCustom'", LinearLayout.class);
        target.tvVersionName = Utils.findRequiredViewAsType(view, R.id.mine_tv_version_name, "field 'tvVersionName'", TextView.class);
        target.llCheckVersion = Utils.findRequiredViewAsType(view, R.id.mine_ll_check_version, "field 'llCheckVersion'", LinearLayout.class);
        target.llHelp = Utils.findRequiredViewAsType(view, R.id.mine_ll_help, "field 'llHelp'", LinearLayout.class);
        target.llSubAccountSet = Utils.findRequiredViewAsType(view, R.id.mine_ll_sub_account_set, "field 'llSubAccountSet'", LinearLayout.class);
        target.llSubAccountRecord = Utils.findRequiredViewAsType(view, R.id.mine_ll_sub_account_record, "field 'llSubAccountRecord'", LinearLayout.class);
        target.mImgBanner = Utils.findRequiredViewAsType(view, R.id.mine_img_banner, "field 'mImgBanner'", ImageView.class);
        // The banner image and its container are separate views, because the fragment hides the
        // container when there is no banner but loads into the image itself.
        target.mBannerLLayout = Utils.findRequiredViewAsType(view, R.id.mine_img_banner_container, "field 'mBannerLLayout'", LinearLayout.class);
        target.mSwReconnect = Utils.findRequiredViewAsType(view, R.id.mine_sw_reconnect, "field 'mSwReconnect'", Switch.class);
        target.m_llReconnectSet = Utils.findRequiredViewAsType(view, R.id.mine_ll_reconnect_set, "field 'm_llReconnectSet'", LinearLayout.class);
        target.m_tvArrowSet = Utils.findRequiredViewAsType(view, R.id.mine_tv_arrow_set, "field 'm_tvArrowSet'", TextView.class);
        target.m_tvDeviceCode = Utils.findRequiredViewAsType(view, R.id.mine_txt_device_code, "field 'm_tvDeviceCode'", TextView.class);
        target.m_container = Utils.findRequiredViewAsType(view, R.id.mine_container, "field 'm_container'", LinearLayout.class);
        target.m_black = Utils.findRequiredViewAsType(view, R.id.mine_black_list_set, "field 'm_black'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice: the first call clears target at its end, so a second
        // call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the fragment's references to the views of a destroyed layout,
        // so they are no longer reachable through it.
        target.tvMinePhone = null;
        target.tvMineAmount = null;
        target.tvMineRecord = null;
        target.tvLogout = null;
        target.llUserAgree = null;
        target.llBuyRecord = null;
        target.llCustom = null;
        target.tvVersionName = null;
        target.llCheckVersion = null;
        target.llHelp = null;
        target.llSubAccountSet = null;
        target.llSubAccountRecord = null;
        target.mImgBanner = null;
        target.mBannerLLayout = null;
        target.mSwReconnect = null;
        target.m_llReconnectSet = null;
        target.m_tvArrowSet = null;
        target.m_tvDeviceCode = null;
        target.m_container = null;
        target.m_black = null;
        this.target = null;
    }
}
