/*
 * Connects a HippoCoinFragment to the views inside its inflated layout and later disconnects them.
 * The constructor looks up nine view ids in the given source view and writes each result straight
 * into a field of the fragment. unbind sets the same nine fields to null and then drops the
 * fragment reference. The constructor must run before unbind, and unbind may run only once per
 * instance.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fennoro.cake.R;
import com.fennoro.cake.second.custom.MyCheckEditView;

public class HippoCoinFragment_ViewBinding<T extends HippoCoinFragment> implements Unbinder {
  /**
   * Kept only so unbind can reach the same fragment; it is null afterwards, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  public HippoCoinFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given class. A missing id or
    // wrong type fails here with an exception quoting the field text.
    target.m_tlHippoPacket = Utils.findRequiredViewAsType(source, R.id.hippo_tb_packet, "field 'm_tlHippoPacket'", TableLayout.class);
    target.m_edSelfAmount = Utils.findRequiredViewAsType(source, R.id.hippo_coin_self_amount, "field 'm_edSelfAmount'", MyCheckEditView.class);
    target.m_tvPayArrow = Utils.findRequiredViewAsType(source, R.id.hippo_coin_tv_pay_arrow, "field 'm_tvPayArrow'", TextView.class);
    target.m_tvPayType = Utils.findRequiredViewAsType(source, R.id.hippo_coin_tv_pay_type, "field 'm_tvPayType'", TextView.class);
    target.m_hippoCoinAmount = Utils.findRequiredViewAsType(source, R.id.hippo_coin_amount, "field 'm_hippoCoinAmount'", TextView.class);
    target.m_hippoCoinPayAmount = Utils.findRequiredViewAsType(source, R.id.hippo_coin_pay_amount, "field 'm_hippoCoinPayAmount'", TextView.class);
    target.m_hippoCoinBuy = Utils.findRequiredViewAsType(source, R.id.hippo_coin_btn_buy, "field 'm_hippoCoinBuy'", AppCompatButton.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.hippo_coin_refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.hippo_coin_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.m_tlHippoPacket = null;
    target.m_edSelfAmount = null;
    target.m_tvPayArrow = null;
    target.m_tvPayType = null;
    target.m_hippoCoinAmount = null;
    target.m_hippoCoinPayAmount = null;
    target.m_hippoCoinBuy = null;
    target.refreshLayout = null;
    target.m_container = null;

    this.target = null;
  }
}
