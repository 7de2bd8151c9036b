/*
 * Connects the commit button, the two input fields and the container of the verify layout to
 * UserVerifyActivity's protected fields. findRequiredViewAsType fails if an id is missing or has
 * another type. unbind nulls those fields and then target, so a second call throws.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class UserVerifyActivity_ViewBinding<T extends UserVerifyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserVerifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup assigns straight into an activity field, which is reachable from this
    // same-package class.
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_verify_commit, "field 'mBtnCommit'", AppCompatButton.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.verify_et_name, "field 'mEtName'", EditText.class);
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.verify_et_id_number, "field 'mEtIdNumber'", EditText.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.user_verify_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this guard rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnCommit = null;
    target.mEtName = null;
    target.mEtIdNumber = null;
    target.m_container = null;

    this.target = null;
  }
}
