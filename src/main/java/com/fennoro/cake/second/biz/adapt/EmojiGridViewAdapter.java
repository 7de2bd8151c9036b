/*
 * Feeds an array of emoji strings to a grid, one text cell per entry, and reuses inflated cells
 * through a holder stored in each view's tag.
 */
package com.fennoro.cake.second.biz.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.viewHolder.EmojiViewHolder;

public class EmojiGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mEmojis;

    public EmojiGridViewAdapter(Context context, String[] emojis) {
        this.mContext = context;
        this.mEmojis = emojis;
    }

    @Override
    public int getCount() {
        // A null array reads as an empty grid, so no cells are requested.
        return mEmojis == null ? 0 : mEmojis.length;
    }

    @Override
    public Object getItem(int i) {
        return mEmojis == null ? "" : mEmojis[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder;
        // On a cell's first use it inflates the layout, looks up the text view once and stores the
        // holder in the tag, so recycled cells skip findViewById.
        if (convertView == null) {
            holder = new EmojiViewHolder();
            convertView = View.inflate(mContext, R.layout.item_emoji_view, null);
            holder.setTvEmoji((TextView) convertView.findViewById(R.id.item_tv_emoji));
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }
        holder.getTvEmoji().setText((String) getItem(position));
        return convertView;
    }
}
