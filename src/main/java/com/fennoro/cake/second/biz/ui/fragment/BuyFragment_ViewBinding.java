/*
 * Wires the views of the buy screen into the fields of a BuyFragment, then clears them again. The
 * constructor looks up each view by resource id under the given root and stores it in the matching
 * target field. unbind sets those same fields to null and drops the reference to the target. The
 * target is the object's only state, so binding must come first and unbind works only once.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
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

/**
 * T lets any subclass of BuyFragment be bound. The fields are assigned directly, so they must be
 * visible from this package.
 */
public class BuyFragment_ViewBinding<T extends BuyFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Every lookup is required: if an id is absent under source, or the view is not of the given
   * class, ButterKnife's Utils throws an IllegalStateException quoting the field text. The
   * constructor then stops partway, with the earlier fields already set.
   */
  public BuyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.buy_tv_title, "field 'tvTitle'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.buy_btn_buy, "field 'btnBuy'", AppCompatButton.class);
    target.btnIpCount = Utils.findRequiredViewAsType(source, R.id.buy_btn_ip_count, "field 'btnIpCount'", AppCompatButton.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.buy_tv_expire, "field 'tvExpire'", TextView.class);
    target.tvPayArrow = Utils.findRequiredViewAsType(source, R.id.tv_pay_arrow, "field 'tvPayArrow'", TextView.class);
    target.tvBuyPayType = Utils.findRequiredViewAsType(source, R.id.buy_tv_pay_type, "field 'tvBuyPayType'", TextView.class);
    target.tvPaidNum = Utils.findRequiredViewAsType(source, R.id.buy_tv_paid_num, "field 'tvPaidNum'", TextView.class);
    target.tvBuyDays = Utils.findRequiredViewAsType(source, R.id.buy_tv_buy_days, "field 'tvBuyDays'", TextView.class);
    target.rlBuyPayType = Utils.findRequiredViewAsType(source, R.id.buy_rl_pay_type, "field 'rlBuyPayType'", RelativeLayout.class);
    target.llBuyCount = Utils.findRequiredViewAsType(source, R.id.buy_ll_count, "field 'llBuyCount'", LinearLayout.class);
    target.llDay = Utils.findRequiredViewAsType(source, R.id.buy_ll_day, "field 'llDay'", LinearLayout.class);
    target.llBuyBlock = Utils.findRequiredViewAsType(source, R.id.buy_ll_block, "field 'llBuyBlock'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.buy_tv_pirce, "field 'tvPrice'", TextView.class);
    target.llRules = Utils.findRequiredViewAsType(source, R.id.buy_ll_rules, "field 'llRules'", LinearLayout.class);
    target.mViewPacket = Utils.findRequiredViewAsType(source, R.id.view_packet, "field 'mViewPacket'", RecyclerView.class);
    // mDivisionLine, like m_viewSeparator below, is looked up without a class, so any View with
    // this id is accepted.
    target.mDivisionLine = Utils.findRequiredView(source, R.id.buy_division_line, "field 'mDivisionLine'");
    target.tvAutoRenew = Utils.findRequiredViewAsType(source, R.id.buy_tv_auto_renew, "field 'tvAutoRenew'", TextView.class);
    target.m_radioNone = Utils.findRequiredViewAsType(source, R.id.buy_radio_none, "field 'm_radioNone'", RadioButton.class);
    target.m_radioDay = Utils.findRequiredViewAsType(source, R.id.buy_radio_day, "field 'm_radioDay'", RadioButton.class);
    target.m_radioMonth = Utils.findRequiredViewAsType(source, R.id.buy_radio_month, "field 'm_radioMonth'", RadioButton.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.buy_board_refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.m_scrollView = Utils.findRequiredViewAsType(source, R.id.buy_scroll_view, "field 'm_scrollView'", ScrollView.class);
    target.m_tvAutoRenewText = Utils.findRequiredViewAsType(source, R.id.buy_auto_renew_text, "field 'm_tvAutoRenewText'", TextView.class);
    target.m_viewSeparator = Utils.findRequiredView(source, R.id.buy_view_separator, "field 'm_viewSeparator'");
    target.m_rlAutoRenew = Utils.findRequiredViewAsType(source, R.id.buy_rl_auto_renew, "field 'm_rlAutoRenew'", RelativeLayout.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.buy_container, "field 'm_container'", FrameLayout.class);
    target.m_tvCenterPrompt = Utils.findRequiredViewAsType(source, R.id.buy_tv_center_prompt, "field 'm_tvCenterPrompt'", TextView.class);
    // Both counters are cast to the project's AmountView widget, so the layout must declare that
    // class for each id or binding throws.
    target.amountViewIp = Utils.findRequiredViewAsType(source, R.id.group_calculate_ip_amount, "field 'amountViewIp'", AmountView.class);
    target.amountViewDay = Utils.findRequiredViewAsType(source, R.id.group_calculate_ip_day, "field 'amountViewDay'", AmountView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the method clear this.target before nulling the view fields, so a
    // second call sees null and throws rather than clearing again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field bound in the constructor drops the fragment's references to the view
    // tree. Any field added to the constructor needs a matching line here.
    target.tvTitle = null;
    target.btnBuy = null;
    target.btnIpCount = null;
    target.tvExpire = null;
    target.tvPayArrow = null;
    target.tvBuyPayType = null;
    target.tvPaidNum = null;
    target.tvBuyDays = null;
    target.rlBuyPayType = null;
    target.llBuyCount = null;
    target.llDay = null;
    target.llBuyBlock = null;
    target.tvPrice = null;
    target.llRules = null;
    target.mViewPacket = null;
    target.mDivisionLine = null;
    target.tvAutoRenew = null;
    target.m_radioNone = null;
    target.m_radioDay = null;
    target.m_radioMonth = null;
    target.refreshLayout = null;
    target.m_scrollView = null;
    target.m_tvAutoRenewText = null;
    target.m_viewSeparator = null;
    target.m_rlAutoRenew = null;
    target.m_container = null;
    target.m_tvCenterPrompt = null;
    target.amountViewIp = null;
    target.amountViewDay = null;
  }
}
