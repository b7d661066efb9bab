/*
 * The screen shows the app's name followed by its version name, with a back button that closes it.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;

/**
 * About us: the app's name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.act_about_us_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the package info cannot be found, the version stays empty, so the text is the app
        // name and a trailing space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.act_about_us_version_tv)).setText(getString(R.string.app_name) + " " + version);
    }

    /**
     * No extras are passed, so the screen needs nothing from its caller.
     */
    public static void startActivityWithId(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }
}
