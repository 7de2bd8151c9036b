/*
 * Binds twenty-two views from an IpFragment's layout into the fragment's fields and clears them
 * again. The constructor looks up each id in the supplied source view, casts the view to the
 * field's declared widget type and assigns it. unbind sets the same twenty-two fields to null, so
 * the fragment holds no view references afterwards, and then forgets the fragment. The calls must
 * come in that order, and unbind works only once.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fennoro.cake.R;

/**
 * The bound type is generic, so the same binder serves IpFragment or any subclass whose fields it
 * fills.
 */
public class IpFragment_ViewBinding<T extends IpFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind; its null state is the only
   * guard against clearing twice.
   */
  protected T target;

  public IpFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this fixed order and stop at the first id that is missing or of the wrong
    // type, throwing an exception whose message carries the quoted field text, so the fields after
    // that point stay unset.
    target.btnIpTurn = Utils.findRequiredViewAsType(source, R.id.btn_ip_turn, "field 'btnIpTurn'", AppCompatButton.class);
    target.tvIpMode = Utils.findRequiredViewAsType(source, R.id.tv_ip_mode, "field 'tvIpMode'", TextView.class);
    // The field name does not decide which view is bound: tvIpArea is filled from the
    // ip_area_arrow id, so renaming a layout id means editing the id here, not the field.
    target.tvIpArea = Utils.findRequiredViewAsType(source, R.id.ip_area_arrow, "field 'tvIpArea'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.ip_tv_area, "field 'tvArea'", TextView.class);
    target.tvIpRing = Utils.findRequiredViewAsType(source, R.id.ip_tv_ring, "field 'tvIpRing'", TextView.class);
    target.m_tvTableStatus = Utils.findRequiredViewAsType(source, R.id.ip_tv_table_status, "field 'm_tvTableStatus'", TextView.class);
    target.tvRenew = Utils.findRequiredViewAsType(source, R.id.ip_tv_renew, "field 'tvRenew'", TextView.class);
    target.tvIpTableIp = Utils.findRequiredViewAsType(source, R.id.ip_tv_table_ip, "field 'tvIpTableIp'", TextView.class);
    target.tvUseStatistics = Utils.findRequiredViewAsType(source, R.id.ip_tv_use_statistics, "field 'tvUseStatistics'", TextView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.ip_tv_expire, "field 'tvExpire'", TextView.class);
    target.rlAreaSelect = Utils.findRequiredViewAsType(source, R.id.ip_rl_area_select, "field 'rlAreaSelect'", RelativeLayout.class);
    // TwinklingRefreshLayout comes from an external pull-to-refresh library, so the layout must
    // declare that class under this id or the cast fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ip_refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.tvIpType = Utils.findRequiredViewAsType(source, R.id.ip_tv_ip_type, "field 'tvIpType'", TextView.class);
    target.rlLayoutExpire = Utils.findRequiredViewAsType(source, R.id.ip_layout_rl_expire, "field 'rlLayoutExpire'", RelativeLayout.class);
    target.tvAreaTitle = Utils.findRequiredViewAsType(source, R.id.ip_area_title, "field 'tvAreaTitle'", TextView.class);
    target.mImgNetTableStatus = Utils.findRequiredViewAsType(source, R.id.ip_img_net_table_status, "field 'mImgNetTableStatus'", ImageView.class);
    target.m_tvCountdown = Utils.findRequiredViewAsType(source, R.id.ip_tv_table_countdown, "field 'm_tvCountdown'", TextView.class);
    target.m_tvTableArea = Utils.findRequiredViewAsType(source, R.id.ip_tv_table_area, "field 'm_tvTableArea'", TextView.class);
    target.m_tvIpModeSet = Utils.findRequiredViewAsType(source, R.id.tv_ip_mode_set, "field 'm_tvIpModeSet'", TextView.class);
    target.m_rlPurchaseItem = Utils.findRequiredViewAsType(source, R.id.ip_layout_purchase_item, "field 'm_rlPurchaseItem'", RelativeLayout.class);
    target.m_llContainer = Utils.findRequiredViewAsType(source, R.id.ip_container, "field 'm_llContainer'", LinearLayout.class);
    target.m_spShareIpType = Utils.findRequiredViewAsType(source, R.id.sp_share_ip_type, "field 'm_spShareIpType'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when the target is already null, that is, after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnIpTurn = null;
    target.tvIpMode = null;
    target.tvIpArea = null;
    target.tvArea = null;
    target.tvIpRing = null;
    target.m_tvTableStatus = null;
    target.tvRenew = null;
    target.tvIpTableIp = null;
    target.tvUseStatistics = null;
    target.tvExpire = null;
    target.rlAreaSelect = null;
    target.refreshLayout = null;
    target.tvIpType = null;
    target.rlLayoutExpire = null;
    target.tvAreaTitle = null;
    target.mImgNetTableStatus = null;
    target.m_tvCountdown = null;
    target.m_tvTableArea = null;
    target.m_tvIpModeSet = null;
    target.m_rlPurchaseItem = null;
    target.m_llContainer = null;
    target.m_spShareIpType = null;

    // Dropping the fragment means this binder no longer keeps it reachable.
    this.target = null;
  }
}
