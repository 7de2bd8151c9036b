/*
 * Shows a fixed text about sub-accounts, returned by getString, with one view that only closes the
 * dialog.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;

public class SubAccountInfoDialog extends AlertDialog implements View.OnClickListener{

    private Context mContext;
    private TextView mClose;
    private TextView mInfo;

    public SubAccountInfoDialog(Context context) {
        super(context);
        mContext=context;
        View view=View.inflate(context, R.layout.sub_account_info_dlg,null);
        setView(view);
        this.mClose =view.findViewById(R.id.sub_account_info_close);
        this.mInfo =view.findViewById(R.id.sub_account_info_text);
        this.mClose.setOnClickListener(this);
        this.mInfo.setText(getString());
    }

    @Override
    public void onClick(View v) {
        // Only the close view has this dialog as its listener, so the switch needs just one case.
        switch (v.getId()){
            case R.id.sub_account_info_close:
                dismiss();
                break;
        }
    }

    /**
     * The text is a constant made of two joined literals; nothing in it depends on account data.
     */
    private String getString(){
        return "子账户功能主要便于企业客户的使用。主账户创建实名子账户并为子账户配置功能权限。" +
                "所有IP连接数由主账户采购，采购后将连接数共享给子账户使用（占用主账户的IP数量）。";

    }

}
