/*
 * Shows a title-less screen from the activity_custom_service layout, binds its views with
 * ButterKnife, and then calls initEmotionMainFragment.
 */
package com.fennoro.cake.second.biz.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fennoro.cake.R;

public class CustomServiceActivity extends AppCompatActivity {

    protected ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the support and the framework title-removal requests have to come before
        // setContentView, because requesting a window feature after the content is set throws an
        // AndroidRuntimeException.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_service);
        ButterKnife.bind(this);

        initEmotionMainFragment();
    }

    public void initEmotionMainFragment(){
        Bundle bundle = new Bundle();
    }

}
