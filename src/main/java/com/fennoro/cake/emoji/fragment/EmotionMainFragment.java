/*
 * Fragment whose view is the fragment_main_emotion layout. It is inflated with attachToRoot false
 * because the fragment framework adds the returned view to the container itself, and the base
 * onCreateView result is not used.
 */
package com.fennoro.cake.emoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.cake.R;

/**
 * emoji表情键盘主界面
 */
public class EmotionMainFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_emotion, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }
}
