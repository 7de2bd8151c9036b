/*
 * Text view that keeps a checked flag and restyles itself to match. setChecked swaps between
 * cake_blue text on ip_mode_turn_bind_checked and mine_text_check_color text on
 * ip_mode_turn_bind_unchecked. The flag starts false, but neither style is applied until
 * setChecked is first called.
 */
package com.fennoro.cake.second.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fennoro.cake.R;

public class MyCheckTextView extends AppCompatTextView {
    private  boolean checked=false;
    public MyCheckTextView(Context context) {
        super(context);
    }

    public MyCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            this.setTextColor(getResources().getColor(R.color.cake_blue));
            this.setBackground(getResources().getDrawable(R.drawable.ip_mode_turn_bind_checked));
        } else {
            this.setTextColor(getResources().getColor(R.color.mine_text_check_color));
            this.setBackground(getResources().getDrawable(R.drawable.ip_mode_turn_bind_unchecked));
        }
    }
}
