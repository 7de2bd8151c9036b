/*
 * Caches the container and four labels of a packet row: name, day, price and original price. The
 * constructor fills every field once by id. Only getters are exposed, so nothing in this class
 * changes the references after creation.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.R;

public class PacketViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout llPacket;
    private TextView tvPacketName, tvPacketDay, tvPacketPrice, tvPacketOriginPrice;

    public LinearLayout getLlPacket() {
        return llPacket;
    }

    public TextView getTvPacketDay() {
        return tvPacketDay;
    }

    public TextView getTvPacketPrice() {
        return tvPacketPrice;
    }

    public TextView getTvPacketName() {
        return tvPacketName;
    }

    public TextView getTvPacketOriginPrice() {
        return tvPacketOriginPrice;
    }

    public PacketViewHolder(View itemView) {
        super(itemView);
        // The container must be a LinearLayout at runtime, since the generic findViewById result
        // is cast to the field's type.
        llPacket = itemView.findViewById(R.id.item_packet_layout);
        tvPacketName = itemView.findViewById(R.id.item_packet_name);
        tvPacketDay = itemView.findViewById(R.id.item_packet_day);
        tvPacketPrice = itemView.findViewById(R.id.item_packet_price);
        tvPacketOriginPrice = itemView.findViewById(R.id.item_packet_origin_price);
    }
}
