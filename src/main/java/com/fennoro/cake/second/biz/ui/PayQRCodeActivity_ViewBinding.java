/*
 * Binds PayQRCodeActivity's image view, button and two text views to their layout ids, and nulls
 * them again on unbind. A second unbind throws because the target has already been cleared.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class PayQRCodeActivity_ViewBinding<T extends PayQRCodeActivity> implements Unbinder {
  protected T target;

  public PayQRCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given view type, or binding fails.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.pay_qr_code_image, "field 'imageView'", ImageView.class);
    target.btnQr = Utils.findRequiredViewAsType(source, R.id.pay_qr_button, "field 'btnQr'", AppCompatButton.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.pay_qr_tv_back, "field 'tvBack'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.pay_qr_tv_type, "field 'tvPayType'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means an earlier unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.btnQr = null;
    target.tvBack = null;
    target.tvPayType = null;

    this.target = null;
  }
}
