/*
 * Shows the car models of one brand as a three-column grid and passes the chosen model on to the
 * experience publishing screen. open() puts the brand into the intent, and onCreate reads it back
 * and calls reqData. On success, reqData hands the list to setupListData. A tapped grid cell
 * carries its model in a view tag, which clickModel reads to open ExperiencePublishActivity with
 * the brand id and model id. The screen finishes itself when an ExperienceChangedEvent arrives.
 */
package com.dalnovex.greendog.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.adapter.SelectCarModelAdapter;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.event.ExperienceChangedEvent;
import com.dalnovex.greendog.listener.IEventBus;
import com.dalnovex.greendog.model.CarBrandModel;
import com.dalnovex.greendog.model.CarModelModel;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;
import com.dalnovex.greendog.view.recyclerview.divider.GridItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;

public class SelectCarModelActivity extends BaseAppCompatActivity implements IEventBus {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Brand read from the "brand_bean" extra. reqData and clickModel both read its id, so it must
     * be set before either runs.
     */
    private CarBrandModel.BrandBean selectedBrand;

    /**
     * The key "brand_bean" must match the one onCreate reads back with getSerializableExtra.
     */
    public static void open(Context context,CarBrandModel.BrandBean model){
        Intent intent = new Intent(context,SelectCarModelActivity.class);
        intent.putExtra("brand_bean", model);
        context.startActivity(intent);
    }

    private SelectCarModelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_model);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectedBrand = (CarBrandModel.BrandBean) getIntent().getSerializableExtra("brand_bean");
        reqData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar gets no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Requests the models of selectedBrand. A successful response with a non-empty list fills the
     * grid. A successful response whose list is null or empty shows the no-data toast, and a
     * failed response shows the server's error message.
     */
    private void reqData() {
        Subscription s = apiService.getCarModel(ApiParams.getCarModelParams(selectedBrand.getId()))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                            if (response.isSuccess()) {
                                if (response.getData() != null && response.getData().size() > 0) {
                                    setupListData(response.getData());
                                } else {
                                    showToast(R.string.no_data);
                                }
                            } else {
                                showToast(response.getErrmsg());
                            }
                        },
                        throwable -> {
                            dismissProgress();
                            NetworkError.showException(this, throwable);
                        });
        addSubscription(s);
    }

    /**
     * Only the first call creates the adapter, the layout manager and the item decoration. Later
     * calls swap the data into the existing adapter, so the decoration is never added twice.
     */
    private void setupListData(List<CarModelModel.ModelBean> listData) {
        if (adapter == null) {
            adapter = new SelectCarModelAdapter(this, listData);
            recyclerView.setLayoutManager(new GridLayoutManager(this,3));
            recyclerView.addItemDecoration(new GridItemDecoration(this,R.dimen.view_space_tiny));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setListData(listData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores views whose tag under R.string.tag_obj is missing or is not a model, so only tagged
     * grid cells start publishing.
     */
    public void clickModel(View v){
        if(v.getTag(R.string.tag_obj) != null
                && v.getTag(R.string.tag_obj) instanceof CarModelModel.ModelBean){
            CarModelModel.ModelBean item = (CarModelModel.ModelBean) v.getTag(R.string.tag_obj);
            ExperiencePublishActivity.open(this,selectedBrand.getId(), item.getId());
        }
    }

    /**
     * Finishing here takes the picker off the back stack once an experience has changed.
     */
    @Subscribe
    public void onEvent(ExperienceChangedEvent event) {
        finish();
    }
}
