/*
 * Binds AreaBO items to rows that show a city name and a check mark. Tapping the check or the
 * whole row flips the check and calls the activity's cleanRandomSelect. It then copies the new
 * state into the AreaBO, so the list rather than the views holds the selection.
 */
package com.fennoro.cake.second.biz.adapt;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.viewHolder.AreaViewHolder;
import com.fennoro.cake.second.biz.model.unit.AreaBO;
import com.fennoro.cake.second.biz.ui.BaseAreaSelectActivity;
import com.fennoro.cake.second.custom.TextViewChecked;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; null is allowed and shows as zero rows.
     */
    private List<AreaBO> areaList;

    private BaseAreaSelectActivity areaActivity;

    public AreaAdapter(List<AreaBO> areaList, BaseAreaSelectActivity areaActivity) {
        this.areaList = areaList;
        this.areaActivity = areaActivity;
    }

    public void setAreaList(List<AreaBO> areaList) {
        // Replaces the list without notifying the RecyclerView, so the caller has to trigger a
        // refresh.
        this.areaList = areaList;
    }

    public List<AreaBO> getAreaList() {
        return areaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_select_item, parent, false);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final AreaBO area = areaList.get(position);

        AreaViewHolder areaViewHolder = (AreaViewHolder)holder;
        areaViewHolder.getTvCity().setText(area.getCity());

        TextViewChecked tvCheck = areaViewHolder.getTvChecked();
        // Check state is read back from the model on every bind because recycled holders keep the
        // previous row's state.
        tvCheck.setChecked(area.isCitySelect());

        // Listeners are set again on each bind so they capture this position's AreaBO rather than
        // one from an earlier bind.
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextViewChecked) v).setChecked(!((TextViewChecked) v).isChecked());
                areaActivity.cleanRandomSelect();
                // The view is toggled first and the model takes the view's new state, so both end
                // up equal.
                area.setCitySelect(((TextViewChecked) v).isChecked());
            }
        });
        areaViewHolder.getClItem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCheck.setChecked(!tvCheck.isChecked());
                areaActivity.cleanRandomSelect();
                area.setCitySelect(tvCheck.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaList == null ? 0 : areaList.size();
    }
}
