/*
 * Alert dialog that only shows the given message in its inflated layout; it adds no buttons, so
 * the standard cancel gestures close it.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;

public class PromptDialog extends AlertDialog {
    public PromptDialog(Context context, String message) {
        super(context);
        View layout = View.inflate(context, R.layout.dialog_prompt, null);
        setView(layout);

        TextView tvMessage = layout.findViewById(R.id.dlg_prompt_message);
        tvMessage.setText(message);
    }
}
