/*
 * Caches the date, name, content, count and expiry labels of an IP record row, looking each one up
 * by id once in the constructor so binding avoids repeated tree searches. Getters return the
 * cached views and setters replace them.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;

public class IpRecordViewHolder extends RecyclerView.ViewHolder {
    private TextView tvDate, tvName, tvContent, tvCount, tvExpire;

    public IpRecordViewHolder(View itemView) {
        super(itemView);
        // Each lookup searches only within itemView, so an id from another layout yields null
        // here. Setters can later repoint a field, but the row still shows its own views.
        tvDate = itemView.findViewById(R.id.ip_record_item_date);
        tvName = itemView.findViewById(R.id.ip_record_item_name);
        tvContent = itemView.findViewById(R.id.ip_record_item_content);
        tvCount = itemView.findViewById(R.id.ip_record_item_count);
        tvExpire = itemView.findViewById(R.id.ip_record_item_expire);
    }

    public TextView getTvDate() {
        return tvDate;
    }

    public void setTvDate(TextView tvDate) {
        this.tvDate = tvDate;
    }

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setTvContent(TextView tvContent) {
        this.tvContent = tvContent;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public void setTvCount(TextView tvCount) {
        this.tvCount = tvCount;
    }

    public TextView getTvExpire() {
        return tvExpire;
    }

    public void setTvExpire(TextView tvExpire) {
        this.tvExpire = tvExpire;
    }
}
