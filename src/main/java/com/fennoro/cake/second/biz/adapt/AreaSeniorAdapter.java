/*
 * Binds SeniorIpBO items to rows showing city, available count, an optional deadline and a check
 * mark. Unlike the area adapters, it never changes the model. Both the check and the whole row
 * pass the holder's current position to the activity's selectItem, which owns selection. mShowTime
 * turns the deadline line on for all rows, but changing it or the list does not refresh the view
 * by itself.
 */
package com.fennoro.cake.second.biz.adapt;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.viewHolder.AreaSeniorViewHolder;
import com.fennoro.cake.second.biz.model.unit.SeniorIpBO;
import com.fennoro.cake.second.biz.ui.AreaSelectSeniorActivity;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.custom.TextViewChecked;

import java.util.List;

public class AreaSeniorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SeniorIpBO> seniorIpList;

    /**
     * Read at bind time, so a change shows only after the rows are rebound.
     */
    private boolean mShowTime = false;

    private AreaSelectSeniorActivity activity;

    public AreaSeniorAdapter(List<SeniorIpBO> seniorIpList, AreaSelectSeniorActivity activity) {
        this.seniorIpList = seniorIpList;
        this.activity = activity;
    }


    public List<SeniorIpBO> getSeniorIpList() {
        return seniorIpList;
    }

    public void setSeniorIpList(List<SeniorIpBO> seniorIpList) {
        this.seniorIpList = seniorIpList;
    }

    public boolean ismShowTime() {
        return mShowTime;
    }

    public void setmShowTime(boolean mShowTime) {
        this.mShowTime = mShowTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_select_senior_item, parent, false);
        return new AreaSeniorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final SeniorIpBO bo = seniorIpList.get(position);

        final AreaSeniorViewHolder holder = (AreaSeniorViewHolder)viewHolder;

        holder.getTvSeniorCity().setText(bo.getCity());
        // Prefixes the available value with the label 可用：; for example, a value of 3 shows as
        // 可用：3.
        holder.getTvSeniorAvailable().setText("可用：" + bo.getAvailable());

        if (mShowTime) {
            holder.getTvSeniorTime().setVisibility(View.VISIBLE);

            holder.getTvSeniorTime().setText(CakeUtil.formatDateTime(bo.getPersonDeadline())+"到期");

        } else {

            // GONE rather than INVISIBLE, so rows without the time take no space for it.
            holder.getTvSeniorTime().setVisibility(View.GONE);
        }

        // Check state is set from isItemSelect on every bind because holders are recycled.
        holder.getTvSeniorChecked().setChecked(bo.isItemSelect());

        TextViewChecked tvSeniorChecked = holder.getTvSeniorChecked();

        if (bo.isItemSelect()) {

            tvSeniorChecked.setChecked(true);
        } else {

            tvSeniorChecked.setChecked(false);
        }

        tvSeniorChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time, so it reflects inserts or removals made
                // since binding. It can be RecyclerView.NO_POSITION (-1) while an update is
                // pending.
                activity.selectItem(holder.getAdapterPosition());
            }
        });
        holder.getLl().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.selectItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return seniorIpList == null ? 0 : seniorIpList.size();
    }
}
