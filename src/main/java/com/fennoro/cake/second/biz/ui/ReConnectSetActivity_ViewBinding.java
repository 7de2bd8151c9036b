/*
 * Connects ReConnectSetActivity's eight view fields to the views in its layout. The constructor
 * looks each one up by id in source and casts it to the field's type, and unbind sets them all
 * back to null.
 */
package com.fennoro.cake.second.biz.ui;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class ReConnectSetActivity_ViewBinding<T extends ReConnectSetActivity> implements Unbinder {
  protected T target;

  public ReConnectSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name when the id is absent or the view
    // is of another class, so the layout must hold all eight views.
    target.mSwReconnect = Utils.findRequiredViewAsType(source, R.id.rcs_sw_reconnect, "field 'mSwReconnect'", Switch.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.reconnect_set_tv_back, "field 'mTvBack'", TextView.class);
    target.mTvClockTimeSet = Utils.findRequiredViewAsType(source, R.id.set_clock_time_set, "field 'mTvClockTimeSet'", TextView.class);
    target.mTvIntervalSeconds = Utils.findRequiredViewAsType(source, R.id.rcs_tv_interval_seconds, "field 'mTvIntervalSeconds'", TextView.class);
    target.mAreaSwitch = Utils.findRequiredViewAsType(source, R.id.rcs_area_switch, "field 'mAreaSwitch'", TextView.class);
    target.mModeText = Utils.findRequiredViewAsType(source, R.id.rcs_mode_text, "field 'mModeText'", TextView.class);
    target.mTxtReconnectSet = Utils.findRequiredViewAsType(source, R.id.rcs_txt_reconnect_set, "field 'mTxtReconnectSet'", TextView.class);
    target.mTxtReconnectSetDesc = Utils.findRequiredViewAsType(source, R.id.rcs_txt_reconnect_desc, "field 'mTxtReconnectSetDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwReconnect = null;
    target.mTvBack = null;
    target.mTvClockTimeSet = null;
    target.mTvIntervalSeconds = null;
    target.mAreaSwitch = null;
    target.mModeText = null;
    target.mTxtReconnectSet = null;
    target.mTxtReconnectSetDesc = null;

    this.target = null;
  }
}
