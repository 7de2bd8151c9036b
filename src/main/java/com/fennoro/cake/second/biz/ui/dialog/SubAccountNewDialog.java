/*
 * Collects a sub-account name, password, real name and ID card number, checks them locally and
 * sends Cmd2Sev.subNew, then reacts to the server's answer over EventBus. The constructor
 * registers the subscriber before any click can happen, and onStop removes it. On success the
 * optional SubAccountListener is called and the dialog is dismissed. With setCancelable(false),
 * back presses and outside touches do not close it.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.biz.ui.iface.SubAccountListener;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建子账户
 */

public class SubAccountNewDialog extends AlertDialog implements View.OnClickListener{

    private Context mContext;
    /**
     * Optional: it stays null unless setSubAccountListener is called, and the success handler
     * checks for null.
     */
    private SubAccountListener subAccountListener;


    private EditText etName;
    private EditText etPassword;
    private EditText etRealName;
    private EditText etIdCard;
    protected AppCompatButton btnCancel;
    protected AppCompatButton btnComplete;
    protected TextView tvNamePrefix;

    protected LinearLayout m_container;

    public SubAccountNewDialog(Context context) {
        super(context);
        mContext=context;
        View view=View.inflate(context, R.layout.sub_account_create_dlg,null);
        setView(view);
        // Runs before the listeners are attached, because it assigns btnCancel and btnComplete.
        initDlg(view);
        EventBus.getDefault().register(this);
        btnCancel.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        m_container = (LinearLayout)view.findViewById(R.id.sub_account_create_container);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dlg_sub_new_cancel:{
                dismiss();
                break;
            }
            case R.id.dlg_sub_new_complete:{
                String name = etName.getText().toString();
                String password = etPassword.getText().toString();
                String realName = etRealName.getText().toString();
                String idCard = etIdCard.getText().toString();
                // The full user name is the prefix label's text plus the typed name; for example,
                // prefix "abc_" and name "x1" give "abc_x1".
                String userName = tvNamePrefix.getText()+name;
                // All four typed fields must be non-empty; the prefix is not checked.
                if( CakeUtil.isEmptyString(name) || CakeUtil.isEmptyString(password) ||
                        CakeUtil.isEmptyString(realName) || CakeUtil.isEmptyString(idCard)){
                    CakeUtil.SnackBarPrompt( m_container, "请填写完信息再创建子帐户",Snackbar.LENGTH_SHORT);
                    break ;
                }
                // Only the lower bound is enforced here: a 7-character password is rejected and an
                // 8-character one passes.
                if(password.length()<8){
                    CakeUtil.SnackBarPrompt( m_container, "密码位数在8-16位之间",Snackbar.LENGTH_SHORT);
                    break ;
                }
                // The dialog stays open while the request is pending.
                Cmd2Sev.subNew(userName,password,realName,idCard);
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A closed dialog no longer takes the replies meant for the next one.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel message){
        switch (message.getTag()){
            case EventKey.KEY_SUB_ACCOUNT_NEW:{
                CakeUtil.SnackBarPrompt(m_container, "子帐户创建成功",Snackbar.LENGTH_SHORT);
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if(null != subAccountListener){
                    subAccountListener.callback();
                }
                dismiss();
            }
            // falls through: the server message is shown as well
            case EventKey.KEY_SUB_ACCOUNT_NEW_FAILURE:{
                // Reached on failure and, by falling through, on success as well, so the event's
                // data must be non-null for both tags or toString throws.
                CakeUtil.SnackBarPrompt(m_container, message.getData().toString(),Snackbar.LENGTH_SHORT);
                break;
            }
        }
    }

    private void initDlg(View view){
        etName = view.findViewById(R.id.dlg_sub_new_name);
        etPassword = view.findViewById(R.id.dlg_sub_new_password);
        etRealName = view.findViewById(R.id.dlg_sub_new_real_name);
        etIdCard = view.findViewById(R.id.dlg_sub_new_id_card);
        btnCancel = view.findViewById(R.id.dlg_sub_new_cancel);
        btnComplete = view.findViewById(R.id.dlg_sub_new_complete);
        tvNamePrefix =view.findViewById(R.id.dlg_sub_new_name_prefix);
    }

    /**
     * Can be set any time before the success event arrives; the last listener set is the one
     * called.
     */
    public void setSubAccountListener(SubAccountListener subAccountListener){
        this.subAccountListener = subAccountListener ;
    }

}
