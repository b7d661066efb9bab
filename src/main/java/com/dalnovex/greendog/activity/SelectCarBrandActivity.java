/*
 * Loads car brands from the server into a letter-indexed fast-scroll list, and on a tap either
 * returns the brand to the caller or moves on to choosing a model. The mode is fixed at launch:
 * open4Result adds an extra that onCreate reads into mStartForResult. Before reaching the adapter,
 * the server list is expanded with a header row for each new letter. The screen also finishes on
 * ExperienceChangedEvent, and in browse mode it clears the publish-experience cache when
 * destroyed.
 */
package com.dalnovex.greendog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.SelectCarBrandAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.event.ExperienceChangedEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.CarBrandModel;
import com.dalnovex.greendog.util.Constant;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class SelectCarBrandActivity extends BaseAppCompatActivity implements IEventBus {

    /**
     * Intent extra marking result mode; when it is absent the screen runs in browse mode.
     */
    private static String EXTRA_START_FOR_RESULT = "extra_start_for_result";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.index_recycler_view)
    IndexFastScrollRecyclerView indexRecyclerView;

    private boolean mStartForResult = false;

    public static void open(Context context) {
        Intent intent = new Intent(context, SelectCarBrandActivity.class);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity to start for a result, so passing any other Context throws
     * ClassCastException.
     */
    public static void open4Result(Context context, int requestCode) {
        Intent intent = new Intent(context, SelectCarBrandActivity.class);
        intent.putExtra(EXTRA_START_FOR_RESULT, true);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_brand);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mStartForResult = getIntent().getBooleanExtra(EXTRA_START_FOR_RESULT, false);

        reqData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear; the up arrow is
        // handled by the superclass.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void reqData() {
        // Success with empty data only toasts no_data and leaves the list as it was; a relogin
        // response toasts and closes the screen.
        Subscription s = apiService.getCarBrand(ApiParams.getCarBrandParams()).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            setupListData(response.getData());
                        } else {
                            showToast(R.string.no_data);
                        }
                    } else if (response.needRelogin()) {
                        showToast(R.string.please_login);
                        finish();
                    } else {
                        showToast(response.getErrmsg());
                    }
                }, throwable -> {
                    dismissProgress();
                    NetworkError.showException(this, throwable);
                });
        addSubscription(s);
    }

    private void setupListData(List<CarBrandModel.BrandBean> listData) {
        List<CarBrandModel.BrandBean> brandList = new ArrayList<>();
        List<String> letterList = new ArrayList<String>(26);
        // A header is added only the first time a letter is seen, so the input must be grouped by
        // letter: [A1, A2, B1] becomes [headerA, A1, A2, headerB, B1], while interleaved letters
        // such as A, B, A would put the second A under B. The 26 is only an initial capacity.
        for (CarBrandModel.BrandBean brandBean : listData) {
            final String letter = brandBean.getLetter();
            if (!letterList.contains(letter)) {
                letterList.add(letter);

                // letter section header
                CarBrandModel.BrandBean title = new CarBrandModel.BrandBean();
                // A header row is a BrandBean that carries only item type 1 and its letter.
                title.setItemType(1);
                title.setLetter(letter);
                brandList.add(title);
            }
            brandList.add(brandBean);
        }
        indexRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        indexRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_color_1).size(1).build());
        indexRecyclerView.setAdapter(new SelectCarBrandAdapter(this, brandList));

        // Index bar styling is applied after the adapter is set, and the list is made visible
        // last.
        indexRecyclerView.setIndexTextSize(12);
        indexRecyclerView.setIndexBarColor("#FFFFFF");
        indexRecyclerView.setIndexBarCornerRadius(2);
        indexRecyclerView.setIndexBarTransparentValue(0);
        indexRecyclerView.setIndexbarMargin(0);
        indexRecyclerView.setIndexbarWidth(40);
        indexRecyclerView.setPreviewPadding(0);
        indexRecyclerView.setIndexBarTextColor("#999999");

        indexRecyclerView.setVisibility(View.VISIBLE);
    }

    public void clickBrand(View v) {
        // Views whose tag is missing or is not a BrandBean are ignored.
        if (v.getTag(R.string.tag_obj) != null && v.getTag(R.string.tag_obj) instanceof CarBrandModel.BrandBean) {
            CarBrandModel.BrandBean brandBean = (CarBrandModel.BrandBean) v.getTag(R.string.tag_obj);
            if (mStartForResult) {
                Intent intent = new Intent();
                // In result mode the brand title and id go back as extras, and the screen finishes
                // with RESULT_OK.
                intent.putExtra(Constant.EXTRA_BRAND, brandBean.getTitle());
                intent.putExtra(Constant.EXTRA_BRAND_ID, brandBean.getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // In browse mode the whole bean is passed on to model selection.
                SelectCarModelActivity.open(this, brandBean);
            }
        }
    }

    @Subscribe
    public void onEvent(ExperienceChangedEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The publish-experience cache is cleared only in browse mode; in result mode the caller
        // keeps it.
        if (!mStartForResult) {
            Preference.setPublishExperienceCache(null);
        }
        super.onDestroy();
    }
}
