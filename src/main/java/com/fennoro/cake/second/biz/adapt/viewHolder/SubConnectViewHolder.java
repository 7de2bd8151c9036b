/*
 * Caches the image, name, date and content labels of a sub connection row, resolved once by id so
 * each bind reuses them. Getters return the cached views, and setters overwrite a field without
 * changing the row's view tree.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;

public class SubConnectViewHolder extends RecyclerView.ViewHolder {
    private TextView tvImg;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvConnect;

    public SubConnectViewHolder(View itemView) {
        super(itemView);
        tvImg = itemView.findViewById(R.id.item_sub_connect_img);
        tvName = itemView.findViewById(R.id.item_sub_connect_name);
        tvDate = itemView.findViewById(R.id.item_sub_connect_date);
        // The field named tvConnect is filled from the content id, so getTvConnect returns the
        // row's content label.
        tvConnect = itemView.findViewById(R.id.item_sub_connect_content);
    }

    public TextView getTvImg() {
        return tvImg;
    }

    public void setTvImg(TextView tvImg) {
        this.tvImg = tvImg;
    }

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvDate() {
        return tvDate;
    }

    public void setTvDate(TextView tvDate) {
        this.tvDate = tvDate;
    }

    public TextView getTvConnect() {
        return tvConnect;
    }

    public void setTvConnect(TextView tvConnect) {
        this.tvConnect = tvConnect;
    }
}
