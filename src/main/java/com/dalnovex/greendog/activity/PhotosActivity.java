/*
 * Shows a list of MediaBean images in a ViewPager and lets the user crop or mosaic the page being
 * viewed, then returns the edited list. open passes the list as an intent extra, and onCreate
 * reads it back into the adapter. crop and mosaic first subscribe to ImageRadioResultEvent on
 * RxBus and then start an editor. When a matching event arrives, the bean at mCurrentPosition is
 * replaced and the pager is refreshed. The page listener keeps mCurrentPosition up to date. The
 * done menu item sends a copy of the list back with setResult.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.bumptech.glide.Glide;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.util.Constant;
import com.yalantis.ucrop.UCrop4Activity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class PhotosActivity extends BaseAppCompatActivity  {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.layout_pic)
    RelativeLayout mPicLayout;

    private MyPagerAdapter mAdapter;
    private List<MediaBean> mMediaBeanList;

    /**
     * The list is read back under the same key in initDatas.
     */
    public static void open (Context context, ArrayList<MediaBean> mediaBeans) {
        Intent intent = new Intent(context, PhotosActivity.class);
        intent.putParcelableArrayListExtra(Constant.EXTRA_INPUT_BEANS, mediaBeans);
        context.startActivity(intent);
    }

    /**
     * bind must run before setSupportActionBar because it fills toolbar, and initDatas must run
     * before initViews because the adapter needs the list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initDatas();
        initViews();
    }

    private void initDatas() {
        // The adapter keeps this exact list object, and getCount calls size() on it, so the list
        // is expected to be present.
        mMediaBeanList = getIntent().getParcelableArrayListExtra(Constant.EXTRA_INPUT_BEANS);
    }

    private void initViews() {
        // square picture area as wide as the screen
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // On a screen 1080 px wide, for example, the area is 1080 by 1080 px; these are
        // LinearLayout params, so they assume the area's parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
        mPicLayout.setLayoutParams(params);

        mAdapter = new MyPagerAdapter(this);
        mAdapter.setDatas(mMediaBeanList);
        mViewPager.setAdapter(mAdapter);

        // Only onPageSelected does anything; it records which bean crop and mosaic act on.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick(R.id.tv_crop)
    public void crop() {
        // The subscription is made before the editor starts, so the result event is not missed.
        // Each tap adds another subscriber. The index used is mCurrentPosition at the time the
        // event arrives, not at the time of the tap.
        Subscription subscription = RxBus.getDefault().toObservable(ImageRadioResultEvent.class)
               .subscribe(new RxBusSubscriber<ImageRadioResultEvent>() {
                   @Override
                   protected void onEvent(ImageRadioResultEvent imageRadioResultEvent)
                           throws Exception {

                       // Only action 101 is applied here; the 102 events posted by the mosaic
                       // screen are ignored by this subscriber.
                       if(imageRadioResultEvent.getAction() == 101){
                           mMediaBeanList.set(mCurrentPosition,imageRadioResultEvent.getResult());
                           // Because getItemPosition returns POSITION_NONE, this call rebuilds
                           // every page, so the replaced bean's image is reloaded.
                           mAdapter.notifyDataSetChanged();
                       }
                   }
               });
        // Kept with the screen's requests, so it ends when the screen goes.
        addSubscription(subscription);
        MediaBean mediaBean = mMediaBeanList.get(mCurrentPosition);
        Intent intent = new Intent(this, UCrop4Activity.class);
        Bundle bundle = new Bundle();
        // The crop screen reads its input bean and its Configuration from the bundle under these
        // two literal keys.
        bundle.putParcelable("cn.finalteam.rxgalleryfinal.InputBean", mediaBean);
        bundle.putParcelable("cn.finalteam.rxgalleryfinal.Configuration", new Configuration());
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @OnClick(R.id.tv_mosaic)
    public void mosaic() {
        // This uses the same pattern as crop, but it accepts action 102, which
        // ProMosaicActivity.save posts with the mosaicked bean.
        Subscription subscription = RxBus.getDefault().toObservable(ImageRadioResultEvent.class)
                .subscribe(new RxBusSubscriber<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent radioImageResultEvent) throws Exception {
                        if(radioImageResultEvent.getAction() == 102){
                            mMediaBeanList.set(mCurrentPosition,radioImageResultEvent.getResult());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        addSubscription(subscription);
        MediaBean mediaBean = mMediaBeanList.get(mCurrentPosition);
        ProMosaicActivity.open(this,mediaBean);
    }

    /**
     * Creates one plain ImageView for each bean; each page's view object also serves as its key.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private Context mContext;

        private List<MediaBean> mBeans;

        public MyPagerAdapter (Context context) {
            mContext = context;
        }

        /**
         * Stores the caller's list by reference, so a replacement made with set on mMediaBeanList
         * shows up after notifyDataSetChanged.
         */
        private void setDatas(List<MediaBean> beans) {
            mBeans = beans;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as stale, so a data change destroys and recreates all pages
            // rather than keeping the old views.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the whole comparison.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);

            MediaBean bean = mBeans.get(position);
            String path;

            // Edited beans come back as ImageCropBean, so the edited file's path is shown instead
            // of the original path.
            if(bean instanceof ImageCropBean) {
                path = ((ImageCropBean) bean).getCropPath();
            } else {
                path = bean.getOriginalPath();
            }

            // Skipping Glide's memory cache makes each rebuilt page load the path afresh rather
            // than reuse a bitmap held in memory.
            Glide.with(mContext).load(path).skipMemoryCache(true).into(imageView);

            container.addView(imageView);
            return imageView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                // return the edited images to the caller
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // A new ArrayList is built because putParcelableArrayList needs an ArrayList and
                // the field is declared as List.
                bundle.putParcelableArrayList(Constant.EXTRA_INPUT_BEANS, new ArrayList<MediaBean>(mMediaBeanList));
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
        // This also runs after action_done and handles other items, such as the Up button.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts at 0 to match the pager's first page and changes only in onPageSelected.
     */
    private int mCurrentPosition = 0;
}
