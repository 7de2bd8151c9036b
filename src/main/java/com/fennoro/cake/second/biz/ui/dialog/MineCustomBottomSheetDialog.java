/*
 * Customer-service bottom sheet that shows a group number. One button copies the number to the
 * clipboard, and the other opens a group-join link through an implicit intent.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.common.utils.CakeUtil;

public class MineCustomBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {
    private Context mContext;
    private AppCompatButton btnCopy, btnConsult;
    private TextView tvQQ;
    //更换为您的QQ群号
    private String QQ = "100000001";
    private LinearLayout m_container;

    public MineCustomBottomSheetDialog(Context context) {
        super(context);
        mContext = context;
        initDlg();
    }

    private void initDlg() {
        setCancelable(true);
        setContentView(R.layout.dialog_custom_service);
        btnCopy = findViewById(R.id.dlg_btn_copy);
        btnConsult = findViewById(R.id.dlg_btn_consult);
        tvQQ = findViewById(R.id.dlg_tv_qq);
        tvQQ.setText("河马IP精灵官方QQ群：" + QQ);
        m_container = findViewById(R.id.custom_service_container);

        btnCopy.setOnClickListener(this);
        btnConsult.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dlg_btn_copy: {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Plain-text clip: "Label" is only the clip's description, and the pasted content
                // is the group number.
                ClipData mClipData = ClipData.newPlainText("Label", QQ);
                cm.setPrimaryClip(mClipData);
                CakeUtil.SnackBarPrompt(m_container, "已复制QQ官方群号", Snackbar.LENGTH_SHORT);
                break;
            }
            case R.id.dlg_btn_consult: {
                //加群参数为key，即您的群接口key。
                String key = "YOUR_QQ_GROUP_KEY";
                joinQQGroup(key);
                break;
            }
        }
    }

    /**
     * 发起添加QQ群流程
     */
    public void joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // When no installed app handles the scheme, startActivity throws, and the catch turns that
        // into a snackbar instead of a crash.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            CakeUtil.SnackBarPrompt(m_container, "未安装手Q或安装的版本不支持", Snackbar.LENGTH_SHORT);
        }
    }
}
