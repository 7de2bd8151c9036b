/*
 * Lists every installed app in a multi-choice list and stores the checked package names as an
 * array under CACHE_PER_APP_PROXY. List position i always stands for apps.get(i), and the restore
 * loop, the labels and save all rely on that. Every tap rewrites the whole stored set from the
 * list's current checked state.
 */
package com.fennoro.cake.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennoro.cake.R;
import com.fennoro.cake.second.common.utils.CakeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 黑名单设置：勾选的应用不走代理，VPN 服务在连接时读取。
 */
public class PerAppProxyActivity extends AppCompatActivity {

    /** ACache key of the black-listed package names. */
    public static final String CACHE_PER_APP_PROXY = "cache_per_app_proxy";

    private ListView listView;
    /**
     * Filled once in onCreate and never reordered, so an index into it is also a list row.
     */
    private List<ApplicationInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.per_app_proxy_activity);
        listView = findViewById(R.id.per_app_list);

        PackageManager pm = getPackageManager();
        apps = pm.getInstalledApplications(0);
        String[] names = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            // Each row shows the label and the package on two lines, for example
            // "Mail\ncom.example.mail".
            names[i] = apps.get(i).loadLabel(pm) + "\n" + apps.get(i).packageName;
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        // Stored names of apps that are no longer installed match no row, so the next save drops
        // them.
        List<String> saved = Arrays.asList(CakeUtil.getCacheArray(CACHE_PER_APP_PROXY));
        for (int i = 0; i < apps.size(); i++) {
            listView.setItemChecked(i, saved.contains(apps.get(i).packageName));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list toggles the tapped row's checked state before calling this listener, so
                // save sees the new state.
                save();
            }
        });
    }

    //保存勾选的应用
    private void save() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (listView.isItemChecked(i)) {
                checked.add(apps.get(i).packageName);
            }
        }
        // Replaces the stored array as a whole. It is empty when no row is checked.
        CakeUtil.putCacheArray(CACHE_PER_APP_PROXY, checked.toArray(new String[0]));
    }
}
