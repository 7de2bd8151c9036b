/*
 * Looks up each view field of AreaSelectSubActivity by layout id and assigns it, then nulls them
 * all on unbind.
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

public class AreaSelectSubActivity_ViewBinding<T extends AreaSelectSubActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup goes through ButterKnife's findRequiredViewAsType, which throws if the id is
   * absent or the view has another type. The quoted field name goes into that error message.
   */
  public AreaSelectSubActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvSubBack = Utils.findRequiredViewAsType(source, R.id.area_sub_tv_back,
        "field 'tvSubBack'", TextView.class);
    target.areaSubGroup = Utils.findRequiredViewAsType(source, R.id.area_sub_radio_group,
        "field 'areaSubGroup'", RadioGroup.class);
    target.btnSubAll = Utils.findRequiredViewAsType(source, R.id.area_sub_btn_all, "field 'btnSubAll'", RadioButton.class);
    target.btnSubDial = Utils.findRequiredViewAsType(source, R.id.area_sub_btn_dial, "field 'btnSubDial'", RadioButton.class);
    target.btnSubPersonal = Utils.findRequiredViewAsType(source, R.id.area_sub_btn_personal,
        "field 'btnSubPersonal'", RadioButton.class);
    target.areaSubRecycleView = Utils.findRequiredViewAsType(source, R.id.area_sub_recycler_view,
        "field 'areaSubRecycleView'", RecyclerView.class);
    target.rlSubRandom = Utils.findRequiredViewAsType(source, R.id.area_sub_rl_random,
        "field 'rlSubRandom'", RelativeLayout.class);
    target.tvSubRandom = Utils.findRequiredViewAsType(source, R.id.area_sub_tv_random,
        "field 'tvSubRandom'", TextViewChecked.class);
    target.tvSubRandomCity = Utils.findRequiredViewAsType(source, R.id.area_sub_tv_random_city,
        "field 'tvSubRandomCity'", TextView.class);
    target.btnSubReset = Utils.findRequiredViewAsType(source, R.id.area_sub_btn_reset,
        "field 'btnSubReset'", AppCompatButton.class);
    target.btnSubSave = Utils.findRequiredViewAsType(source, R.id.area_sub_btn_save,
        "field 'btnSubSave'", AppCompatButton.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.area_select_sub_container,
        "field 'm_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released with the activity's layout.
    target.tvSubBack = null;
    target.areaSubGroup = null;
    target.btnSubAll = null;
    target.btnSubDial = null;
    target.btnSubPersonal = null;
    target.areaSubRecycleView = null;
    target.rlSubRandom = null;
    target.tvSubRandom = null;
    target.tvSubRandomCity = null;
    target.btnSubReset = null;
    target.btnSubSave = null;
    target.m_container = null;

    // Clearing target marks this binding as spent.
    this.target = null;
  }
}
