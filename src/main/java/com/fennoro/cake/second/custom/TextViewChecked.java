/*
 * Text view that switches between two background drawables according to a checked flag. The XML
 * constructor reads them from the tv_checked attributes, falling back to the
 * area_select_background pair. The code constructor and the setters take resource ids directly.
 * The setters only store the id, so the background changes at the next setChecked call.
 */
package com.fennoro.cake.second.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fennoro.cake.R;

public class TextViewChecked extends AppCompatTextView {
    private Integer checkedBackground;
    private Integer unCheckedBackground;
    private boolean checked = false;

    public TextViewChecked(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tv_checked);
        // Indices 0 and 1 are the first and second attributes of the tv_checked styleable, in the
        // order they are declared.
        checkedBackground = a.getResourceId(0, R.drawable.area_select_background_checked);
        unCheckedBackground = a.getResourceId(1, R.drawable.area_select_background_unchecked);
        a.recycle();
    }

    public TextViewChecked(Context context, Integer checkedBackground, Integer unCheckedBackground) {
        super(context);
        this.checkedBackground = checkedBackground;
        this.unCheckedBackground = unCheckedBackground;
    }

    public void setCheckedBackground(Integer checkedBackground) {
        this.checkedBackground = checkedBackground;
    }

    public void setUnCheckedBackground(Integer unCheckedBackground) {
        this.unCheckedBackground = unCheckedBackground;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            // A null id passed to the code constructor or a setter fails on unboxing here.
            setBackground(getResources().getDrawable(checkedBackground));
        } else {
            setBackground(getResources().getDrawable(unCheckedBackground));
        }
    }
}
