/*
 * Wires LoginActivity's seven view fields to views found by id under the given root and nulls them
 * on unbind. ButterKnife.bind(this) in the activity's onCreate reaches this constructor, so the
 * fields are set before onCreate installs listeners and prefills the account field.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException using the quoted description when the id is
    // missing from the layout or the view has another type.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", AppCompatButton.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'etPassword'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'progressBar'", ProgressBar.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", AppCompatButton.class);
    target.mTvForget = Utils.findRequiredViewAsType(source, R.id.login_forget, "field 'mTvForget'", TextView.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLogin = null;
    target.etAccount = null;
    target.etPassword = null;
    target.progressBar = null;
    target.btnRegister = null;
    target.mTvForget = null;
    target.m_container = null;

    // Clearing target last makes any later unbind call throw instead of nulling the fields a
    // second time.
    this.target = null;
  }
}
