/*
 * Shows full-screen pictures from a list of image URLs, opened at a chosen index with saving
 * enabled; startWithUrlList packs the list and index into the extras that onCreate reads.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.ui.control.QuestionDetailPicturesView;

import java.util.ArrayList;

public class PicturesDisplayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures_display);
        QuestionDetailPicturesView picturesView = (QuestionDetailPicturesView) findViewById(R.id.act_pictures_display_picturesview);
        // Image saving is switched on for this full-screen viewer.
        picturesView.setSaveImage(true);
        picturesView.setUrlList(getIntent().getStringArrayListExtra("urllist"));
        // A missing "position" extra opens the first picture, index 0.
        picturesView.setShowPosition(getIntent().getIntExtra("position", 0));
    }

    public static void startWithUrlList(Context context, ArrayList<String> list, int position) {
        context.startActivity(new Intent(context, PicturesDisplayActivity.class).putExtra("urllist", list).putExtra("position", position));
    }
}
