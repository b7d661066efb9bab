/*
 * Opens one MediaBean's image in a MosaicView set to the grid effect and path mode. When done is
 * chosen, it saves the result and posts it to RxBus. The bean arrives under EXTRA_INPUT_BEAN, and
 * initViews picks the path to load. save writes the image through the view and wraps its output
 * path in an ImageCropBean. It then posts that bean with action 102, which is the action
 * PhotosActivity's mosaic subscriber applies.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.widget.MosaicView;

public class ProMosaicActivity extends BaseAppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_content)
    MosaicView mMosaicView;

    /**
     * This key is shared by open, which writes the bean, and initViews, which reads it.
     */
    public static final String EXTRA_INPUT_BEAN = "extra_input_bean";

    public static void open (Context context, MediaBean mediaBean) {
        Intent intent = new Intent(context,ProMosaicActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable(EXTRA_INPUT_BEAN,mediaBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_mosaic);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {

            case R.id.action_done:
                save();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private MediaBean mMediaBean;

    private void initViews() {
        mMosaicView.setEffect(MosaicView.Effect.GRID);
        mMosaicView.setMode(MosaicView.Mode.PATH);

        mMediaBean = getIntent().getExtras().getParcelable(EXTRA_INPUT_BEAN);
        String path;
        // A bean that has already been edited carries a crop path, so the mosaic is drawn on top
        // of the earlier edit rather than on the original file.
        if (mMediaBean instanceof ImageCropBean) {
            path = ((ImageCropBean)mMediaBean).getCropPath();
        } else {
            path = mMediaBean.getOriginalPath();
        }

        mMosaicView.setSrcPath(path);
    }

    private void save() {
        // When the view's save reports failure, the screen stays open with a toast and no event is
        // posted.
        if (mMosaicView.save()) {
            ImageCropBean bean = new ImageCropBean();
            // The result is a new ImageCropBean built from the incoming bean with copyMediaBean,
            // and its crop path is set to the file the view just wrote.
            bean.copyMediaBean(mMediaBean);
            bean.setCropPath(mMosaicView.getOutPath());

            // Action 102 matches only the subscriber that PhotosActivity.mosaic registered; the
            // crop subscriber, which checks for 101, ignores it.
            RxBus.getDefault().post(new ImageRadioResultEvent(102,bean));
            finish();
        } else {
            showToast("保存出错");
        }
    }
}
