/*
 * Holds the city label, check mark and container of an area row, resolved once by id in the
 * constructor so each bind reuses them instead of searching the row. Setters only replace the
 * cached references.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.custom.TextViewChecked;

public class AreaViewHolder extends RecyclerView.ViewHolder {
    private TextView tvCity;
    private TextViewChecked tvChecked;
    private ConstraintLayout clItem;

    public AreaViewHolder(View itemView) {
        super(itemView);
        tvCity = itemView.findViewById(R.id.area_select_item_city);
        tvChecked = itemView.findViewById(R.id.area_select_item_check);
        // The view under this id must be a ConstraintLayout, or the cast from the generic
        // findViewById result throws ClassCastException.
        clItem = itemView.findViewById(R.id.area_cl_item);
    }

    public TextView getTvCity() {
        return tvCity;
    }

    public void setTvCity(TextView tvCity) {
        this.tvCity = tvCity;
    }

    public TextViewChecked getTvChecked() {
        return tvChecked;
    }

    public void setTvChecked(TextViewChecked tvChecked) {
        this.tvChecked = tvChecked;
    }

    public ConstraintLayout getClItem() {
        return clItem;
    }

    public void setClItem(ConstraintLayout clItem) {
        this.clItem = clItem;
    }
}
