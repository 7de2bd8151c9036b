/*
 * Edit field that keeps a checked flag and restyles itself to match. setChecked swaps between
 * cake_blue text on hippo_coin_checked and color_333333 text on hippo_coin_unchecked. The flag
 * starts false, but no styling is applied until setChecked is first called.
 */
package com.fennoro.cake.second.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.fennoro.cake.R;

public class MyCheckEditView extends AppCompatEditText {
    private boolean checked = false;

    public MyCheckEditView(Context context) {
        super(context);
    }

    public MyCheckEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            this.setTextColor(getResources().getColor(R.color.cake_blue));
            this.setBackground(getResources().getDrawable(R.drawable.hippo_coin_checked));
        } else {
            this.setTextColor(getResources().getColor(R.color.color_333333));
            this.setBackground(getResources().getDrawable(R.drawable.hippo_coin_unchecked));
        }
    }
}
