/*
 * Connects an activity's view fields to the views in its layout, and later disconnects them,
 * through ButterKnife's Unbinder interface. The constructor looks up each of eleven views by
 * resource id in the given source view, casts it to the field's type and stores it on the target.
 * unbind nulls the same fields and drops the target. Construction must come first, and unbind may
 * run only once, because a second call finds the target already cleared and throws.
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

public class AreaSelectSeniorActivity_ViewBinding<T extends AreaSelectSeniorActivity> implements Unbinder {
  /**
   * Kept only so that unbind can reach the fields it set; it is null once unbound, which marks the
   * binding as spent.
   */
  protected T target;

  public AreaSelectSeniorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of another type, makes
    // Utils.findRequiredViewAsType throw, and the quoted description names the field.
    target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.area_senior_tv_update, "field 'mTvUpdate'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.area_senior_tv_time, "field 'mTvTime'", TextView.class);
    target.mRbSeniorBtn = Utils.findRequiredViewAsType(source, R.id.area_senior_btn, "field 'mRbSeniorBtn'", RadioButton.class);
    target.seniorGroup = Utils.findRequiredViewAsType(source, R.id.area_senior_radio_group, "field 'seniorGroup'", RadioGroup.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.area_senior_tv_back, "field 'tvBack'", TextView.class);
    target.areaSeniorView = Utils.findRequiredViewAsType(source, R.id.area_senior_recycler_view, "field 'areaSeniorView'", RecyclerView.class);
    target.mTvCheckRandom = Utils.findRequiredViewAsType(source, R.id.area_senior_tv_random, "field 'mTvCheckRandom'", TextViewChecked.class);
    target.mBtnReset = Utils.findRequiredViewAsType(source, R.id.area_senior_btn_reset, "field 'mBtnReset'", AppCompatButton.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.area_senior_btn_save, "field 'mBtnSave'", AppCompatButton.class);
    target.rlRandomLayout = Utils.findRequiredViewAsType(source, R.id.area_senior_rl_random, "field 'rlRandomLayout'", RelativeLayout.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.area_select_senior_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, because the first one already cleared the fields and the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvUpdate = null;
    target.mTvTime = null;
    target.mRbSeniorBtn = null;
    target.seniorGroup = null;
    target.tvBack = null;
    target.areaSeniorView = null;
    target.mTvCheckRandom = null;
    target.mBtnReset = null;
    target.mBtnSave = null;
    target.rlRandomLayout = null;
    target.m_container = null;

    // Dropping the reference last lets the guard above catch a repeat call.
    this.target = null;
  }
}
