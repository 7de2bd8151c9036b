/*
 * Sets up a screen with one ViewPager: onCreate inflates activity_custom, runs ButterKnife.bind,
 * then attaches an EmojiViewPageAdapter built with this activity to mViewPage.
 */
package com.fennoro.cake.second.biz.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.EmojiViewPageAdapter;

public class CustomActivity extends AppCompatActivity {

    protected ViewPager mViewPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        ButterKnife.bind(this);

        initViewpage();
    }

    /**
     * Reads mViewPage, so it must run after setContentView and ButterKnife.bind in onCreate.
     */
    private void initViewpage() {
        EmojiViewPageAdapter adapter = new EmojiViewPageAdapter(this);
        mViewPage.setAdapter(adapter);
    }

}
