/*
 * Each page is built on demand as a GridView of emoji strings and removed again when it is
 * destroyed. The page view itself is the key object, which is why isViewFromObject compares by
 * identity.
 */
package com.fennoro.cake.second.biz.adapt;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Emoji pages: the emoticons U+1F600 to U+1F64F, 21 to a page in a 7-column grid.
 */
public class EmojiViewPageAdapter extends PagerAdapter {

    private static final int FIRST_EMOJI = 0x1F600;
    private static final int EMOJI_COUNT = 80;
    private static final int PAGE_SIZE = 21;
    private static final int COLUMNS = 7;

    private Context mContext;

    public EmojiViewPageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Ceiling division: (80 + 21 - 1) / 21 = 100 / 21 = 4 pages, so the last page is a partial
        // one.
        return (EMOJI_COUNT + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int start = position * PAGE_SIZE;
        // On page 3, start is 63, so the array holds min(21, 80 - 63) = 17 entries.
        String[] emojis = new String[Math.min(PAGE_SIZE, EMOJI_COUNT - start)];
        for (int i = 0; i < emojis.length; i++) {
            // Character.toChars gives a surrogate pair for code points above U+FFFF, so each
            // string is two chars long.
            emojis[i] = new String(Character.toChars(FIRST_EMOJI + start + i));
        }
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new EmojiGridViewAdapter(mContext, emojis));
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
