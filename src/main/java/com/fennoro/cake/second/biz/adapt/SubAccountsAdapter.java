/*
 * Shows sub-accounts as rows with a name, a status icon, a connection count and four actions. Each
 * row is styled by account status: normal rows are blue with a close label, and closed rows are
 * grey with a closed label. The close, reset-connection and reset-password actions open a dialog
 * keyed by the account id, but only while the account is normal. The connection-record action
 * opens SubConnectActivity with that id for any status. The list can be swapped through the
 * setter, which does not notify the view itself.
 */
package com.fennoro.cake.second.biz.adapt;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.viewHolder.SubAccountsViewHolder;
import com.fennoro.cake.second.biz.model.enums.AccountStatusEnum;
import com.fennoro.cake.second.biz.model.unit.SubAccountsBO;
import com.fennoro.cake.second.biz.ui.SubConnectActivity;
import com.fennoro.cake.second.biz.ui.dialog.ResetConnectDialog;
import com.fennoro.cake.second.biz.ui.dialog.SubAccountCloseDialog;
import com.fennoro.cake.second.biz.ui.dialog.SubResetPasswordDialog;
import com.fennoro.cake.second.common.key.CakeKey;

import java.util.List;

public class SubAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SubAccountsBO> subAccountsList;
    private Context mContext;

    public List<SubAccountsBO> getSubAccountsList() {
        return subAccountsList;
    }

    public void setSubAccountsList(List<SubAccountsBO> subAccountsList) {
        this.subAccountsList = subAccountsList;
    }

    public SubAccountsAdapter(List<SubAccountsBO> subAccountsList, Context context) {
        this.mContext = context;
        this.subAccountsList = subAccountsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_accounts_item, parent, false);
        return new SubAccountsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SubAccountsBO subAccounts = subAccountsList.get(position);
        SubAccountsViewHolder viewHolder = (SubAccountsViewHolder) holder;
        viewHolder.getTvSubName().setText(subAccounts.getUsername());
        // The record link is blue for every status, since it stays usable for closed accounts too.
        viewHolder.getTvConnectRecord().setTextColor(mContext.getResources().getColor(R.color.blue));
        // Status is compared with equals against the enum ids. A status that matches neither id
        // leaves the icon, labels, colors and count as they were from whichever row this recycled
        // holder last showed.
        if (subAccounts.getAccountStatus().equals(AccountStatusEnum.STATUS_NORMAL.getId())) {
            viewHolder.getTvImg().setBackgroundResource(R.drawable.jilu_zzh);
            viewHolder.getTvSubClose().setText("关闭");
            viewHolder.getTvSubClose().setTextColor(mContext.getResources().getColor(R.color.blue));
            viewHolder.getTvResetConnect().setTextColor(mContext.getResources().getColor(R.color.blue));
            viewHolder.getTvResetPassword().setTextColor(mContext.getResources().getColor(R.color.blue));
            // getDistributeNum must be non-null here because it is converted with toString.
            viewHolder.getTvConnectNum().setText(subAccounts.getDistributeNum().toString());
            viewHolder.getTvConnectNum().setTextColor(mContext.getResources().getColor(R.color.blue));
        } else if (subAccounts.getAccountStatus().equals(AccountStatusEnum.STATUS_CLOSE.getId())) {
            viewHolder.getTvImg().setBackgroundResource(R.drawable.jilu_zzh_gray);
            viewHolder.getTvSubClose().setText("已关闭");
            viewHolder.getTvSubClose().setTextColor(mContext.getResources().getColor(R.color.item_text_888888));
            viewHolder.getTvResetConnect().setTextColor(mContext.getResources().getColor(R.color.item_text_888888));
            viewHolder.getTvResetPassword().setTextColor(mContext.getResources().getColor(R.color.item_text_888888));
            viewHolder.getTvConnectNum().setText(subAccounts.getDistributeNum().toString());
            viewHolder.getTvConnectNum().setTextColor(mContext.getResources().getColor(R.color.item_text_888888));
        }

        // Listeners are set again on every bind because the holder may be recycled from another
        // account; each closure captures this row's subAccounts object.
        viewHolder.getTvResetPassword().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is checked again at click time, so tapping a greyed action on a
                // closed account does nothing.
                if (subAccounts.getAccountStatus().equals(AccountStatusEnum.STATUS_NORMAL.getId())) {
                    SubResetPasswordDialog dialog = new SubResetPasswordDialog(mContext, subAccounts.getId());
                    dialog.show();
                }
            }
        });
        viewHolder.getTvResetConnect().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subAccounts.getAccountStatus().equals(AccountStatusEnum.STATUS_NORMAL.getId())) {
                    ResetConnectDialog dialog = new ResetConnectDialog(mContext, subAccounts.getId());
                    dialog.show();
                }
            }
        });
        viewHolder.getTvSubClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subAccounts.getAccountStatus().equals(AccountStatusEnum.STATUS_NORMAL.getId())) {
                    SubAccountCloseDialog dialog = new SubAccountCloseDialog(mContext, subAccounts.getId());
                    dialog.show();
                }
            }
        });
        viewHolder.getTvConnectRecord().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the connection-record screen for this sub-account, passing its id under
                // SUB_CONNECT_RECORD_ID.
                Intent intent = new Intent(mContext, SubConnectActivity.class);
                intent.putExtra(CakeKey.SUB_CONNECT_RECORD_ID, subAccounts.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reads as no rows.
        return subAccountsList == null ? 0 : subAccountsList.size();
    }
}
