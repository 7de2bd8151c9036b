/*
 * Binds MainBoardActivity's six view fields to their layout views, and clears them on unbind. The
 * constructor looks up each id in the source view as the expected type. unbind nulls every field
 * and the target, and a second unbind throws instead of running again.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class MainBoardActivity_ViewBinding<T extends MainBoardActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails if an id is missing from the layout or its view has another type,
   * so the layout must contain all six views.
   */
  public MainBoardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.m_radioGroup = Utils.findRequiredViewAsType(source, R.id.main_radio_group, "field 'm_radioGroup'", RadioGroup.class);
    target.m_btnIp = Utils.findRequiredViewAsType(source, R.id.main_btn_ip, "field 'm_btnIp'", RadioButton.class);
    target.m_btnBuy = Utils.findRequiredViewAsType(source, R.id.main_btn_buy, "field 'm_btnBuy'", RadioButton.class);
    target.m_btnHippoCoin = Utils.findRequiredViewAsType(source, R.id.main_btn_hippo_coin, "field 'm_btnHippoCoin'", RadioButton.class);
    target.m_btnMine = Utils.findRequiredViewAsType(source, R.id.main_btn_mine, "field 'm_btnMine'", RadioButton.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.main_board_container, "field 'm_container'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, which makes this check a guard against clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.m_radioGroup = null;
    target.m_btnIp = null;
    target.m_btnBuy = null;
    target.m_btnHippoCoin = null;
    target.m_btnMine = null;
    target.m_container = null;

    this.target = null;
  }
}
