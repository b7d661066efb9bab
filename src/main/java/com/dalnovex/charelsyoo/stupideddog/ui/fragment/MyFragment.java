/*
 * Builds the current user's profile page: when its view is created it requests the profile
 * together with the first page of the user's question list, fills the header counters, avatar and
 * status icon, and hands the questions to a single-tab MyQuestionFragment. Network callbacks post
 * their view work through _handler, which is created in onCreate and so runs it on the main
 * thread. Tapping the status icon opens a popup of four statuses; choosing one updates the icon at
 * once and sends status_id through changeUserInfo, and a successful save reloads the profile. A
 * REFRESH_ACTION broadcast, listened for from onCreate until onDestroy, also reloads it.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.IndexStatus;
import com.dalnovex.charelsyoo.stupideddog.model.MineInfoModel;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionListModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.CarModelChoiceActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.EditPersonalInfoActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.FollowActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.MainFrameActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.MyCollectActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.PeopleCommentListActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.SetUpActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.MainFramePagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的页的主界面
 */

public class MyFragment extends Fragment {
    /**
     * Broadcast action that makes refreshReceiver call getPersonalInfo again, so other screens can
     * ask this page to reload after they change profile data.
     */
    public static final String REFRESH_ACTION = "myfragment_refresh";

    //Handler
    private Handler _handler;
    //RelativeLayout
    private RelativeLayout _mineRl;
    //ArrayList
    private ArrayList<String[]> _mineParameterList, _myInfoParameterList;
    /**
     * Filled by getIndexStatus; each call clears it before adding the parsed entries.
     */
    private ArrayList<IndexStatus> _indexStatusList;

    //Model
    private MineInfoModel _model;
    //Tab 和它的ViewPager
    private TabLayout _tabLayout;
    private ViewPager _viewPager;
    //ImageView
    private ImageView _statusImageV, _headIconImageV, _setupImageV;
    //TextView
    private TextView _nickNameView, cabbageText, carInfoText, answertotalText, collecttotalText, followtotalText, followedtotalText, liketotalTV;
    //RelativeLayout
    private RelativeLayout followRLA, commentRLA, followedRLA, collectRLA;

    //问题列表相关
    private MyQuestionFragment myQuestionFragment;
    /**
     * The same list instance is handed to myQuestionFragment in initView and then cleared and
     * refilled in place by initMyQuestionList.
     */
    private ArrayList<QuestionListModel> myQuestionList;
    /**
     * Raw questiondata JSON from the last profile response, kept so showPopWindow can parse it
     * again.
     */
    private String questionMsg;
    private IntentFilter refreshFilter;
    /**
     * Reloads the profile on every REFRESH_ACTION broadcast. It is registered on the host
     * activity, so it receives broadcasts even while this fragment's view is not showing.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPersonalInfo();
        }
    };

    //pop
    private PopupWindow popupWindow;
    private View popupView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler = new Handler();
        _indexStatusList = new ArrayList<>();

        refreshFilter = new IntentFilter();
        refreshFilter.addAction(REFRESH_ACTION);

        // Registration is tied to onCreate and the matching unregister to onDestroy. Moving either
        // call to a different lifecycle method requires moving the other, or the activity will
        // hold a receiver that is never unregistered.
        getActivity().registerReceiver(refreshReceiver, refreshFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All view lookups must finish before initView, initListener and getPersonalInfo run,
        // because those methods dereference these fields without null checks.
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        //初始化字段
        _mineRl = (RelativeLayout) rootView.findViewById(R.id.frag_my_toolbar_rl);
        _tabLayout = (TabLayout) rootView.findViewById(R.id.frag_my_tablayout);
        _viewPager = (ViewPager) rootView.findViewById(R.id.frag_my_viewpager);
        _statusImageV = (ImageView) rootView.findViewById(R.id.frag_my_toolbar_about_car_iv);
        _headIconImageV = (ImageView) rootView.findViewById(R.id.frag_my_avator_iv);
        _nickNameView = (TextView) rootView.findViewById(R.id.frag_my_toolbar_nickname_tv);
        cabbageText = (TextView) rootView.findViewById(R.id.frag_my_cabbage_count_tv);
        carInfoText = (TextView) rootView.findViewById(R.id.frag_my_car_type_tv);
        answertotalText = (TextView) rootView.findViewById(R.id.frag_my_comments_count_tv);
        collecttotalText = (TextView) rootView.findViewById(R.id.frag_my_favorites_count_tv);
        followtotalText = (TextView) rootView.findViewById(R.id.frag_my_follow_count_tv);
        followedtotalText = (TextView) rootView.findViewById(R.id.frag_my_fans_count_tv);
        _setupImageV = (ImageView) rootView.findViewById(R.id.frag_my_toolbar_setting_iv);
        commentRLA = (RelativeLayout) rootView.findViewById(R.id.frag_my_commentrla);
        followRLA = (RelativeLayout) rootView.findViewById(R.id.frag_my_followrla);
        followedRLA = (RelativeLayout) rootView.findViewById(R.id.frag_my_follwedrla);
        collectRLA = (RelativeLayout) rootView.findViewById(R.id.frag_my_collectrla);
        liketotalTV = (TextView) rootView.findViewById(R.id.frag_my_praise_count_tv);

        _nickNameView.setTextColor(Color.WHITE);
        //初始化界面及调用相关函数
        initView();
        initListener();
        getPersonalInfo();
        return rootView;
    }

    //初始化View
    private void initView() {
        // One page only. The titles array must have the same length as fgs, so one title is paired
        // with one fragment.
        Fragment fgs[] = new Fragment[1];
        myQuestionFragment = new MyQuestionFragment();
        myQuestionList = new ArrayList<>();
        myQuestionFragment.setShowQuestionList(myQuestionList);
        fgs[0] = myQuestionFragment;
        String[] titles = new String[]{"狗粮"};
        // getChildFragmentManager nests MyQuestionFragment under this fragment, so the child's
        // lifecycle follows this page.
        _viewPager.setAdapter(new MainFramePagerAdapter(getChildFragmentManager(), fgs, titles));
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        _tabLayout.setupWithViewPager(_viewPager);
    }

    private void initListener() {
        //点击弹出popupwindow
        _statusImageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });

        _setupImageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetUpActivity.class);
                startActivity(intent);
            }
        });

        _headIconImageV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditPersonalInfoActivity.class);
                ((MainFrameActivity) v.getContext()).startActivityForResult(intent, 500);
            }
        });

        carInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result with request code 200 goes to the activity's onActivityResult. The
                // chosen car data is expected to come back in through changeCarInfo.
                getActivity().startActivityForResult(new Intent(v.getContext(), CarModelChoiceActivity.class), 200);
            }
        });

        commentRLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant arguments pick the current user's own lists. The followRLA and
                // followedRLA handlers differ only in their first argument, 1 for follows and 0
                // for fans.
                PeopleCommentListActivity.startActivityWithId(v.getContext(), 1, "");
            }
        });

        followRLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowActivity.startActivityWithId(v.getContext(), 1, 0, "");
            }
        });

        followedRLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowActivity.startActivityWithId(v.getContext(), 0, 0, "");
            }
        });

        collectRLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectActivity.startActivityWithId(v.getContext(), 0, "");
            }
        });
    }

    public void onActivityResult(ArrayList<String[]> list) {
    }

    //获取车型状态列表Request
    private void getIndexStatus() {
        // The callback array is read as a status code at index 0, with "0" meaning success, a
        // message at index 1 and a JSON array of statuses at index 2.
        NetWorkUtils.getIndexStatus(new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (strings != null) {
                                if (strings[0] != null && strings[0].equals("0")) {
                                    // The array is parsed before the list is cleared, so a
                                    // malformed payload leaves the previous entries in place and
                                    // shows the retry toast instead.
                                    JSONArray array = new JSONArray(strings[2]);
                                    _indexStatusList.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        long id = jsonObject.getLong("id");
                                        String title = jsonObject.getString("title");
                                        String short_title = jsonObject.getString("short_title");
                                        _indexStatusList.add(new IndexStatus(id, title, short_title));
                                    }
                                } else {
                                    StupidedDogApplication.getInstance().shortToast(strings[1]);
                                }
                            }
                        } catch (Exception e) {
                            StupidedDogApplication.getInstance().shortToast("请重试");
                        }
                    }
                });
            }
        });
    }


    //获取我的信息Request
    private void getPersonalInfo() {
        // Requests page 1 with ten items per page. These values control only how many question
        // entries come back with the profile.
        ArrayList<String[]> parameters = new ArrayList<>();
        parameters.add(new String[]{"pageid", "1"});
        parameters.add(new String[]{"psize", "10"});
        NetWorkUtils.getMineInfo(parameters, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure partway leaves earlier views updated and skips the later
                        // steps, including the question list; it is printed and the retry toast
                        // is shown.
                        try {
                            if (strings != null) {
                                // Any code other than "0" leaves the page unchanged and shows no
                                // message. Only a null response gets the retry toast.
                                if (strings[0].equals("0")) {
                                    JSONObject jsonObject = new JSONObject(strings[1]);
                                    // getString returns the text of the nested value, and it is
                                    // parsed again here. This works whether the server sends
                                    // userdata as an object or as a JSON string.
                                    JSONObject myInfo = new JSONObject(jsonObject.getString("userdata"));
                                    _model = new MineInfoModel(myInfo);

                                    _nickNameView.setText(_model.nickname);
                                    String cabbageString = "获得白菜：" + _model.receive_money + "颗";
                                    cabbageText.setText(cabbageString);
                                    StringBuffer sBuffer = new StringBuffer("我");
                                    // For example, userstatus "有" and model_title "X" produce the
                                    // car line "我有：   X".
                                    sBuffer.append(_model.userstatus + "：   ");
                                    sBuffer.append(_model.model_title);
                                    carInfoText.setText(sBuffer);
                                    liketotalTV.setText(String.valueOf(_model.like_total));
                                    answertotalText.setText(String.valueOf(_model.answer_total));
                                    collecttotalText.setText(String.valueOf(_model.collect_total));
                                    followtotalText.setText(String.valueOf(_model.follow_total));
                                    followedtotalText.setText(String.valueOf(_model.followed_total));
                                    ImageLoader.getInstance().displayImage(_model.avatar, _headIconImageV, StupidedDogApplication.getInstance().commonOptions);
                                    // The status icon is set from the server's status title, so it
                                    // overrides any icon picked locally in the popup once a reload
                                    // finishes.
                                    changeStatusByTitle(_model.userstatus);
                                    //初始化数据
                                    initMyQuestionList(jsonObject.getString("questiondata"));
                                }
                            } else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StupidedDogApplication.getInstance().shortToast("请重试");
                        }
                    }
                });
            }
        });
    }

    //显示出popup供用户选择
    private void showPopWindow(View anchor) {
        // Parses the stored questiondata again each time the icon is tapped. When no profile has
        // loaded yet, questionMsg is null and this does nothing.
        initMyQuestionList(questionMsg);
        // The popup and its four click bindings are built once and reused. Later taps only toggle
        // whether it is visible.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popupwindow_nearby_search, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupView.findViewById(R.id.popwindow_change_status_have_rl).setOnClickListener(popWindowViewListener);
            popupView.findViewById(R.id.popwindow_change_status_buy_rl).setOnClickListener(popWindowViewListener);
            popupView.findViewById(R.id.popwindow_change_status_sale_rl).setOnClickListener(popWindowViewListener);
            popupView.findViewById(R.id.popwindow_change_status_common_rl).setOnClickListener(popWindowViewListener);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Focusable, outside-touchable and a non-null background are set before
            // showAsDropDown. Together they let a tap outside or the Back key dismiss the popup.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(anchor, 0, 0);
        }

    }

    //popupWindows上的View的监听器
    private View.OnClickListener popWindowViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the request is sent, so the user sees the icon change
            // right away, without waiting for the server.
            popupWindow.dismiss();
            int status_id = 0;
            switch (v.getId()) {
                case R.id.popwindow_change_status_have_rl:
                    status_id = 4;
                    changeStatus(status_id);
                    break;
                case R.id.popwindow_change_status_buy_rl:
                    status_id = 3;
                    changeStatus(status_id);
                    break;
                case R.id.popwindow_change_status_sale_rl:
                    status_id = 2;
                    changeStatus(status_id);
                    break;
                case R.id.popwindow_change_status_common_rl:
                    status_id = 1;
                    changeStatus(status_id);
                    break;
            }
            ArrayList<String[]> parameters=new ArrayList<>();
            // The status number is sent as a string, for example the "售" row sends "2". The
            // request runs even if no case matched, in which case it sends "0".
            parameters.add(new String[]{"status_id",status_id+""});
            changeUserInfo(parameters);
        }
    };

    /**
     * Maps the server's one-character status title to the icon codes used by changeStatus: "有"
     * gives 4, "买" 3, "售" 2, "拼" 1, and anything else falls back to 4. A null title would throw
     * here; getPersonalInfo catches that and shows the retry toast.
     */
    private void changeStatusByTitle(String title) {
        if (title.equals("有")) {
            changeStatus(4);
        } else if (title.equals("买")) {
            changeStatus(3);
        } else if (title.equals("售")) {
            changeStatus(2);
        } else if (title.equals("拼")) {
            changeStatus(1);
        } else {
            changeStatus(4);
        }
    }

    /**
     * 改变状态
     *
     * @param type ：1：拼，2：售，3：买，4：有
     */
    private void changeStatus(int type) {
        // Codes outside 1 to 4, including the 0 the popup listener starts from, show the same
        // owned icon as 4.
        switch (type) {
            case 1:
                _statusImageV.setImageResource(R.drawable.ic_my_about_car_ping);
                break;
            case 2:
                _statusImageV.setImageResource(R.drawable.ic_my_about_car_sale);
                break;
            case 3:
                _statusImageV.setImageResource(R.drawable.ic_my_about_car_buy);
                break;
            case 4:
                _statusImageV.setImageResource(R.drawable.ic_my_about_car_owned);
                break;
            default:
                _statusImageV.setImageResource(R.drawable.ic_my_about_car_owned);
                break;
        }
    }

    private void initMyQuestionList(String question) {
        // The raw string is stored before validation, so even "false" or null replaces the saved
        // value that showPopWindow will parse again.
        questionMsg = question;
        // The literal "false" stands for "no questions". In that case the current list and adapter
        // are left untouched.
        if (question != null && !question.equals("false")) {
            try {
                JSONArray array = new JSONArray(question);
                // The list is cleared only after the string parses as an array. If one item then
                // fails, the list is left partly filled and the adapter is not notified.
                myQuestionList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    myQuestionList.add(new QuestionListModel(jsonObject));
                }
                // Requires myQuestionFragment's view to exist, because notifyAdapter uses its
                // adapter. If it does not, the failure is caught and only printed.
                myQuestionFragment.notifyAdapter(myQuestionList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry for the host activity to send car fields with the same modify request and the
     * same reload-and-toast handling as a status change.
     */
    public void changeCarInfo(ArrayList<String[]> parameters){
        changeUserInfo(parameters);
    }

    private void changeUserInfo(ArrayList<String[]> parameters){
        NetWorkUtils.MyModify(parameters, new DoubleCallback<String, String>() {
            @Override
            public void callback(String code, final String msg) {
                // getPersonalInfo is called directly because it posts its own view updates. Only
                // the toasts need to be posted here, since this callback may not be on the main
                // thread.
                if(code.equals("0")){
                    getPersonalInfo();
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            StupidedDogApplication.getInstance().shortToast("保存成功");
                        }
                    });
                }else{
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            StupidedDogApplication.getInstance().shortToast(msg);
                        }
                    });
                }
            }
        });
    }

}
