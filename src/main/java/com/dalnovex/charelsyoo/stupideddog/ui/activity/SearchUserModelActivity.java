/*
 * Collects user-search filters (sex, status, city and car brand) and returns them to the calling
 * screen as result extras. onCreate binds the views, attaches the listeners, then reads the status
 * id/label pairs from the launching intent and requests the city list over the network. Sex and
 * status rows act as single-choice groups that store a numeric code. The city comes from a
 * province/city popup with two wheels, and the brand comes back from CarModelChoiceActivity
 * through onActivityResult. Confirm sends only the filters whose stored value is non-zero, so 0
 * means no filter.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.model.CityModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUserModelActivity extends AppCompatActivity {

    private TextView _cancel_tv;
    private TextView _confirm_tv;

    //    性别
    private RelativeLayout _sex_none_rl;
    private RelativeLayout _sex_male_rl;
    private RelativeLayout _sex_female_rl;
    //    状态
    private RelativeLayout _status_none_rl;
    private RelativeLayout _status_have_rl;
    private RelativeLayout _status_buy_rl;
    private RelativeLayout _status_sale_rl;
    private RelativeLayout _status_common_rl;

    private TextView _city_tv;
    private TextView _car_tv;

    // 记录查询条件
    private int _sex = 0;
    /**
     * Each of these codes stays 0 until the user picks a value, and confirm sends only the
     * non-zero ones. _status is the id looked up in statusList, _city is the id of the confirmed
     * city, and _brand_id is the id returned by the car screen.
     */
    private int _status;
    private int _city;
    private String _cityString = "";
    private int _brand_id;

    /**
     * Pairs of {id, label} built in initLoad from the launching intent; statusListener searches
     * this list by label.
     */
    private ArrayList<String[]> statusList;
    /**
     * Parallel lists filled by initCityData: the province title at index i and the cities at
     * _cityList index i belong together, so both wheels can share one index.
     */
    private ArrayList<String> _procinceTitleList;
    private ArrayList<ArrayList<CityModel>> _cityList;

    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Index of the province currently on the province wheel. The city wheel's listener reads it to
     * know which province's list its own index refers to, and it starts at 0 to match the wheel's
     * initial position.
     */
    private int province_index;
    /**
     * Pending choice shown on the wheels but not yet confirmed; only the popup's confirm button
     * copies it into _city and _cityString. _show_city_String stays null until the popup is first
     * opened.
     */
    private int _show_city_id;
    private String _show_city_String;

    /**
     * Order matters here: the views must be found before listeners are attached to them, and
     * initLoad runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_model);

        initFindView();
        initListener();
        initLoad();
    }

    private void initFindView() {
        _cancel_tv = (TextView) findViewById(R.id.act_search_usermodel_cancel_tv);
        _confirm_tv = (TextView) findViewById(R.id.act_search_usermodel_confirm_tv);

        //    性别
        _sex_none_rl = (RelativeLayout) findViewById(R.id.act_search_usermodel_sex_none_rl);
        _sex_male_rl = (RelativeLayout) findViewById(R.id.act_search_usermodel_sex_male_rl);
        _sex_female_rl = (RelativeLayout) findViewById(R.id.act_search_usermodel_sex_female_rl);
        //    状态
        _status_none_rl = (RelativeLayout) findViewById(R.id.act_search_usermodel_status_none_rl);
        _status_have_rl = (RelativeLayout) findViewById(R.id.act_search_usermodel_status_have_rl);
        _status_buy_rl = (RelativeLayout) findViewById(R.id.act_search_usermodel_status_buy_rl);
        _status_sale_rl = (RelativeLayout) findViewById(R.id.act_search_usermodel_status_sale_rl);
        _status_common_rl = (RelativeLayout) findViewById(R.id.act_search_usermodel_status_common_rl);
//    城市
        _city_tv = (TextView) findViewById(R.id.act_search_usermodel_city_tv);
//      车型
        _car_tv = (TextView) findViewById(R.id.act_search_usermodel_car_tv);

        // Both groups start with their none row selected, matching the initial _sex and _status of
        // 0.
        _sex_none_rl.setSelected(true);
        _status_none_rl.setSelected(true);
    }

    private void initListener() {

        // Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // filters.
        _cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        _confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // 性别选择
        _sex_none_rl.setOnClickListener(sexListener);
        _sex_male_rl.setOnClickListener(sexListener);
        _sex_female_rl.setOnClickListener(sexListener);

        _status_none_rl.setOnClickListener(statusListener);
        _status_have_rl.setOnClickListener(statusListener);
        _status_buy_rl.setOnClickListener(statusListener);
        _status_sale_rl.setOnClickListener(statusListener);
        _status_common_rl.setOnClickListener(statusListener);
        _city_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to pick until initCityData has loaded the cities.
                if (_cityList == null) {
                    return;
                }
                // On first open, preselects the first city of the first province, matching the
                // wheels' initial position 0. Later opens keep the choice the wheels still show.
                // This needs at least one province with at least one city.
                if (_show_city_String == null) {
                    _show_city_id = _cityList.get(0).get(0).id();
                    _show_city_String = _cityList.get(0).get(0).title();
                }
                showCityPopupWindow(v);
            }
        });

        _car_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 is the one onActivityResult checks before it reads the chosen
                // brand.
                startActivityForResult(new Intent(v.getContext(), CarModelChoiceActivity.class), 200);
            }
        });
    }

    /**
     * Created as a field initializer during construction, so it already exists when initListener
     * attaches it. The view fields it touches are dereferenced only on click, after initFindView
     * has set them. Each case stores its code (0 none, 1 male, 2 female) and leaves only the
     * tapped row selected.
     */
    private View.OnClickListener sexListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.act_search_usermodel_sex_none_rl:
                    _sex = 0;
                    _sex_none_rl.setSelected(true);
                    _sex_male_rl.setSelected(false);
                    _sex_female_rl.setSelected(false);
                    break;
                case R.id.act_search_usermodel_sex_male_rl:
                    _sex = 1;
                    _sex_none_rl.setSelected(false);
                    _sex_male_rl.setSelected(true);
                    _sex_female_rl.setSelected(false);
                    break;
                case R.id.act_search_usermodel_sex_female_rl:
                    _sex = 2;
                    _sex_none_rl.setSelected(false);
                    _sex_male_rl.setSelected(false);
                    _sex_female_rl.setSelected(true);
                    break;
            }
        }
    };

    /**
     * Leaves only the tapped row selected and takes that row's label, then looks the label up in
     * statusList to get the numeric id.
     */
    private View.OnClickListener statusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String status = null;
            switch (v.getId()) {
                case R.id.act_search_usermodel_status_none_rl:
                    status = "";
                    _status_none_rl.setSelected(true);
                    _status_have_rl.setSelected(false);
                    _status_buy_rl.setSelected(false);
                    _status_sale_rl.setSelected(false);
                    _status_common_rl.setSelected(false);
                    break;
                case R.id.act_search_usermodel_status_have_rl:
                    status = "有";
                    _status_none_rl.setSelected(false);
                    _status_have_rl.setSelected(true);
                    _status_buy_rl.setSelected(false);
                    _status_sale_rl.setSelected(false);
                    _status_common_rl.setSelected(false);
                    break;
                case R.id.act_search_usermodel_status_buy_rl:
                    status = "买";
                    _status_none_rl.setSelected(false);
                    _status_have_rl.setSelected(false);
                    _status_buy_rl.setSelected(true);
                    _status_sale_rl.setSelected(false);
                    _status_common_rl.setSelected(false);
                    break;
                case R.id.act_search_usermodel_status_sale_rl:
                    status = "售";
                    _status_none_rl.setSelected(false);
                    _status_have_rl.setSelected(false);
                    _status_buy_rl.setSelected(false);
                    _status_sale_rl.setSelected(true);
                    _status_common_rl.setSelected(false);
                    break;
                case R.id.act_search_usermodel_status_common_rl:
                    status = "拼";
                    _status_none_rl.setSelected(false);
                    _status_have_rl.setSelected(false);
                    _status_buy_rl.setSelected(false);
                    _status_sale_rl.setSelected(false);
                    _status_common_rl.setSelected(true);
                    break;
            }

            // _status is reset to 0 on every pass, so it ends as the id of the first pair whose
            // label matches, or 0 if no pair matches. For example, with the pairs {"7", "买"} and
            // {"9", "售"}, tapping the 售 row gives _status 9.
            for (String[] array : statusList) {
                _status = 0;
                if (status.equals(array[1])) {
                    _status = Integer.valueOf(array[0]);
                    break;
                }

            }
        }
    };

    private void initLoad() {

        // The "status" extra is a flat list read two at a time, id then label. It needs at least
        // eight entries, and any entries past the eighth are ignored. For example, ["7", "买", "9",
        // "售", ...] becomes the pairs {"7", "买"} and {"9", "售"}.
        ArrayList<String> intentList = getIntent().getStringArrayListExtra("status");
        statusList = new ArrayList<>();
        statusList.add(new String[]{intentList.get(0), intentList.get(1)});
        statusList.add(new String[]{intentList.get(2), intentList.get(3)});
        statusList.add(new String[]{intentList.get(4), intentList.get(5)});
        statusList.add(new String[]{intentList.get(6), intentList.get(7)});


        // The city data arrives later through a callback; until it does, _cityList stays null and
        // the city row ignores taps.
        initCityData();

    }

    /**
     * Returns the filters through setResult, adding each key only when its filter holds a non-zero
     * value.
     */
    private void confirm() {
        Intent i = new Intent(this, MainFrameActivity.class);
        if (_sex != 0) i.putExtra("sex", _sex);
        if (_status != 0) i.putExtra("status_id", _status);
        if (_city != 0) i.putExtra("city_id", _city);
        if (_brand_id != 0) i.putExtra("brand_id", _brand_id);
        setResult(RESULT_OK, i);
        finish();
    }

    private void initCityData() {
        // The callback receives a String array in which element 0 must be "0" for success and
        // element 2 holds the province JSON. Null or any other code returns without building the
        // lists.
        NetWorkUtils.getCity(new Callback<String[]>() {
            @Override
            public void callback(String[] strings) {
                if (strings == null || !strings[0].equals("0")) {
//                    找不到城市信息

                    return;

                }
                try {
                    _procinceTitleList = new ArrayList<>();
                    _cityList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(strings[2]);

                    // Each province object has a title and a city field whose string value is
                    // itself a JSON array of objects carrying id, province_id and title. The title
                    // and the city list are added together after all of that province's cities
                    // parse, which keeps the two lists the same length.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String provinceTitle = object.getString("title");
                        ArrayList<CityModel> cList = new ArrayList<>();
                        JSONArray cityJsonArray = new JSONArray(object.getString("city"));
                        for (int j = 0; j < cityJsonArray.length(); j++) {
                            JSONObject cityObject = cityJsonArray.getJSONObject(j);
                            int id = cityObject.getInt("id");
                            int province_id = cityObject.getInt("province_id");
                            String city_title = cityObject.getString("title");
                            cList.add(new CityModel(id, province_id, city_title));

                        }
                        _procinceTitleList.add(provinceTitle);
                        _cityList.add(cList);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the popup on the first call and reuses it afterwards. Each call then toggles it: a
     * call while it is showing dismisses it.
     */
    private void showCityPopupWindow(View view) {
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_city, null);
            final LoopView provinceLoopView = (LoopView) popupView.findViewById(R.id.popwindow_province_loopview);
            final LoopView cityLoopView = (LoopView) popupView.findViewById(R.id.popwindow_city_loopview);
//            第一个坐标
            provinceLoopView.setInitPosition(0);
            cityLoopView.setInitPosition(0);
            // Choosing a province rebuilds the city wheel from that province's cities and moves
            // the pending choice to the first city, because the reset wheel now shows index 0. The
            // get(0) needs every province to have at least one city.
            provinceLoopView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    province_index = index;
                    ArrayList<String> cityArray = new ArrayList<>();

                    for (CityModel cityModel: _cityList.get(index)) {
                        cityArray.add(cityModel.title());
                    }
                    // Runs before setItems so the new city list does not inherit the previous
                    // province's scroll offset.
                    setLoopViewCurrentPosition(cityLoopView);
                    cityLoopView.setItems(cityArray);

                    _show_city_id = _cityList.get(province_index).get(0).id();
                    _show_city_String = _cityList.get(province_index).get(0).title();


                }
            });

            // The index refers to the city list of the province last chosen on the province wheel,
            // as held in province_index.
            cityLoopView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                        _show_city_id = _cityList.get(province_index).get(index).id();
                        _show_city_String = _cityList.get(province_index).get(index).title();
                }
            });

            // The wheels are filled from the lists as they stand on the first open. The popup is
            // never rebuilt, so later changes to the lists do not reach it.
            provinceLoopView.setItems(_procinceTitleList);
            ArrayList<String> firstcityArray = new ArrayList<>();
            for (CityModel cityModel: _cityList.get(0)) {
                firstcityArray.add(cityModel.title());
            }
            cityLoopView.setItems(firstcityArray);

            TextView cancelTv = (TextView) popupView.findViewById(R.id.popwindow_city_cancel_tv);
            TextView confirmT = (TextView) popupView.findViewById(R.id.popwindow_city_confirm_tv);

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel leaves _city as it was; the pending choice stays with the wheels.
                    popupWindow.dismiss();
                }
            });

            // Only here does the pending choice become the city filter that confirm sends, and the
            // city row's text is updated to match.
            confirmT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    _city = _show_city_id;
                    _cityString = _show_city_String;

                    _city_tv.setText(_cityString);

                }
            });
            popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Shown at the bottom of the window that holds view, full width and as tall as its
            // content, as set when the popup was constructed.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        }

    }

    // Resets the LoopView's private scroll state so a new item list starts at the top
    private void setLoopViewCurrentPosition(LoopView v) {
        // The reflection depends on LoopView declaring fields with exactly these names. If a
        // lookup or set fails, the exception is printed and the wheel keeps its current scroll
        // state.
        try {
            Class loopViewClass = v.getClass();
            Field fieldScrollY = loopViewClass.getDeclaredField("totalScrollY");
            Field fieldOffset = loopViewClass.getDeclaredField("mOffset");
            fieldScrollY.setAccessible(true);
            fieldOffset.setAccessible(true);
            fieldScrollY.set(v, 0);
            fieldOffset.set(v, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with request code 200, which comes from the car screen, updates the
        // brand. A missing brand_id extra gives 0, which confirm treats as no brand filter.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 200:
                    _brand_id = data.getIntExtra("brand_id",0);
                    _car_tv.setText(data.getStringExtra("title"));
            }

        }
    }
}
