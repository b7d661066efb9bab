/*
 * Hosts the app's four-tab main screen once stored user data is found, and otherwise hands over to
 * LoginActivity. A ViewPager holds question, nearby, chats and my fragments; its page-change
 * listener and the four bottom tabs both lead into changeBottomState, which highlights one tab and
 * switches the root background. On start it also logs into the EMClient chat service with the
 * stored credentials and asks NetWorkUtils whether a newer version exists, offering a browser
 * download. Results from child screens are turned into key/value string pairs and passed to the
 * nearby fragment (filters) or the my fragment (car info).
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.UserData;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.MainFramePagerAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.fragment.ChatsFragment;
import com.dalnovex.charelsyoo.stupideddog.ui.fragment.MyFragment;
import com.dalnovex.charelsyoo.stupideddog.ui.fragment.NearbyFragment;
import com.dalnovex.charelsyoo.stupideddog.ui.fragment.QuestionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainFrameActivity extends AppCompatActivity {
    private Handler _handler;
    private ViewPager _viewPager;
    private MainFramePagerAdapter _adapter;
    /**
     * Index i holds the tab for pager page i; changeBottomState relies on this match to highlight
     * the right tab.
     */
    private final RelativeLayout[] _bottomRelativeLayoutArray = new RelativeLayout[4];

    /**
     * Kept as fields so onActivityResult can hand results straight to these two fragments.
     */
    private MyFragment myFragment;
    private NearbyFragment nearbyFragment;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Fires for both swipes and tab clicks, since setCurrentItem also reports the new page
            // here.
            changeBottomState(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener bottomRlArrayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.act_mainframe_tab_rl0://第一项
                    // false jumps without a scroll animation; the tab highlight then follows
                    // through onPageSelected.
                    _viewPager.setCurrentItem(0, false);
                    break;
                case R.id.act_mainframe_tab_rl1://第二项
                    _viewPager.setCurrentItem(1, false);
                    break;
                case R.id.act_mainframe_tab_rl2://第三项
                    _viewPager.setCurrentItem(2, false);
                    break;
                case R.id.act_mainframe_tab_rl3://第四项
                    _viewPager.setCurrentItem(3, false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without stored user data this returns before setContentView, so no views, handler or
        // fragments are created and the screen closes in favour of login.
        if (!UserData.checkUserDataExist()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main_frame);
        _handler = new Handler();
        initFindView();
        initLoad();

        // ViewPager does not report the initial page as selected, so the first tab is highlighted
        // by hand.
        changeBottomState(0);
        // Both network calls start only after the views and fragments exist, since their callbacks
        // use _viewPager, _handler and dialogs on this activity.
        loginEM();
        checkVersion();
    }

    private void initFindView() {
        _viewPager = (ViewPager) findViewById(R.id.act_mainframe_vp);

        _viewPager.setOnPageChangeListener(onPageChangeListener);
        _bottomRelativeLayoutArray[0] = (RelativeLayout) findViewById(R.id.act_mainframe_tab_rl0);
        _bottomRelativeLayoutArray[1] = (RelativeLayout) findViewById(R.id.act_mainframe_tab_rl1);
        _bottomRelativeLayoutArray[2] = (RelativeLayout) findViewById(R.id.act_mainframe_tab_rl2);
        _bottomRelativeLayoutArray[3] = (RelativeLayout) findViewById(R.id.act_mainframe_tab_rl3);
        _bottomRelativeLayoutArray[0].setOnClickListener(bottomRlArrayListener);
        _bottomRelativeLayoutArray[1].setOnClickListener(bottomRlArrayListener);
        _bottomRelativeLayoutArray[2].setOnClickListener(bottomRlArrayListener);
        _bottomRelativeLayoutArray[3].setOnClickListener(bottomRlArrayListener);
    }

    private void initLoad() {
        Fragment[] fragmentArray = new Fragment[4];
        fragmentArray[0] = new QuestionFragment();
        nearbyFragment = new NearbyFragment();
        fragmentArray[1] = nearbyFragment;
        fragmentArray[2] = new ChatsFragment();
        myFragment = new MyFragment();
        fragmentArray[3] = myFragment;
        _adapter = new MainFramePagerAdapter(getSupportFragmentManager(), fragmentArray, null);
        _viewPager.setAdapter(_adapter);
        // A limit of 3 with four pages keeps every page retained while switching, so the fragment
        // fields keep pointing at live pages.
        _viewPager.setOffscreenPageLimit(3);
    }

    /**
     * 根据Select的位置来选择底部按钮的状态的加载
     *
     * @param selectPosition viewPager当前所在位置
     */
    private void changeBottomState(int selectPosition) {
        //改变RootLayout的背景
        setRootLayoutBackground(selectPosition == 3);
        //只把当前位置的按钮Select设置为true，其余设置为false，来改变底部按钮的高亮
        for (int i = 0; i < _bottomRelativeLayoutArray.length; i++) {
            // For position 2 the loop sets false, false, true, false, so exactly one tab is
            // highlighted.
            _bottomRelativeLayoutArray[i].setSelected(selectPosition == i);
        }
    }

    private void setRootLayoutBackground(boolean isPic) {
        // Only the fourth tab (position 3) uses the picture background; every other tab gets the
        // plain colour.
        int id = isPic ? R.drawable.background_main_frame_pic : R.color.main_blue;
        findViewById(R.id.act_main_frame_root_layout).setBackgroundResource(id);
    }

    //接收来自其他页面的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled screen, are ignored.
        if (resultCode == RESULT_OK) {

            if (requestCode == 100) {//筛选请求
                // Only extras actually present become pairs, so the fragment gets just the chosen
                // filters; for example sex 1 and city_id 5 give [sex, 1] and [city_id, 5].
                ArrayList<String[]> requestList = new ArrayList<>();
                if (data.hasExtra("sex"))
                    requestList.add(new String[]{"sex", "" + data.getIntExtra("sex", 0)});
                if (data.hasExtra("status_id"))
                    requestList.add(new String[]{"status_id", "" + data.getIntExtra("status_id", 0)});
                if (data.hasExtra("city_id"))
                    requestList.add(new String[]{"city_id", "" + data.getIntExtra("city_id", 0)});
                if (data.hasExtra("brand_id"))
                    requestList.add(new String[]{"brand_id", "" + data.getIntExtra("brand_id", 0)});
                nearbyFragment.activityForResult(requestList);

            } else if (requestCode == 200) {//爱车信息修改――
                // Unlike the filter branch, both ids are always sent, with 0 when an extra is
                // absent.
                int loveBrandId = data.getIntExtra("brand_id", 0);
                int loveModelId = data.getIntExtra("model_id", 0);
                ArrayList<String[]> infoList = new ArrayList<>();
                infoList.add(new String[]{"brand_id", "" + loveBrandId});
                infoList.add(new String[]{"model_id", "" + loveModelId});
                myFragment.changeCarInfo(infoList);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause are paired with the activity lifecycle so each
        // visible period is recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void checkVersion() {
        NetWorkUtils.checkVersion(new Callback<Boolean>() {
            @Override
            public void callback(final Boolean hasNewVersion) {
                // The answer is moved onto the main thread through _handler before any dialog is
                // built.
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown when no newer version is reported.
                        if (hasNewVersion) {
                            //设置AlertDialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.this);
                            builder.setTitle("新版本更新");
                            builder.setMessage("是否跳转到浏览器下载新版本?");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button opens the download page in a browser
                                    // through ACTION_VIEW; the negative button only dismisses the
                                    // dialog.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.dalnovex.charelsyoo.stupideddog");
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        }
                    }
                });
            }
        });
    }

    private void loginEM() {
        // Uses the same user name and password that UserData saved at login.
        EMClient.getInstance().login(UserData.getInstance().userName(), UserData.getInstance().password(), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                Log.d("main", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
                // Failure is reported with a toast posted through the pager view, which runs it on
                // the UI thread; success is only logged.
                _viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        StupidedDogApplication.getInstance().shortToast("登录聊天服务器失败！");
                    }
                });
            }
        });
    }
}
