/*
 * Shows the inflated buy-rules layout in an alert dialog that closes when the user taps the rules
 * area.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fennoro.cake.R;

public class BuyRuleDialog extends AlertDialog {
    public BuyRuleDialog(Context context) {
        super(context);
        View layout = View.inflate(context, R.layout.dialog_buy_rules,null);
        setView(layout);

        // The whole rules container acts as the close control, so a tap anywhere inside it
        // dismisses the dialog.
        LinearLayout ll_rules = layout.findViewById(R.id.dialog_ll_rules);
        ll_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
