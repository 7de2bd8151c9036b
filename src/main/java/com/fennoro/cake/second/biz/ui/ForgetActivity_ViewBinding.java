/*
 * Connects ForgetActivity's twelve view fields to views found by id under the given root, and
 * clears them again on unbind. ButterKnife.bind(this) in ForgetActivity.onCreate reaches this
 * constructor, so every field is set before onCreate installs the click listeners and the eye tag.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class ForgetActivity_ViewBinding<T extends ForgetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException quoting the field description if the id is
    // missing from the inflated layout or the view is not the requested type, so a renamed or
    // retyped view fails here and not later as a null.
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_forget_commit, "field 'mBtnCommit'", AppCompatButton.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.forget_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.forget_et_verify, "field 'mEtVerify'", EditText.class);
    target.mEtPhoneVerify = Utils.findRequiredViewAsType(source, R.id.forget_et_phone_verify, "field 'mEtPhoneVerify'", EditText.class);
    target.mEtPasswordNew = Utils.findRequiredViewAsType(source, R.id.forget_et_password_new, "field 'mEtPasswordNew'", EditText.class);
    target.mEtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.forget_et_password_confirm, "field 'mEtPasswordConfirm'", EditText.class);
    target.mTvPasswordEye = Utils.findRequiredViewAsType(source, R.id.forget_tv_password_eye, "field 'mTvPasswordEye'", TextView.class);
    target.mTvPasswordConfirmEye = Utils.findRequiredViewAsType(source, R.id.forget_tv_password_confirm_eye, "field 'mTvPasswordConfirmEye'", TextView.class);
    target.mImgVerify = Utils.findRequiredViewAsType(source, R.id.forget_img_verify, "field 'mImgVerify'", ImageView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.forget_back, "field 'mTvBack'", TextView.class);
    target.mTvPhoneVerifyGet = Utils.findRequiredViewAsType(source, R.id.forget_tv_phone_verify_get, "field 'mTvPhoneVerifyGet'", TextView.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.forget_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call stops here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnCommit = null;
    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mEtPhoneVerify = null;
    target.mEtPasswordNew = null;
    target.mEtPasswordConfirm = null;
    target.mTvPasswordEye = null;
    target.mTvPasswordConfirmEye = null;
    target.mImgVerify = null;
    target.mTvBack = null;
    target.mTvPhoneVerifyGet = null;
    target.m_container = null;

    // Clearing target last lets the guard above catch any reuse of this binder after its fields
    // have been nulled.
    this.target = null;
  }
}
