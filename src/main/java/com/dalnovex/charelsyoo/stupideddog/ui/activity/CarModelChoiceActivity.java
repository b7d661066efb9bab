/*
 * Lets the user pick a car model in two steps and returns the choice to the calling activity as a
 * result. First comes a brand list with a letter index bar, then a popup listing that brand's
 * models. onCreate binds the views, including the popup and its list, installs listeners and
 * requests the brand/model tree from NetWorkUtils. The response is posted back through a Handler,
 * parsed into parallel brand and model lists, and turned into an initial-letter index for the side
 * bar. Tapping a brand fills the popup from the matching model list; tapping a model sets
 * RESULT_OK with brand_id, title and model_id and finishes.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.BrandModel;
import com.dalnovex.charelsyoo.stupideddog.model.CarModel;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.BrandAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.CarAdapter;
import com.dalnovex.charelsyoo.stupideddog.utils.FirstLetterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarModelChoiceActivity extends AppCompatActivity {

    private RelativeLayout _toolbarLayout;
    private ImageView _backIv;
    private RecyclerView _brandRecyclerView;
    private com.dalnovex.charelsyoo.stupideddog.ui.control.LetterListView _letterListView;
    private TextView _letterIndexTv;
    private BrandAdapter _brandAdapter;
    private CarAdapter _carAdapter;
    private PopupWindow popupWindow;
    private View popupView;
    private RecyclerView _carRecyclerView;
    private Handler _handler;

    /**
     * _carList.get(i) holds the models of _brandList.get(i), so a brand position from the adapter
     * can index the model list directly.
     */
    private ArrayList<BrandModel> _brandList;
    private ArrayList<ArrayList<CarModel>> _carList;
    /**
     * Maps an upper-case initial letter to the first position in _brandList whose title starts
     * with it; it stays null until the network data has been parsed.
     */
    private HashMap<String , Integer> _indexMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model_choice);
        // Created on the main thread so the network callback can post UI work back to it; it must
        // exist before initLoad sends the request.
        _handler = new Handler();
        // Must run before initLoad, because it creates the popup and _carRecyclerView, which
        // initLoad then configures.
        initFindView();
        initListener();
        initLoad();
    }

    /**
     * 初始化变量
     */
    private void initFindView() {
        _toolbarLayout = (RelativeLayout) findViewById(R.id.act_car_model_toolbar_layout);
        _backIv = (ImageView) findViewById(R.id.act_car_model_back_iv);
        _brandRecyclerView = (RecyclerView) findViewById(R.id.act_car_model_brand_recyclerview);
        _letterListView = (com.dalnovex.charelsyoo.stupideddog.ui.control.LetterListView) findViewById(R.id.act_car_model_letterlistview);
        _letterIndexTv = (TextView) findViewById(R.id.act_car_model_letter_index_tv);
        initPopupwindow();
    }

    /**
     * 初始化Listener
     */
    private void initListener() {
        _backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarModelChoiceActivity.this.finish();
            }
        });

        _letterListView.setOnTouchingLetterChangedListener(new com.dalnovex.charelsyoo.stupideddog.ui.control.LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterEnd() {
                _letterIndexTv.setVisibility(View.GONE);
            }

            @Override
            public void onTouchingLetterChanged(String letter, float x, float y) {
                _letterIndexTv.setVisibility(View.VISIBLE);
                _letterIndexTv.setText(letter);
                // The arrow entry jumps to the top. Any other letter scrolls only when the map
                // exists and contains that letter, so touches before loading, or on letters with
                // no brand, do nothing.
                if (letter.equals("↑")) {
                    _brandRecyclerView.scrollToPosition(0);
                } else {
                    if (_indexMap != null && _indexMap.get(letter) != null) {
                        _brandRecyclerView.scrollToPosition(_indexMap.get(letter));
                    }
                }
            }
        });

    }

    /**
     * 加载数据
     */
    private void initLoad() {
        _brandRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        _brandAdapter = new BrandAdapter();
        _brandRecyclerView.setAdapter(_brandAdapter);
        _brandAdapter.setIndexCallback(brandCallback);

        _carRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        _carAdapter = new CarAdapter();
        _carRecyclerView.setAdapter(_carAdapter);
        _carAdapter.setCallback(carCallback);

        NetWorkUtils.getCarModel(new com.dalnovex.charelsyoo.stupideddog.network.Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                // Posting to the main-thread Handler keeps parsing and adapter updates on the UI
                // thread, whatever thread NetWorkUtils calls back on.
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null array counts as a failed request: a toast is shown and the
                            // screen closes. A non-"0" status below only shows the toast and keeps
                            // the screen open.
                            if (strings == null) {
                                StupidedDogApplication.getInstance().shortToast("查询车型失败，请重试");
                                CarModelChoiceActivity.this.finish();
                                return;
                            }
                            // Status "0" in element 0 means success. Element 2 is a JSON array of
                            // brands, each with id, title, icon and a nested model array that is
                            // re-parsed from its string form.
                            if (strings[0].equals("0")) {
                                _brandList = new ArrayList<>();
                                _carList = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(strings[2]);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject brandObj = jsonArray.getJSONObject(i);
                                    int brandId = brandObj.getInt("id");
                                    String brandTitle = brandObj.getString("title");
                                    String brandIcon = brandObj.getString("icon");
                                    _brandList.add(new BrandModel(brandId,brandTitle,brandIcon));

                                    JSONArray carArray = new JSONArray(brandObj.getString("model"));
                                    ArrayList<CarModel> carArrayList = new ArrayList<>();
                                    for (int j = 0; j < carArray.length(); j++) {
                                        JSONObject carObj = carArray.getJSONObject(j);
                                        int carId = carObj.getInt("id");
                                        int car_brand_id = carObj.getInt("brand_id");
                                        String carTitle = carObj.getString("title");
                                        String carIcon = carObj.getString("icon");
                                        carArrayList.add(new CarModel(carId,car_brand_id,carTitle,carIcon));
                                    }

                                    _carList.add(carArrayList);
                                }
                                // The server order must be reversed on both lists; otherwise brand
                                // position i would open another brand's models.
                                Collections.reverse(_brandList);
                                Collections.reverse(_carList);
                                initIndexMap();
                                _brandAdapter.setData(_brandList,_indexMap);
                            } else {
                                StupidedDogApplication.getInstance().shortToast("查询车型失败，请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StupidedDogApplication.getInstance().shortToast("查询车型失败，请重试");
                        }

                    }
                });
            }
        });
    }

    /**
     * Walks the brands from last to first, so an earlier brand overwrites a later one with the
     * same letter. For titles starting A, A, B at positions 0, 1, 2, the walk puts B to 2, then A
     * to 1, then A to 0, leaving A at 0 and B at 2. An empty title makes substring throw, and the
     * caller's catch reports that as a failed load.
     */
    private void initIndexMap() {
        _indexMap = new HashMap<>();
        for (int i = _brandList.size() - 1; i >= 0 ; i--) {
            String carIndex = FirstLetterUtil.getFirstLetter(_brandList.get(i).title().substring(0,1)).toUpperCase();
            _indexMap.put(carIndex,i);
        }
    }


    /**
     * 车型点击后回调
     */
    private com.dalnovex.charelsyoo.stupideddog.network.Callback<CarModel> carCallback = new com.dalnovex.charelsyoo.stupideddog.network.Callback<CarModel>() {
        @Override
        public void callback(CarModel carModel) {
            // The popup is open when a model is tapped, so this toggle closes it before the
            // activity finishes.
            showCarPopupWindow();
            // The intent only carries the result back to the caller's onActivityResult; the class
            // it names is not started.
            CarModelChoiceActivity.this.setResult(RESULT_OK,new Intent(CarModelChoiceActivity.this, com.dalnovex.charelsyoo.stupideddog.ui.activity.SearchUserModelActivity.class).putExtra("brand_id",carModel.brand_id()).putExtra("title",carModel.title()).putExtra("model_id",carModel.id()));
            finish();
        }
    };

    /**
     * 品牌点击后回调
     */
    private com.dalnovex.charelsyoo.stupideddog.network.Callback<Integer> brandCallback = new com.dalnovex.charelsyoo.stupideddog.network.Callback<Integer>() {
        @Override
        public void callback(Integer position) {
            // The tapped brand's models are loaded into the popup list, then the shared toggle
            // shows the popup.
            _carAdapter.setData(_carList.get(position));
            showCarPopupWindow();
        }
    };

    /**
     * 初始化popup小控件
     */
    private void initPopupwindow() {

        // Inflated without a parent because the view belongs to the PopupWindow; its RecyclerView
        // is captured here so initLoad can set it up.
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_car, null);

        _carRecyclerView = (RecyclerView) popupView.findViewById(R.id.popupwindow_car_recyclerview);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // Focus, outside touch and a background drawable together let a back press or a touch
        // outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 车型选择PopupWindow的展现与收回
     */
    private void showCarPopupWindow() {
        // Toggles rather than always showing, so a call while the popup is open dismisses it. The
        // x offset is 300 multiplied by getDensity; a density of 2.0 gives 600 px right of the
        // toolbar's left edge, and y 0 places the popup just below the toolbar.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            //以下拉的方式显示，并且可以设置显示的位置
            popupWindow.showAsDropDown(_toolbarLayout,(int) (StupidedDogApplication.getInstance().getDensity(this) * 300),0);
        }
    }
}
