/*
 * Caches the seven TextViews of a sub-account row, including the name, connection count, reset
 * password, reset connect, close and connection record labels. Each one is resolved by id once in
 * the constructor. There are no setters, so binding code always receives the views found at
 * creation.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;

public class SubAccountsViewHolder extends RecyclerView.ViewHolder {
    private TextView tvImg, tvSubName, tvResetPassword, tvResetConnect, tvSubClose, tvConnectNum, tvConnectRecord;

    public TextView getTvImg() {
        return tvImg;
    }

    public TextView getTvSubName() {
        return tvSubName;
    }

    public TextView getTvResetPassword() {
        return tvResetPassword;
    }

    public TextView getTvResetConnect() {
        return tvResetConnect;
    }

    public TextView getTvSubClose() {
        return tvSubClose;
    }

    public TextView getTvConnectNum() {
        return tvConnectNum;
    }

    public TextView getTvConnectRecord() {
        return tvConnectRecord;
    }

    public SubAccountsViewHolder(View itemView) {
        super(itemView);
        // The image slot is typed as a TextView, so the view under this id must be a TextView or a
        // subclass, or the cast fails.
        tvImg = itemView.findViewById(R.id.item_sub_accounts_img);
        tvSubName = itemView.findViewById(R.id.item_sub_accounts_name);
        tvResetPassword = itemView.findViewById(R.id.item_sub_account_reset_password);
        tvResetConnect = itemView.findViewById(R.id.item_sub_account_reset_connect);
        tvSubClose = itemView.findViewById(R.id.item_sub_account_close);
        tvConnectNum = itemView.findViewById(R.id.item_sub_connect_num);
        tvConnectRecord = itemView.findViewById(R.id.item_sub_account_connect_record);
    }
}
