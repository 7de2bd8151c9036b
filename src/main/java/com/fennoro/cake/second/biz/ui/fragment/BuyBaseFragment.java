/*
 * Fragment base holding a title string that callers set and read; it is null until setTitle is
 * called.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.support.v4.app.Fragment;

public class BuyBaseFragment extends Fragment {
    private String m_title;

    public BuyBaseFragment() {
        super();
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public String getTitle() {
        return m_title;
    }
}
