/*
 * A picture pager with an "n/total" index label, where each page loads its image through Universal
 * Image Loader. canSaveImage chooses the page type when each page is built. In preview mode, a
 * cropped ImageView opens PicturesDisplayActivity on tap, and swipes resize this view toward the
 * next picture's scaled size using sizes from setPictureList. In save mode, a zoomable PhotoView
 * offers a long-press save into MediaStore. Built pages are cached per position in _viewMap, so
 * setSaveImage must come before setUrlList for the mode to apply.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.PictureModel;
import com.dalnovex.charelsyoo.stupideddog.model.PictureSize;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.PicturesDisplayActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

public class QuestionDetailPicturesView extends RelativeLayout {
    private MyViewPager _viewPager;
    private TextView _indexTv;
    private ArrayList<String> _urlList;
    /**
     * Page views cached by position. Only setUrlList empties this cache.
     */
    private HashMap<Integer, View> _viewMap;
    private PicturesViewPagerAdapter adapter;
    private boolean canSaveImage = false;
    /**
     * Scaled picture sizes keyed by the position as a string ("0", "1", …). The page transformer
     * reads them.
     */
    private SimpleArrayMap<String, PictureSize> mPictureSizes = new SimpleArrayMap<>();
    /**
     * Stays 0 when the context is not an Activity, because initView reads the screen size only in
     * that case.
     */
    private int screenWidth;
    private int screenHeight;

    public QuestionDetailPicturesView(Context context) {
        super(context);
        initView();
    }

    public QuestionDetailPicturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionDetailPicturesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (getContext() instanceof Activity) {
            screenWidth = StupidedDogApplication.getInstance().getWidth((Activity) getContext());
            screenHeight = StupidedDogApplication.getInstance().getHeight((Activity) getContext());
        }
        _urlList = new ArrayList<>();
        _viewMap = new HashMap<>();
        // attachToRoot is true, so the layout's views become children of this view, which is why
        // findViewById can find them next.
        LayoutInflater.from(getContext()).inflate(R.layout.inflate_question_detail_pictures, this, true);
        _viewPager = (MyViewPager) findViewById(R.id.inflate_question_detail_pictures_viewpager);
        adapter = new PicturesViewPagerAdapter();
        _viewPager.setAdapter(adapter);
        _indexTv = (TextView) findViewById(R.id.inflate_question_detail_pictures_index_tv);
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so with three urls the second page reads "2/3".
                _indexTv.setText(position + 1 + "/" + _urlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // while swiping, interpolate this view's height between the current and the next picture
        _viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is in (0, 1] only for the page entering from the right. Its x offset
                // divided by screenWidth gives its index; badgePosition is one less, which is the
                // page currently shown. For example, with a width of 1080 an entering page at x
                // 2160 gives an index of 2 and a badgePosition of 1. Moving from a current height
                // of 600 to a next height of 900 at position 0.5 sets the height to 600 + 300 ×
                // 0.5 = 750. The width takes the current picture's scaled width.
                if (canSaveImage) return;
                if (position <= 0 || position > 1) return;
                int badgePosition = (int) (page.getX() / screenWidth) - 1;
                PictureSize offsetModel = mPictureSizes.get(String.valueOf(badgePosition + 1));
                // No size is stored for the entering picture, so the view keeps its present size.
                if (offsetModel == null) return;
                PictureSize nowModel = mPictureSizes.get(String.valueOf(badgePosition));
                float disHeight = (offsetModel.getScaleHeight() - nowModel.getScaleHeight()) * (1 - position);
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = nowModel.getScaleWidth();
                params.height = (int) (nowModel.getScaleHeight() + disHeight);
                setLayoutParams(params);
                requestLayout();
            }
        });
    }

    /**
     * The urls are copied in and the pages rebuilt from them; the label resets to "1/size" but the
     * pager's current item is not changed here.
     */
    public void setUrlList(ArrayList<String> list) {
        _urlList.clear();
        _urlList.addAll(list);
        // The cached views belong to the old urls, so the cache is dropped. Together with
        // POSITION_NONE, this makes the adapter build every page again.
        _viewMap.clear();
        System.err.println("size: " + list.size());
        _indexTv.setText("1/" + _urlList.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Sizes are computed from each model's height and width, scaled to screenWidth. They are
     * stored under the list index, which must match the url order given to setUrlList.
     */
    public void setPictureList(ArrayList<PictureModel> list) {
        for (int i = 0; i < list.size(); i++) {
            PictureSize pictureSize = PictureSize.caculatePictureSize(list.get(i).height,
                    list.get(i).width, screenWidth);
            mPictureSizes.put(String.valueOf(i), pictureSize);
        }
    }

    /**
     * Returns the cached view for the position, or builds it from the url at that position and
     * caches it.
     */
    private View getPictureView(int position) {
        View v;
        if (_viewMap.containsKey(position)) {
            v = _viewMap.get(position);
        } else {
            v = initNewPictureView(_urlList.get(position), position);
            _viewMap.put(position, v);
        }
        return v;
    }

    private View initNewPictureView(String url, final int position) {
        // The view is inflated against this view for its layout params but not attached; the
        // adapter adds it to the pager.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.inflate_picture, this, false);
        final ImageView imageView = (ImageView) v.findViewById(R.id.inflate_picture_iv);
        final PhotoView pictureIv = (PhotoView) v.findViewById(R.id.inflate_picture_pv);
        if (!canSaveImage) {
            pictureIv.setVisibility(GONE);
            ImageLoader.getInstance().displayImage(url, imageView, StupidedDogApplication.getInstance().commonOptions);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen viewer with the whole url list, starting at the tapped
                    // position.
                    PicturesDisplayActivity.startWithUrlList(getContext(), _urlList, position);
                }
            });
        } else {
            imageView.setVisibility(GONE);
            ImageLoader.getInstance().displayImage(url, pictureIv, StupidedDogApplication.getInstance().commonOptions);
            pictureIv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    // The dialog has a single item, so which is always 0.
                    builder.setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The drawable is null while the image has not loaded yet, and that
                            // case shows the failure toast.
                            BitmapDrawable bmpDrawable = (BitmapDrawable) pictureIv.getDrawable();
                            if (bmpDrawable != null) {
                                Bitmap bmp = bmpDrawable.getBitmap();
                                // Writes the bitmap into MediaStore, then asks the media scanner
                                // to rescan the external storage root. A null uri means nothing
                                // was saved.
                                String uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bmp, "", "");
                                ((Activity) getContext()).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                StupidedDogApplication.getInstance().shortToast(uri != null ? "保存成功" : "保存失败");
                            } else {
                                StupidedDogApplication.getInstance().shortToast("保存失败");
                            }

                        }
                    }).create().show();

                    // Returning true consumes the long press, so no click is also delivered.
                    return true;
                }
            });
        }
        return v;
    }

    /**
     * Only pages built after this call use the new mode, because cached pages keep the mode they
     * were created with.
     */
    public void setSaveImage(boolean saveImage) {
        canSaveImage = saveImage;
    }


    /**
     * Pages come from getPictureView, so the adapter and the view share the url list and the
     * cache.
     */
    class PicturesViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return _urlList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = getPictureView(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in _viewMap, so instantiating this position again re-adds the same
            // view (until setUrlList clears the map).
            container.removeView((View) object);
        }

        // Every page is built again after setUrlList, whose urls may differ at the same position.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the page view itself, as returned by instantiateItem.
            return view == object;
        }
    }

    /**
     * Selecting a different page fires onPageSelected, which updates the index label.
     */
    public void setShowPosition(int position) {
        _viewPager.setCurrentItem(position);
    }
}
