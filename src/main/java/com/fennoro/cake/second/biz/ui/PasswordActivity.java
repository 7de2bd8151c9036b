/*
 * Activity on BaseActivity whose click handler takes no action.
 */
package com.fennoro.cake.second.biz.ui;

import android.view.View;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {

    }
}
