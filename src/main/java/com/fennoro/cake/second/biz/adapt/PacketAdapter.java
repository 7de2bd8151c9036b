/*
 * Lists purchase packages as selectable cards and tracks one selected position. Binding sets the
 * name by position, the price (the activity price with the regular price struck through when an
 * activity applies), the day count and the selected background. A click moves the selection,
 * redraws every card and posts a price-update event whose key was fixed at construction, so
 * listeners can then read the chosen package through getPacket.
 */
package com.fennoro.cake.second.biz.adapt;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.viewHolder.PacketViewHolder;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.result.PacketResult;
import com.fennoro.cake.second.common.constants.CakeConstant;
import com.fennoro.cake.second.common.key.EventKey;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PacketResult> dataList;
    /**
     * Position of the selected card; it starts at 0, so the first package is selected before any
     * click.
     */
    private Integer mSelectedItemId = 0;
    private Integer eventUpdatePriceShow;

    public PacketAdapter(List<PacketResult> dataList, boolean hasShowTag) {
        this.dataList = dataList;
        // hasShowTag only chooses which event key later clicks will post.
        if (hasShowTag) {
            this.eventUpdatePriceShow = EventKey.EVENT_UPDATE_PRICE_SHOW_FLOW;
        } else {
            this.eventUpdatePriceShow = EventKey.EVENT_UPDATE_PRICE_SHOW;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_packet_item, parent, false);
        return new PacketViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PacketViewHolder viewHolder = (PacketViewHolder) holder;
        if (dataList != null && dataList.get(position) != null) {
            PacketResult res = dataList.get(position);
            // The card at index PACKET_SELF_ID is labeled as the custom package, and every other
            // index gets the value-package label.
            if (position == CakeConstant.PACKET_SELF_ID) {
                viewHolder.getTvPacketName().setText("自定义套餐");
            } else {
                viewHolder.getTvPacketName().setText("超值套餐");
            }
            // A positive activity flag shows the activity price next to the regular price, which
            // is struck through by OR-ing the flag into the view's existing paint flags.
            if (res.getIsActivity() > 0) {
                viewHolder.getTvPacketPrice().setText("¥" + res.getPriceActivity().toString());
                viewHolder.getTvPacketOriginPrice().setText("¥" + res.getPrice().toString());
                viewHolder.getTvPacketOriginPrice().setVisibility(View.VISIBLE);
                viewHolder.getTvPacketOriginPrice().setPaintFlags(viewHolder.getTvPacketOriginPrice().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.getTvPacketPrice().setText("¥" + res.getPrice().toString());
                // INVISIBLE rather than GONE keeps the card's layout the same in both price modes.
                viewHolder.getTvPacketOriginPrice().setVisibility(View.INVISIBLE);
            }
            viewHolder.getTvPacketDay().setText(res.getDays().toString() + "天");
            if (position == mSelectedItemId) {
                viewHolder.getLlPacket().setBackgroundResource(R.drawable.item_packet_selected);
            } else {
                viewHolder.getLlPacket().setBackgroundResource(R.drawable.item_packet_normal);
            }
        }
        viewHolder.getLlPacket().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's adapter position when the click happens rather than the bound
                // position, which can be stale once the list changes.
                mSelectedItemId = holder.getAdapterPosition();
                // A full refresh is used because both the old and the new selected card must swap
                // backgrounds.
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventBusModel<>(eventUpdatePriceShow, 0));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<PacketResult> list) {
        this.dataList = list;
    }

    public PacketResult getPacket() {
        return dataList.get(mSelectedItemId);
    }

    public Integer getSelectedItemId() {
        return mSelectedItemId;
    }
}
