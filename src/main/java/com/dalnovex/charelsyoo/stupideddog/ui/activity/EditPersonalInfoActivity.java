/*
 * Lets the user edit a profile (avatar, nickname, sex, status, car model and city) and save it to
 * the server. onCreate wires the views, then starts a city-list request and a request for the
 * current profile, whose callback fills the form and sets the view tags that the save button's
 * checks read. Choices from dialogs, the car chooser activity, the photo picker and the city popup
 * land in fields such as _status, _brand_id, _city and thumb. Saving runs postAvatar, which
 * uploads a local avatar as a square JPEG thumbnail when needed. It then runs postUserInfo, which
 * sends the fields and, on success, opens the main screen and broadcasts a refresh.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.CityModel;
import com.dalnovex.charelsyoo.stupideddog.model.ImageModel;
import com.dalnovex.charelsyoo.stupideddog.model.MineInfoModel;
import com.dalnovex.charelsyoo.stupideddog.model.UserData;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUrl;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.control.CircleImageView;
import com.dalnovex.charelsyoo.stupideddog.ui.fragment.MyFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 编辑个人信息
 */
public class EditPersonalInfoActivity extends AppCompatActivity {

    private ImageView BackIv;
    private TextView PostTv;
    private CircleImageView AvatarIv;
    private TextView SetAvatarTV;
    private EditText UsernameTv;
    private TextView UserSexTv;
    private TextView UserStateTv;
    private TextView UserCarTv;
    private TextView UserCityTv;
    /**
     * The index of the chosen label is the sex value sent to the server, so the order fixes the
     * values 0, 1 and 2.
     */
    private String[] _sexArray = {"保密", "男", "女"};
    /**
     * The status id is 4 minus the label's index, so "有" is 4 and "拼" is 1; 0 is left to mean no
     * status chosen.
     */
    private String[] _stateArray = {"有", "买", "售", "拼"};
    /**
     * Index into _sexArray, set by the dialog or by the loaded profile; postUserInfo derives the
     * sent value from the label text instead.
     */
    private int _sex;
    /**
     * Stays 0 until a status is picked or loaded, and the save check refuses 0.
     */
    private int _status;
    /**
     * Set only from the car chooser result; while it is 0, the brand and model ids are left out of
     * the save request.
     */
    private long _brand_id;
    private long _model_id;
    private AlertDialog avatarListener;
    /**
     * Holds either a local file path from the photo picker or a full URL beginning with
     * NetWorkUrl.pictureUrl; postAvatar tells them apart by that prefix. It is set along with
     * SetAvatarTV's tag whenever a picture is picked or loaded.
     */
    private String thumb;
    private ProgressDialog _progressDialog;
    //城市选择器
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Province titles for the province wheel; _cityList holds each province's cities at the same
     * index. Both stay null until initCityData succeeds.
     */
    private ArrayList<String> _procinceTitleList;
    private ArrayList<ArrayList<CityModel>> _cityList;
    private String _cityString;
    /**
     * Confirmed city id; 0 means no city was confirmed in the popup, so no city or province ids
     * are sent.
     */
    private long _city;
    /**
     * Position last selected on the province wheel, used to look up cities while scrolling and to
     * derive province_id on save.
     */
    private int province_index;
    /**
     * City currently on the wheel but not yet confirmed; only the confirm button copies it into
     * _city.
     */
    private long _show_city_id;
    private String _show_city_String;
    private ImageCaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personalinfo);
        // Views must be found before listeners attach and before the profile callback writes into
        // them.
        initFindView();
        initListener();
        // Both requests are asynchronous; the city popup returns early until the city list has
        // arrived.
        initCityData();
        initMineModel();
    }

    private void initFindView() {
        BackIv = (ImageView) findViewById(R.id.act_editinfo_back_iv);
        PostTv = (TextView) findViewById(R.id.act_editinfo_post_tv);
        AvatarIv = (CircleImageView) findViewById(R.id.act_editinfo_avatar_iv);
        SetAvatarTV = (TextView) findViewById(R.id.act_editinfo_set_avatar_tv);
        UsernameTv = (EditText) findViewById(R.id.act_editinfo_username_tv);
        UserSexTv = (TextView) findViewById(R.id.act_editinfo_user_sex_tv);
        UserStateTv = (TextView) findViewById(R.id.act_editinfo_user_state_tv);
        UserCarTv = (TextView) findViewById(R.id.act_editinfo_user_car_tv);
        UserCityTv = (TextView) findViewById(R.id.act_editinfo_user_city_tv);
    }

    private void initListener() {
        BackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PostTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tag is set by the photo picker or the loaded profile, so a null or
                // empty tag means there is no avatar yet.
                if (SetAvatarTV.getTag() == null || SetAvatarTV.getTag().equals("")) {
                    StupidedDogApplication.getInstance().shortToast("请设置头像");
                    return;
                }
                if (UsernameTv.getText().toString().equals("")) {
                    StupidedDogApplication.getInstance().shortToast("请填写姓名");
                    return;
                }
                if (_status == 0) {
                    StupidedDogApplication.getInstance().shortToast("请填写状态");
                    return;
                }
                // The car and city checks look only at tags, which the loaded profile also sets,
                // so a profile that already has them passes even while _brand_id and _city are
                // still 0.
                if (UserCarTv.getTag() == null) {
                    StupidedDogApplication.getInstance().shortToast("请选择车型");
                    return;
                }
                if (UserCityTv.getTag() == null) {
                    StupidedDogApplication.getInstance().shortToast("请选择省份和城市");
                    return;
                }
                postAvatar();
            }
        });
        AvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAvatar();
            }
        });
        UserSexTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex();
            }
        });
        UserStateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog();
            }
        });
        UserCarTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), CarModelChoiceActivity.class);
                // Request code 200 is what onActivityResult matches to read brand_id, model_id and
                // title.
                startActivityForResult(i, 200);
            }
        });
        UserCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPopupWindow(v);
            }
        });
        UsernameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims leading and trailing spaces as the user types. setText fires this callback
                // again with trimmed text, which equals its own trim, so it stops after one round;
                // for example, " Tom" becomes "Tom".
                if (!s.toString().equals(s.toString().trim())) {
                    UsernameTv.setText(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void postAvatar() {
        //检查是否需要更新头像
        if (!thumb.contains(NetWorkUrl.pictureUrl)) {
            showProgressDialog();
            // The picture is first cropped to a square JPEG next to the original, and that file's
            // path is uploaded.
            NetWorkUtils.otherUploadPic(getThumbBitmap(SetAvatarTV.getTag().toString()), new Callback<String[]>() {
                @Override
                public void callback(final String[] strings) {
                    // Posting to a view runs the handling on the UI thread, where toasts, dialogs
                    // and views may be touched.
                    AvatarIv.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // strings holds a result code and a message and, when the code is
                                // "0", a JSON image object; the message is shown whatever the
                                // code.
                                StupidedDogApplication.getInstance().shortToast("头像" + strings[1]);
                                String thumbUrl = "";
                                if (strings[0].equals("0")) {
                                    JSONObject obj = new JSONObject(strings[2]);
                                    ImageModel img = new ImageModel(obj);
                                    thumbUrl = img.thumb;
                                    // thumb now holds the uploaded picture's full URL, so if the
                                    // profile save fails, the next press takes the else branch and
                                    // reuses it instead of uploading again.
                                    thumb = NetWorkUrl.pictureUrl + img.thumb;
                                }
                                // An empty or literal "null" path means the upload gave nothing
                                // usable and the user must pick again; any JSON or index error
                                // leads to the same message below.
                                if (thumbUrl.equals("") || thumbUrl.equals("null")) {
                                    dismissProgressDialog();
                                    StupidedDogApplication.getInstance().shortToast("请重新选择头像");
                                    return;
                                }
                                postUserInfo(thumbUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                                StupidedDogApplication.getInstance().shortToast("请重新选择头像");
                            }
                        }
                    });
                }
            });
        } else {
            // Strips the prefix to get the server-relative path, for example pictureUrl +
            // "a/b.jpg" gives "a/b.jpg", which is the form postUserInfo sends.
            String imgUrl = thumb.substring(NetWorkUrl.pictureUrl.length());
            if (imgUrl.equals("") || imgUrl.equals("null")) {
                StupidedDogApplication.getInstance().shortToast("请重新选择头像");
                return;
            }
            showProgressDialog();
            postUserInfo(imgUrl);
        }
    }

    /**
     * Maps a shown label back to its index; text not in _sexArray, such as an empty label, counts
     * as 0.
     */
    private int getSex(String sexLabel) {
        for (int i = 0; i < _sexArray.length; i++) {
            if (_sexArray[i].equals(sexLabel))
                return i;
        }
        return 0;
    }

    private void postUserInfo(String thumb) {
        // Each entry is a name/value pair; avatar, nickname and sex are always sent, and the other
        // fields only when chosen.
        ArrayList<String[]> list = new ArrayList<>();
        list.add(new String[]{"avatar", thumb});
        list.add(new String[]{"nickname", UsernameTv.getText().toString()});
        // sex is taken from the shown label, so a value loaded from the profile and one chosen in
        // the dialog are sent the same way.
        list.add(new String[]{"sex", getSex(UserSexTv.getText().toString()) + ""});
        if (_status != 0) {
            list.add(new String[]{"status_id", _status + ""});
        }
        if (_city != 0) {
            list.add(new String[]{"city_id", _city + ""});
            //取当前省份_cityList的第一项的省份id
            int province_id = _cityList.get(province_index).get(0).province_id();
            list.add(new String[]{"province_id", province_id + ""});
        }
        if (_brand_id != 0) {
            list.add(new String[]{"brand_id", _brand_id + ""});
            // The model id goes with the brand id; both come from the same chooser result.
            list.add(new String[]{"model_id", _model_id + ""});
        }
        NetWorkUtils.MyModify(list, new DoubleCallback<String, String>() {
            @Override
            public void callback(final String code, final String msg) {
                AvatarIv.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // Code "0" is success: the profile is marked complete, the main screen
                        // opens, this screen closes and MyFragment is told to refresh. Any other
                        // code shows the server message and leaves the form open for another try.
                        if (code.equals("0")) {
                            StupidedDogApplication.getInstance().shortToast("保存成功");
                            UserData.getInstance().setComplte();
                            Intent i = new Intent(AvatarIv.getContext(), MainFrameActivity.class);
                            AvatarIv.getContext().startActivity(i);
                            finish();
                            sendBroadcast(new Intent(MyFragment.REFRESH_ACTION));
                            return;
                        }
                        StupidedDogApplication.getInstance().shortToast(msg);
                    }
                });
            }
        });
    }

    private void setAvatar() {
        showAddImageDialog();
    }

    private void showAddImageDialog() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Single selection with a camera option; request code 100 is handled by the non-200 branch
        // of onActivityResult.
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(true); // 是否显示拍照
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                // Ids arrive as ints and widen to long, and a missing extra gives 0, which
                // postUserInfo treats as no car. The title serves as both label and tag, and the
                // tag satisfies the save check.
                _brand_id = data.getIntExtra("brand_id", 0);
                _model_id = data.getIntExtra("model_id", 0);
                UserCarTv.setText(data.getStringExtra("title"));
                UserCarTv.setTag(data.getStringExtra("title"));
            } else {
                // Any request code other than 200 is read as the photo picker's result, and
                // single-select mode makes the first path the picture. A local path lacks the
                // pictureUrl prefix, so saving will upload it.
                ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                thumb = photos.get(0);
                SetAvatarTV.setTag(thumb);
                ImageLoader.getInstance().displayImage("file://" + thumb, AvatarIv, StupidedDogApplication.getInstance().commonOptions);
            }
        }
    }

    private void setSex() {
        AlertDialog.Builder build = new AlertDialog.Builder(this).
                setItems(_sexArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes _sexArray directly.
                        _sex = which;
                        UserSexTv.setText(_sexArray[which]);
                    }
                });
        build.create().show();
    }

    private void showStateDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this).
                setItems(_stateArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reverses the order: index 0 gives 4 and index 3 gives 1, which keeps 0
                        // free to mean no status.
                        _status = 4 - which;
                        UserStateTv.setText(_stateArray[which]);
                    }
                });
        build.create().show();
    }

    private void initCityData() {
        NetWorkUtils.getCity(new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                // A null result or a non-"0" code leaves the lists null, and the city popup then
                // stays closed.
                if (strings == null)
                    return;
                if (!strings[0].equals("0"))
                    return;
                try {
                    _procinceTitleList = new ArrayList<String>();
                    _cityList = new ArrayList<ArrayList<CityModel>>();
                    // strings[2] is an array of provinces, each with a title and a city array
                    // whose entries hold id, province_id and title.
                    JSONArray provinceList = new JSONArray(strings[2]);
                    for (int i = 0; i < provinceList.length(); i++) {
                        JSONObject obj = provinceList.getJSONObject(i);
                        String provinceTitle = obj.getString("title");
                        //城市数据
                        ArrayList<CityModel> cList = new ArrayList<>();
                        // Reading the city value with getString and parsing it again accepts it
                        // both as a nested array and as JSON text.
                        JSONArray cityList = new JSONArray(obj.getString("city"));
                        for (int j = 0; j < cityList.length(); j++) {
                            JSONObject cityObj = cityList.getJSONObject(j);
                            int id = cityObj.getInt("id");
                            int province_id = cityObj.getInt("province_id");
                            String city_title = cityObj.getString("title");
                            cList.add(new CityModel(id, province_id, city_title));
                        }
                        // Title and cities are added together so both lists keep the same index
                        // for each province. A parse error stops the loop, and the provinces read
                        // before it stay in the lists.
                        _procinceTitleList.add(provinceTitle);
                        _cityList.add(cList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showCityPopupWindow(View view) {
        // Nothing to pick until initCityData has loaded the cities.
        if (_cityList == null) {
            return;
        }
        // The popup and its wheels are built once and reused, so wheel positions and listeners
        // persist between openings.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_city, null);
            final LoopView provinceLoopView = (LoopView) popupView.findViewById(R.id.popwindow_province_loopview);
            final LoopView cityLoopView = (LoopView) popupView.findViewById(R.id.popwindow_city_loopview);
            provinceLoopView.setInitPosition(0);
            cityLoopView.setInitPosition(0);

            provinceLoopView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    province_index = index;
                    ArrayList<String> cityArray = new ArrayList<>();
                    for (CityModel cityModel : _cityList.get(index)) {
                        cityArray.add(cityModel.title());
                    }
                    // The city wheel is scrolled back to the top before it gets the new items, so
                    // it shows the first city, matching the defaults set just below.
                    setLoopViewCurrentPosition(cityLoopView);
                    cityLoopView.setItems(cityArray);
                    //省份滚动后默认选中第一个值
                    _show_city_id = _cityList.get(province_index).get(0).id();
                    _show_city_String = _cityList.get(province_index).get(0).title();
                }
            });
            cityLoopView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // index is the city's position within the province at province_index.
                    _show_city_id = _cityList.get(province_index).get(index).id();
                    _show_city_String = _cityList.get(province_index).get(index).title();
                }
            });
            // At first, province 0 and its cities are shown, which matches the first-open defaults
            // set after the popup is shown.
            provinceLoopView.setItems(_procinceTitleList);
            ArrayList<String> firstcityArray = new ArrayList<>();
            for (CityModel cityModel : _cityList.get(0)) {
                firstcityArray.add(cityModel.title());
            }
            cityLoopView.setItems(firstcityArray);

            TextView cancelTv = (TextView) popupView.findViewById(R.id.popwindow_city_cancel_tv);
            TextView confirmT = (TextView) popupView.findViewById(R.id.popwindow_city_confirm_tv);

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            confirmT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only confirm copies the wheel selection into _city and the label; cancel
                    // leaves the previous city in place.
                    popupWindow.dismiss();
                    //更新数据并存储
                    _city = _show_city_id;
                    _cityString = _show_city_String;
                    UserCityTv.setText(_cityString);
                    // The tag is what the save check reads.
                    UserCityTv.setTag(_cityString);
                }
            });
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Tapping the city label while the popup is up closes it instead.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            //设置第一次打开状态下
            if (_show_city_String == null) {
                _show_city_id = _cityList.get(0).get(0).id();
                _show_city_String = _cityList.get(0).get(0).title();
            }
        }
    }

    //通过反射将LoopView的滚动位置重置为0
    private void setLoopViewCurrentPosition(LoopView v) {
        // Sets the wheel's private scroll fields by name; if LoopView has no such fields, the
        // exception is printed and the wheel keeps its old scroll position.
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

    private void showProgressDialog() {
        // One dialog is created lazily and reused by every request.
        if (_progressDialog == null) {
            _progressDialog = new ProgressDialog(this);
        }
        _progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (_progressDialog != null && _progressDialog.isShowing()) {
            _progressDialog.dismiss();
        }
    }

    private void initMineModel() {
        ArrayList<String[]> requestArray = new ArrayList<>();
        // Asks for page 1 with a page size of 10.
        requestArray.add(new String[]{"pageid", "1"});
        requestArray.add(new String[]{"psize", "10"});
        // The dialog shown here is dismissed first thing in the callback, whatever the result.
        showProgressDialog();
        NetWorkUtils.getMineInfo(requestArray, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                AvatarIv.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismissProgressDialog();
                            if (strings != null) {
                                if (strings[0].equals("0")) {
                                    // strings[1] is a JSON object whose userdata value is itself
                                    // JSON text holding the profile.
                                    JSONObject obj = new JSONObject(strings[1]);
                                    MineInfoModel _model = new MineInfoModel(new JSONObject(obj.getString("userdata")));
                                    // The server may send the text "null", and such fields leave
                                    // the form as it is.
                                    if (_model.avatar != null && !_model.avatar.equals("null")) {
                                        // A loaded avatar is a full URL, so postAvatar will reuse
                                        // it without uploading.
                                        thumb = _model.avatar;
                                        SetAvatarTV.setTag(thumb);
                                        ImageLoader.getInstance().displayImage(thumb, AvatarIv, StupidedDogApplication.getInstance().commonOptions);
                                    }
                                    if (_model.nickname != null && !_model.nickname.equals("null")) {
                                        UsernameTv.setText(_model.nickname);
                                    }
                                    _sex = _model.sex;
                                    // _model.sex must be 0, 1 or 2 to index _sexArray; any other
                                    // value throws into the catch below, and the fields after it
                                    // are not filled.
                                    UserSexTv.setText(_sexArray[_sex]);
                                    if (_model.userstatus != null && !_model.userstatus.equals("null")) {
                                        for (int i = 0; i < _stateArray.length; i++) {
                                            if (_stateArray[i].equals(_model.userstatus)) {
                                                // Same mapping as the status dialog; for example,
                                                // the label at index 1 gives status 3.
                                                _status = 4 - i;
                                                UserStateTv.setText(_model.userstatus);
                                                UserStateTv.setTag(_model.userstatus);
                                            }
                                        }
                                    }
                                    // Only the label and tag are restored, not _brand_id, so
                                    // saving passes the car check but sends no brand or model id
                                    // unless the user picks a car again.
                                    if (_model.model_title != null && !_model.model_title.equals("null")) {
                                        UserCarTv.setText(_model.model_title);
                                        UserCarTv.setTag(_model.model_title);
                                    }
                                    // In the same way _city stays 0, so no city or province ids
                                    // are sent unless a city is confirmed in the popup.
                                    if (_model.city_title != null && !_model.city_title.equals("null")) {
                                        UserCityTv.setText(_model.city_title);
                                        UserCityTv.setTag(_model.city_title);
                                    }
                                }
                            } else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //根据原图生成缩略图并返回缩略图路径
    private String getThumbBitmap(String url) {
        // Returns the thumbnail path, or "" if the file is missing or any step fails.
        String result = "";
        try {
            File f = new File(url);

            if (!f.exists()) {
                return result;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            // The edge is the shorter side, so the result is the largest centred square; for
            // example, 400x300 gives a 300x300 crop.
            Bitmap thumb = centerSquareScaleBitmap(bitmap, bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth());
            // For example, ".../pic.png" gives ".../pic_thumb.jpg"; a path with no dot throws, and
            // the method returns "".
            String thumbUrl = url.substring(0, url.lastIndexOf(".")) + "_thumb.jpg";
            File thumbFile = new File(thumbUrl);
            if (!thumbFile.exists()) {
                thumbFile.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbFile));
            // JPEG at quality 50; FileOutputStream truncates an existing thumbnail file before
            // writing.
            thumb.compress(Bitmap.CompressFormat.JPEG, 50, bos);

            result = thumbUrl;
            bos.flush();
            bos.close();
            // Both bitmaps are recycled once written, since only the file is needed afterwards.
            bitmap.recycle();
            thumb.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * 按照边长对中心正方形进行裁剪
     *
     * @param bitmap     原始bitmap
     * @param edgeLength 希望得到的正方形部分的边长
     * @return 缩放裁剪之后的bitmap对象
     */
    public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        // A null bitmap or a non-positive edge gives null; a picture with a side shorter than
        // edgeLength is returned unchanged.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        if (widthOrg >= edgeLength && heightOrg >= edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap = null;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                // A failed scale returns null rather than the input.
                return null;
            }

            //从图中截取正中间的正方形部分
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The scaled copy is released only after the crop has been taken from it, and not
                // when the crop is that same bitmap (a square picture, which Android hands back).
                if (scaledBitmap != result) {
                    scaledBitmap.recycle();
                }
            } catch (Exception e) {
                result = null;
            }

        }
        return result;
    }
}
