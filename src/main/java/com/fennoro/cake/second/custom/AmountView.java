/*
 * Compound number-entry view inflated from number_add_sub_view: a decrease button, an editable
 * field and an increase button keep an int amount within min..max, which default to 1..500. Button
 * clicks step amount by one and write it to the field. Every text change then goes through
 * afterTextChanged, which rewrites out-of-range input to the nearest bound, stores valid values
 * and notifies the listener. If the field is empty when it loses focus, it is refilled with min.
 * init changes the bounds but does not recheck the current amount.
 */
package com.fennoro.cake.second.custom;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fennoro.cake.R;
import com.fennoro.cake.second.common.utils.CakeUtil;

public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    private int amount = 1;
    private OnAmountChangeListener mListener;
    private ImageButton btnDecrease, btnIncrease;
    private EditText etAmount;
    private int min = 1;
    private int max = 500;
    private Context mContext;
    public AmountView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.number_add_sub_view, this);
        etAmount = findViewById(R.id.group_calculate_content);
        btnDecrease = findViewById(R.id.group_calculate_rdc);
        btnIncrease = findViewById(R.id.group_calculate_add);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
        etAmount.setOnFocusChangeListener(this);

        // The styled attributes are obtained and recycled at once; no values are read from them.
        getContext().obtainStyledAttributes(attributeSet, R.styleable.AmountView).recycle();
    }

    public int getAmount() {
        // An empty field reports 0 even though amount still holds the last valid value.
        if (CakeUtil.isEmptyString(etAmount.getText().toString())) {
            return 0;
        }
        return amount;
    }

    public void setAmount(int amount) {
        // setText triggers afterTextChanged, which clamps the value. For example, setAmount(600)
        // with max 500 shows a toast and rewrites the field to 500, and that nested pass sets
        // amount to 500 and notifies the listener.
        if (this.amount != amount) {
            this.amount = amount;
            etAmount.setText(String.valueOf(amount));
        }
    }

    public void init(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public AmountView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_calculate_rdc:
                // Checked before amount changes, so a click never moves it past min; a toast
                // explains the refusal.
                if ((this.amount - 1) < min) {
                    Toast.makeText(mContext, "可输入最小值" + min, Toast.LENGTH_SHORT).show();
                    return;
                }
                amount -= 1;
                // Writing the text also fires afterTextChanged, which is where the listener hears
                // about the new amount.
                etAmount.setText(String.valueOf(amount));
                break;
            case R.id.group_calculate_add:
                if ((this.amount + 1) > max) {
                    Toast.makeText(mContext, "可输入最大值" + max, Toast.LENGTH_SHORT).show();
                    return;
                }
                amount += 1;
                etAmount.setText(String.valueOf(amount));
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().isEmpty()) {
            return;
        }
        // Throws NumberFormatException on text that does not parse as an int, such as a lone "-"
        // or a number beyond int range.
        int value = Integer.valueOf(editable.toString());
        if (value < min || value > max) {
            Toast.makeText(mContext, "输入数值范围" + min + "-" + max, Toast.LENGTH_SHORT).show();
            if (value < min) {
                etAmount.setText(String.valueOf(min));
            } else {
                etAmount.setText(String.valueOf(max));
            }
            // Moves the cursor to the end after the rewrite. amount and the listener were already
            // updated by the nested afterTextChanged call that setText triggered.
            Selection.setSelection(etAmount.getText(), etAmount.length());

            return;
        }
        amount = value;
        Selection.setSelection(etAmount.getText(), etAmount.length());
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only on focus loss. Refilling with min triggers afterTextChanged, so amount becomes min
        // and the listener is told.
        if (!hasFocus) {
            if (CakeUtil.isEmptyString(etAmount.getText().toString())) {
                etAmount.setText(String.valueOf(min));
            }
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
