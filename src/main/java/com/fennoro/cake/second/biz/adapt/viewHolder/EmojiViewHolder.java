/*
 * Holds one emoji TextView, null until setTvEmoji runs; unlike its siblings it extends no
 * RecyclerView.ViewHolder.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.widget.TextView;

public class EmojiViewHolder {
    private TextView tvEmoji;

    public TextView getTvEmoji() {
        return tvEmoji;
    }

    public void setTvEmoji(TextView tvEmoji) {
        this.tvEmoji = tvEmoji;
    }
}
