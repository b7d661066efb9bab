/*
 * Shows the settings screen, with a back button that finishes the activity and a vertical
 * RecyclerView whose rows come from SetUpListAdapter. Resume and pause are reported to the Umeng
 * MobclickAgent analytics library so it can track when the screen is in the foreground.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.SetUpListAdapter;
import com.umeng.analytics.MobclickAgent;

public class SetUpActivity extends AppCompatActivity {
    private ImageView backIV;
    private String[] _list;
    private RecyclerView setupRecycleView;
    private SetUpListAdapter _adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        _list = new String[]{"修改密码", "意见反馈"};

        backIV = (ImageView) findViewById(R.id.act_setup_back_iv);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initFindView();
    }

    private void initFindView() {
        setupRecycleView = (RecyclerView) findViewById(R.id.act_setup_recyclerview);
        // LinearLayoutManager stacks the adapter's rows in a single vertical list.
        setupRecycleView.setLayoutManager(new LinearLayoutManager(this));
        setupRecycleView.setAdapter(new SetUpListAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below, so each foreground period is opened
        // and closed for analytics.
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause( this );
    }
}
