/*
 * Binds AreaBO items to area_select_item rows for the sub-area screen. A tap on the check or on
 * the whole row flips the check mark, calls the activity's cleanSubRandomSelect and stores the new
 * state in that AreaBO. The selection therefore lives in the list and survives recycling.
 */
package com.fennoro.cake.second.biz.adapt;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.viewHolder.AreaSubViewHolder;
import com.fennoro.cake.second.biz.model.unit.AreaBO;
import com.fennoro.cake.second.biz.ui.AreaSelectSubActivity;
import com.fennoro.cake.second.custom.TextViewChecked;

import java.util.List;

public class AreaSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; null shows as zero rows.
     */
    private List<AreaBO> areaList;

    private AreaSelectSubActivity areaSubActivity;

    public AreaSubAdapter(List<AreaBO> areaList, AreaSelectSubActivity areaSubActivity) {
        this.areaList = areaList;
        this.areaSubActivity = areaSubActivity;
    }

    /**
     * Swaps the list without notifying the RecyclerView; the caller must refresh it.
     */
    public void setSubAreaList(List<AreaBO> areaList) {
        this.areaList = areaList;
    }

    public List<AreaBO> getSubAreaList() {
        return areaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_select_item, parent, false);
        return new AreaSubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final AreaBO area = areaList.get(position);

        AreaSubViewHolder areaSubViewHolder = (AreaSubViewHolder)holder;
        areaSubViewHolder.getTvSubCity().setText(area.getCity());

        TextViewChecked tvSubCheck = areaSubViewHolder.getTvSubChecked();

        // Set from the model on every bind because a recycled holder still shows its last row's
        // check.
        tvSubCheck.setChecked(area.isCitySelect());

        // Rebound on each bind so the listener edits this position's AreaBO.
        tvSubCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextViewChecked) v).setChecked(!((TextViewChecked) v).isChecked());
                areaSubActivity.cleanSubRandomSelect();
                // The model copies the already-toggled view state, keeping check mark and AreaBO
                // in agreement.
                area.setCitySelect(((TextViewChecked) v).isChecked());
            }
        });
        areaSubViewHolder.getClSubItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSubCheck.setChecked(!tvSubCheck.isChecked());
                areaSubActivity.cleanSubRandomSelect();
                area.setCitySelect(tvSubCheck.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaList == null ? 0 : areaList.size();
    }
}
