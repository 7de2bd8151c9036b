/*
 * Connects AreaSelectActivity's view fields to the views in its layout and disconnects them again.
 * The constructor looks up each view by id in the source view, checks its type and assigns it to
 * the target's field. unbind sets those same fields to null and then drops its own reference to
 * the target, which makes a second call fail.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.UiThread;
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

/**
 * Holds the target activity from construction until unbind.
 */
public class AreaSelectActivity_ViewBinding<T extends AreaSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AreaSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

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
    // A null target means unbind already ran, so a second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, and any listener or handler that uses them
    // would throw.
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

    this.target = null;
  }
}
