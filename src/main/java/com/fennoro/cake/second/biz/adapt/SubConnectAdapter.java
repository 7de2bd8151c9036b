/*
 * Lists sub-account connection records, showing the sub-account name, the record text, its
 * formatted creation time and an icon chosen from the text.
 */
package com.fennoro.cake.second.biz.adapt;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.viewHolder.SubConnectViewHolder;
import com.fennoro.cake.second.biz.model.unit.SubConnectBO;
import com.fennoro.cake.second.common.utils.CakeUtil;

import java.util.List;

public class SubConnectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SubConnectBO> subConnectList;

    public List<SubConnectBO> getSubConnectList() {
        return subConnectList;
    }

    public void setSubConnectList(List<SubConnectBO> subConnectList) {
        // Replacing the list does not notify the view; the caller refreshes it.
        this.subConnectList = subConnectList;
    }

    public SubConnectAdapter(List<SubConnectBO> subConnectList) {
        this.subConnectList = subConnectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_connect_item, parent, false);
        return new SubConnectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Record content must be non-null, since it is both displayed and tested for the icon.
        final SubConnectBO subConnectBO = subConnectList.get(position);
        SubConnectViewHolder viewHolder = (SubConnectViewHolder) holder;
        viewHolder.getTvName().setText(subConnectBO.getSubUsername());
        viewHolder.getTvConnect().setText(subConnectBO.getContent());
        viewHolder.getTvDate().setText(CakeUtil.formatDateTime(subConnectBO.getCreateTime()));
        // Content longer than two characters that starts with 关闭 (close) gets the gbdl icon, for
        // example 关闭连接 of length 4. Anything else, including exactly 关闭 of length 2, gets ljdl.
        if (subConnectBO.getContent().length() > 2 && subConnectBO.getContent().substring(0, 2).equals("关闭")) {
            viewHolder.getTvImg().setBackgroundResource(R.drawable.gbdl);
        } else {
            viewHolder.getTvImg().setBackgroundResource(R.drawable.ljdl);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reads as no rows.
        return subConnectList == null ? 0 : subConnectList.size();
    }
}
