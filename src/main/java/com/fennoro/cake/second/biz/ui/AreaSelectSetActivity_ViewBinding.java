/*
 * Connects AreaSelectSetActivity's view fields to the views of its layout, and later disconnects
 * them, through ButterKnife's Unbinder interface. The constructor finds twelve views by resource
 * id in the given source view, casts each to its field's type and assigns it on the target. unbind
 * sets those fields back to null and drops the target. The constructor must run before the
 * activity touches any field. unbind can succeed only once, and a second call throws.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;
import com.fennoro.cake.second.custom.TextViewChecked;

public class AreaSelectSetActivity_ViewBinding<T extends AreaSelectSetActivity> implements Unbinder {
  /**
   * Held only for unbind; null after unbinding, which is what the repeat guard checks.
   */
  protected T target;

  public AreaSelectSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a mismatched view type makes
    // Utils.findRequiredViewAsType throw, naming the field.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.area_tv_back, "field 'tvBack'", TextView.class);
    target.areaGroup = Utils.findRequiredViewAsType(source, R.id.area_radio_group, "field 'areaGroup'", RadioGroup.class);
    target.btnAll = Utils.findRequiredViewAsType(source, R.id.area_btn_all, "field 'btnAll'", RadioButton.class);
    target.btnDial = Utils.findRequiredViewAsType(source, R.id.area_btn_dial, "field 'btnDial'", RadioButton.class);
    target.btnPersonal = Utils.findRequiredViewAsType(source, R.id.area_btn_personal, "field 'btnPersonal'", RadioButton.class);
    target.areaRecycleView = Utils.findRequiredViewAsType(source, R.id.area_recycler_view, "field 'areaRecycleView'", RecyclerView.class);
    target.rlRandom = Utils.findRequiredViewAsType(source, R.id.area_rl_random, "field 'rlRandom'", RelativeLayout.class);
    target.tvRandom = Utils.findRequiredViewAsType(source, R.id.area_tv_random, "field 'tvRandom'", TextViewChecked.class);
    target.tvRandomCity = Utils.findRequiredViewAsType(source, R.id.area_tv_random_city, "field 'tvRandomCity'", TextView.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.area_btn_reset, "field 'btnReset'", AppCompatButton.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.area_btn_save, "field 'btnSave'", AppCompatButton.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.area_select_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Second unbind attempts fail here, because the first already cleared every field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.areaGroup = null;
    target.btnAll = null;
    target.btnDial = null;
    target.btnPersonal = null;
    target.areaRecycleView = null;
    target.rlRandom = null;
    target.tvRandom = null;
    target.tvRandomCity = null;
    target.btnReset = null;
    target.btnSave = null;
    target.m_container = null;

    // Cleared last so that the guard above rejects any later call.
    this.target = null;
  }
}
