/*
 * Ties each of RegisterActivity's fifteen view fields to a view in its layout by id, and clears
 * them again in unbind. The constructor needs the layout already inflated into source, because
 * every lookup must find its view there. After unbind, the activity's view fields are null and
 * this object refuses a second unbind.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view is of another
    // class. A layout change that drops or retypes one of these views therefore fails here rather
    // than later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.reg_title, "field 'mTvTitle'", TextView.class);
    target.mImgVerify = Utils.findRequiredViewAsType(source, R.id.reg_img_verify, "field 'mImgVerify'", ImageView.class);
    target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mRegisterButton'", AppCompatButton.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.reg_et_phone, "field 'mPhone'", EditText.class);
    target.mVerify = Utils.findRequiredViewAsType(source, R.id.reg_et_verify, "field 'mVerify'", EditText.class);
    target.mPhoneVerify = Utils.findRequiredViewAsType(source, R.id.reg_et_phone_verify, "field 'mPhoneVerify'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.reg_et_password, "field 'mPassword'", EditText.class);
    target.mRbFriend = Utils.findRequiredViewAsType(source, R.id.reg_rb_friend, "field 'mRbFriend'", RadioButton.class);
    target.mRbNetSearch = Utils.findRequiredViewAsType(source, R.id.reg_rb_net_search, "field 'mRbNetSearch'", RadioButton.class);
    target.mVerifyGet = Utils.findRequiredViewAsType(source, R.id.reg_tv_phone_verify_get, "field 'mVerifyGet'", TextView.class);
    target.mTxEyeOn = Utils.findRequiredViewAsType(source, R.id.reg_tv_password_eye, "field 'mTxEyeOn'", TextView.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.reg_checkbox_agree, "field 'mCbAgree'", CheckBox.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.reg_back, "field 'mTvBack'", TextView.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.reg_agree, "field 'mTvAgree'", TextView.class);
    // m_container must be a LinearLayout, because RegisterActivity passes it as the parent for its
    // Snackbar prompts.
    target.m_container = Utils.findRequiredViewAsType(source, R.id.register_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise null the fields again without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mImgVerify = null;
    target.mRegisterButton = null;
    target.mPhone = null;
    target.mVerify = null;
    target.mPhoneVerify = null;
    target.mPassword = null;
    target.mRbFriend = null;
    target.mRbNetSearch = null;
    target.mVerifyGet = null;
    target.mTxEyeOn = null;
    target.mCbAgree = null;
    target.mTvBack = null;
    target.mTvAgree = null;
    target.m_container = null;

    // Dropping the reference releases the activity from this object and arms the guard above.
    this.target = null;
  }
}
