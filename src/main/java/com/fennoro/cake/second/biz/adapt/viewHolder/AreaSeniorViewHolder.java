/*
 * Caches the child views of one senior area list row so an adapter can fill them on each bind
 * without searching the row again. The constructor resolves the five views once by id. Getters
 * hand them out, and setters overwrite the cached references without touching the row's view tree.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.custom.TextViewChecked;

public class AreaSeniorViewHolder extends RecyclerView.ViewHolder {
    private TextView tvSeniorCity;
    private TextViewChecked tvSeniorChecked;
    private TextView tvSeniorAvailable;
    private TextView tvSeniorTime;
    private LinearLayout ll;

    public AreaSeniorViewHolder(View itemView) {
        super(itemView);
        // The RecyclerView.ViewHolder constructor has already rejected a null itemView. An id
        // absent from the inflated layout leaves its field null, and the matching getter then
        // returns that null.
        tvSeniorCity = itemView.findViewById(R.id.area_select_senior_item_city);
        tvSeniorChecked = itemView.findViewById(R.id.area_select_senior_item_check);
        tvSeniorAvailable = itemView.findViewById(R.id.area_select_senior_item_available);
        tvSeniorTime = itemView.findViewById(R.id.area_select_senior_item_time);
        ll = itemView.findViewById(R.id.area_ll_senior_item);
    }

    public LinearLayout getLl() {
        return ll;
    }

    /**
     * Replaces only the cached reference; the row keeps the views it was inflated with.
     */
    public void setLl(LinearLayout ll) {
        this.ll = ll;
    }

    public TextView getTvSeniorCity() {
        return tvSeniorCity;
    }

    public void setTvSeniorCity(TextView tvSeniorCity) {
        this.tvSeniorCity = tvSeniorCity;
    }

    public TextViewChecked getTvSeniorChecked() {
        return tvSeniorChecked;
    }

    public void setTvSeniorChecked(TextViewChecked tvSeniorChecked) {
        this.tvSeniorChecked = tvSeniorChecked;
    }

    public TextView getTvSeniorAvailable() {
        return tvSeniorAvailable;
    }

    public void setTvSeniorAvailable(TextView tvSeniorAvailable) {
        this.tvSeniorAvailable = tvSeniorAvailable;
    }

    public TextView getTvSeniorTime() {
        return tvSeniorTime;
    }

    public void setTvSeniorTime(TextView tvSeniorTime) {
        this.tvSeniorTime = tvSeniorTime;
    }
}
