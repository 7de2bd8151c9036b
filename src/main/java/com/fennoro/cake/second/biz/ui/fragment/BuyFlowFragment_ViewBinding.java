/*
 * Wires the views of BuyFlowFragment's layout into its fields. The constructor looks up each id in
 * the given source view and stores the view in the matching field of target. unbind sets each
 * field the constructor filled back to null and drops the target. The constructor must run after
 * the layout is inflated. Every lookup is required, so one id missing from that layout makes
 * construction fail instead of leaving a null field.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fennoro.cake.R;
import com.fennoro.cake.second.custom.AmountView;

public class BuyFlowFragment_ViewBinding<T extends BuyFlowFragment> implements Unbinder {
  /**
   * Held only between construction and unbind; unbind nulls it and uses that to detect a repeated
   * call.
   */
  protected T target;

  @UiThread
  public BuyFlowFragment_ViewBinding(T target, View source) {
    // Stored first so unbind can reach the same fragment later.
    this.target = target;

    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.buy_btn_buy, "field 'btnBuy'", AppCompatButton.class);
    target.llBuyCount = Utils.findRequiredViewAsType(source, R.id.buy_ll_count, "field 'llBuyCount'", LinearLayout.class);
    // Typed as FrameLayout, so the view at buy_container must be a FrameLayout or a subclass of
    // it, or binding throws.
    target.m_container = Utils.findRequiredViewAsType(source, R.id.buy_container, "field 'm_container'", FrameLayout.class);
    target.llBuyBlock = Utils.findRequiredViewAsType(source, R.id.buy_ll_block, "field 'llBuyBlock'", LinearLayout.class);
    target.tvBuyDays = Utils.findRequiredViewAsType(source, R.id.buy_tv_buy_days, "field 'tvBuyDays'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.buy_tv_title, "field 'tvTitle'", TextView.class);
    target.btnIpCount = Utils.findRequiredViewAsType(source, R.id.buy_btn_ip_count, "field 'btnIpCount'", AppCompatButton.class);
    target.mViewPacket = Utils.findRequiredViewAsType(source, R.id.view_packet, "field 'mViewPacket'", RecyclerView.class);
    target.m_radioNone = Utils.findRequiredViewAsType(source, R.id.buy_radio_none, "field 'm_radioNone'", RadioButton.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.buy_tv_pirce, "field 'tvPrice'", TextView.class);
    target.tvPayArrow = Utils.findRequiredViewAsType(source, R.id.tv_pay_arrow, "field 'tvPayArrow'", TextView.class);
    target.tvAutoRenew = Utils.findRequiredViewAsType(source, R.id.buy_tv_auto_renew, "field 'tvAutoRenew'", TextView.class);
    target.rlBuyPayType = Utils.findRequiredViewAsType(source, R.id.buy_rl_pay_type, "field 'rlBuyPayType'", RelativeLayout.class);
    target.tvPaidNum = Utils.findRequiredViewAsType(source, R.id.buy_tv_paid_num, "field 'tvPaidNum'", TextView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.buy_tv_expire, "field 'tvExpire'", TextView.class);
    target.m_rlAutoRenew = Utils.findRequiredViewAsType(source, R.id.buy_rl_auto_renew, "field 'm_rlAutoRenew'", RelativeLayout.class);
    target.llRules = Utils.findRequiredViewAsType(source, R.id.buy_ll_rules, "field 'llRules'", LinearLayout.class);
    // The view at this id must be a TwinklingRefreshLayout from the tkrefreshlayout library, or
    // the typed lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.buy_board_refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.m_scrollView = Utils.findRequiredViewAsType(source, R.id.buy_scroll_view, "field 'm_scrollView'", ScrollView.class);
    target.m_radioDay = Utils.findRequiredViewAsType(source, R.id.buy_radio_day, "field 'm_radioDay'", RadioButton.class);
    target.m_radioMonth = Utils.findRequiredViewAsType(source, R.id.buy_radio_month, "field 'm_radioMonth'", RadioButton.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.buy_ll_day, "field 'llDay'", LinearLayout.class);
    target.m_tvAutoRenewText = Utils.findRequiredViewAsType(source, R.id.buy_auto_renew_text, "field 'm_tvAutoRenewText'", TextView.class);
    // This lookup and the one for mDivisionLine use findRequiredView, which applies no cast, so
    // any view type at these ids is accepted.
    target.m_viewSeparator = Utils.findRequiredView(source, R.id.buy_view_separator, "field 'm_viewSeparator'");
    target.tvBuyPayType = Utils.findRequiredViewAsType(source, R.id.buy_tv_pay_type, "field 'tvBuyPayType'", TextView.class);
    target.m_imgIp = Utils.findRequiredViewAsType(source, R.id.buy_img_ip, "field 'm_imgIp'", ImageView.class);
    target.mDivisionLine = Utils.findRequiredView(source, R.id.buy_division_line, "field 'mDivisionLine'");
    target.m_llBuyCenterPane = Utils.findRequiredViewAsType(source, R.id.buy_ll_center_pane, "field 'm_llBuyCenterPane'", LinearLayout.class);
    // Both counters must be AmountView instances in the layout, or binding throws.
    target.amountViewIp = Utils.findRequiredViewAsType(source, R.id.group_calculate_ip_amount, "field 'amountViewIp'", AmountView.class);
    target.amountViewDay = Utils.findRequiredViewAsType(source, R.id.group_calculate_ip_day, "field 'amountViewDay'", AmountView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field means a later access on the fragment reads null rather than a view from
    // a destroyed layout.
    target.btnBuy = null;
    target.llBuyCount = null;
    target.m_container = null;
    target.llBuyBlock = null;
    target.tvBuyDays = null;
    target.tvTitle = null;
    target.btnIpCount = null;
    target.mViewPacket = null;
    target.m_radioNone = null;
    target.tvPrice = null;
    target.tvPayArrow = null;
    target.tvAutoRenew = null;
    target.rlBuyPayType = null;
    target.tvPaidNum = null;
    target.tvExpire = null;
    target.m_rlAutoRenew = null;
    target.llRules = null;
    target.refreshLayout = null;
    target.m_scrollView = null;
    target.m_radioDay = null;
    target.m_radioMonth = null;
    target.llDay = null;
    target.m_tvAutoRenewText = null;
    target.m_viewSeparator = null;
    target.tvBuyPayType = null;
    target.m_imgIp = null;
    target.mDivisionLine = null;
    target.m_llBuyCenterPane = null;
    target.amountViewIp = null;
    target.amountViewDay = null;

    // Nulling target last marks this binding as used up for the guard above.
    this.target = null;
  }
}
