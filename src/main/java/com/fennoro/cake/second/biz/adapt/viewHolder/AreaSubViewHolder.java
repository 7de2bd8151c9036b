/*
 * Caches the city label, check mark and container of a sub-area row, looked up once by id when the
 * holder is created so each bind reuses them. It resolves the same three ids as AreaViewHolder, so
 * the inflated layout must contain all of them or the matching fields stay null.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.custom.TextViewChecked;

public class AreaSubViewHolder extends RecyclerView.ViewHolder {
    private TextView tvSubCity;
    private TextViewChecked tvSubChecked;
    private ConstraintLayout clSubItem;

    public AreaSubViewHolder(View itemView) {
        super(itemView);
        tvSubCity = itemView.findViewById(R.id.area_select_item_city);
        tvSubChecked = itemView.findViewById(R.id.area_select_item_check);
        clSubItem = itemView.findViewById(R.id.area_cl_item);
    }

    public TextView getTvSubCity() {
        return tvSubCity;
    }

    public void setTvSubCity(TextView tvSubCity) {
        this.tvSubCity = tvSubCity;
    }

    public TextViewChecked getTvSubChecked() {
        return tvSubChecked;
    }

    public void setTvSubChecked(TextViewChecked tvSubChecked) {
        this.tvSubChecked = tvSubChecked;
    }

    public ConstraintLayout getClSubItem() {
        return clSubItem;
    }

    /**
     * Swaps the stored reference only; nothing is added to or removed from itemView.
     */
    public void setClSubItem(ConstraintLayout clSubItem) {
        this.clSubItem = clSubItem;
    }
}
