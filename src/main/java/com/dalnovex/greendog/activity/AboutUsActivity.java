package com.dalnovex.greendog.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseAppCompatActivity;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseAppCompatActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("关于我们");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version to show
        }
        CharSequence name = getApplicationInfo().loadLabel(getPackageManager());
        ((TextView) findViewById(R.id.tv_info)).setText(version == null ? name : name + " " + version);
    }
}
