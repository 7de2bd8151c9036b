/*
 * Edit field that draws its own 5-pixel stroke underline before the normal content: color #00adad
 * while focused, rgb(31,111,244) otherwise.
 */
package com.fennoro.cake.second.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(5f);
        if(this.isFocused()){
            paint.setColor(Color.parseColor("#00adad"));
        }else{
            paint.setColor(Color.rgb(31,111,244));
        }
        // 在底部画一条下划线
        canvas.drawLine(2 + getScrollX(), getHeight() + getScrollY() - 1, getWidth() -3  + getScrollX(), getHeight() + getScrollY()
                - 1, paint);
        super.onDraw(canvas);
    }
}
