/*
 * Shows a user profile for the id passed in the long extra "id" (set by startWithId). onCreate
 * binds the views, attaches the click handlers, then asks NetWorkUtils.spaceIndex for the profile.
 * The result is posted to a Handler created on the UI thread, which fills the header counts, the
 * avatar, the car line and the single question tab. Follow and unfollow taps call the network and
 * then reload the whole profile, which also re-binds the follow button. userName, nickName and
 * avatar are set only by a successful load, so screens opened before that receive null values.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.QuestionListModel;
import com.dalnovex.charelsyoo.stupideddog.model.UserInfoModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.MainFramePagerAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.control.CircleImageView;
import com.dalnovex.charelsyoo.stupideddog.ui.fragment.MyQuestionFragment;
import com.dalnovex.charelsyoo.stupideddog.utils.UMUserInfo;
import com.dalnovex.charelsyoo.stupideddog.utils.UserSqlite;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoActivity extends AppCompatActivity {

    private CircleImageView AvatorIv;
    private TextView CarTypeTv;
    private TextView CommentsCountTv;
    private TextView FansCountTv;
    private TextView FavoritesCountTv;
    private TextView FollowCountTv;
    private TextView FollowTv;
    private TextView PraiseCountTv;
    private TextView ToolbarNicknameTv;
    private ImageView ToolbarSettingIv;
    private TabLayout Tablayout;
    private ViewPager Viewpager;

    private ImageView backIV;
    /**
     * Created in onCreate, which runs on the UI thread, so runnables posted to it from the network
     * callback update views on that thread.
     */
    private Handler _handler;
    private RelativeLayout backgroundRLA;

    private MyQuestionFragment myQuestionFragment;
    /**
     * This exact list instance is handed to the fragment; initMyQuestionList clears and refills it
     * in place rather than replacing it.
     */
    private ArrayList<QuestionListModel> myQuestionList;
    /**
     * Holds the last raw "questiodata" string, including the literal "false".
     */
    private String questionMsg;

    private RelativeLayout commenttotalRLA;
    private RelativeLayout collecttotalRLA;
    private RelativeLayout followtotalRLA;
    private RelativeLayout followedtotalRLA;
    /**
     * These three are null until getUserInfo succeeds, and are overwritten on every successful
     * reload.
     */
    private String userName;
    private String nickName;
    private String avatar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // The handler must exist before initLoad, because the load callback posts through it.
        _handler = new Handler();
        // Views are found first because initCLick attaches listeners to them and the load callback
        // writes into them.
        initFindView();
        initCLick();
        initLoad();
    }

    private void initFindView() {
        backIV = (ImageView) findViewById(R.id.act_userinfo_toolbar_back);
        ToolbarNicknameTv = (TextView) findViewById(R.id.act_userinfo_toolbar_nickname_tv);
        ToolbarSettingIv = (ImageView) findViewById(R.id.act_userinfo_toolbar_setting_iv);
        AvatorIv = (CircleImageView) findViewById(R.id.act_userinfo_avator_iv);
        PraiseCountTv = (TextView) findViewById(R.id.act_userinfo_praise_count_tv);
        FollowTv = (TextView) findViewById(R.id.act_userinfo_follow_tv);
        CarTypeTv = (TextView) findViewById(R.id.act_userinfo_car_type_tv);
        CommentsCountTv = (TextView) findViewById(R.id.act_userinfo_comments_count_tv);
        FavoritesCountTv = (TextView) findViewById(R.id.act_userinfo_favorites_count_tv);
        FollowCountTv = (TextView) findViewById(R.id.act_userinfo_follow_count_tv);
        FansCountTv = (TextView) findViewById(R.id.act_userinfo_fans_count_tv);
        Tablayout = (TabLayout) findViewById(R.id.act_userinfo_tablayout);
        Viewpager = (ViewPager) findViewById(R.id.act_userinfo_viewpager);
        backgroundRLA = (RelativeLayout) findViewById(R.id.act_userinfo_top_rl);

        commenttotalRLA = (RelativeLayout) findViewById(R.id.act_userinfo_commentrla);
        collecttotalRLA = (RelativeLayout) findViewById(R.id.act_userinfo_collectrla);
        followtotalRLA = (RelativeLayout) findViewById(R.id.act_userinfo_followrla);
        followedtotalRLA = (RelativeLayout) findViewById(R.id.act_userinfo_follwedrla);

        myQuestionFragment = new MyQuestionFragment();
        myQuestionList = new ArrayList<>();
        // The fragment starts with an empty list; nothing is shown until the load delivers
        // questions.
        myQuestionFragment.setShowQuestionList(myQuestionList);

        Fragment[] fragments = new Fragment[]{myQuestionFragment};
        String[] titles = new String[]{"狗粮"};
        // The adapter gets one page, so the tab strip shows a single tab.
        Viewpager.setAdapter(new MainFramePagerAdapter(
                getSupportFragmentManager(),
                fragments,
                titles
        ));

        Tablayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set first.
        Tablayout.setupWithViewPager(Viewpager);
    }

    private void initLoad() {
        getUserInfo();
    }

    private void initCLick() {
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.this.finish();
            }
        });
        ToolbarSettingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores this user's username (as mobile), nickname and avatar locally before the
                // chat opens; the username is also the chat id.
                UMUserInfo userInfo=new UMUserInfo();
                userInfo.mobile=userName;
                userInfo.nickname=nickName;
                userInfo.avatar=avatar;
                UserSqlite.insertUserMap(userInfo);

                ChatActivity.startWithID(v.getContext(),userName,nickName);
            }
        });
        commenttotalRLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row reads the same "id" extra, falling back to 0 when it is missing.
                PeopleCommentListActivity.startActivityWithId(v.getContext(), getIntent().getLongExtra("id", 0),nickName);
            }
        });
        followtotalRLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow row passes 1 and the followed row passes 0 to the same FollowActivity
                // entry point.
                FollowActivity.startActivityWithId(v.getContext(), 1, getIntent().getLongExtra("id", 0),nickName);
            }
        });
        followedtotalRLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowActivity.startActivityWithId(v.getContext(), 0, getIntent().getLongExtra("id", 0),nickName);
            }
        });
        collecttotalRLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectActivity.startActivityWithId(v.getContext(), getIntent().getLongExtra("id", 0),nickName);
            }
        });
    }

    private void getUserInfo() {
        // strings[0] equal to "0" means success, and strings[1] is then the JSON body. Otherwise
        // strings[1] is shown as a toast message.
        NetWorkUtils.spaceIndex(getIntent().getLongExtra("id", 0), new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A parse failure can leave the screen partly updated; it is printed and
                        // the retry toast is shown.
                        try {
                            // "0" in strings[0] marks success; any other value shows strings[1] as
                            // a toast.
                            if (strings[0].equals("0")) {
                                JSONObject data = new JSONObject(strings[1]);

                                // "userdata" holds JSON text as a string value, so it is parsed a
                                // second time into its own object.
                                final UserInfoModel model = new UserInfoModel(new JSONObject(data.getString("userdata")));
                                userName=model.username;
                                nickName=model.nickname;
                                avatar=model.avatar;
                                ImageLoader
                                        .getInstance()
                                        .displayImage(
                                                model.avatar,
                                                AvatorIv,
                                                StupidedDogApplication.getInstance().commonOptions
                                        );
                                // Called on every load, so the button text and click action always
                                // reflect the latest if_follow value.
                                setFollowTv(model.if_follow == 1);
                                ToolbarNicknameTv.setText(model.nickname);
                                // Concatenating with an empty string turns each count into text
                                // before it is set.
                                PraiseCountTv.setText(model.like_total + "");
                                CommentsCountTv.setText(model.answer_total + "");
                                FavoritesCountTv.setText(model.collect_total + "");
                                FollowCountTv.setText(model.follow_total + "");
                                FansCountTv.setText(model.followed_total + "");

                                // The line reads "我", then userstatus followed by "：   ", then
                                // model_title, e.g. status S and title T give "我S：   T".
                                final StringBuffer carType = new StringBuffer();

                                carType.append("我");
                                carType.append(model.userstatus+"：   ");
                                carType.append(model.model_title);
                                CarTypeTv.setText(carType);
                                // When "questiodata" is absent the question tab keeps its previous
                                // contents.
                                if (data.has("questiodata"))
                                    initMyQuestionList(data.getString("questiodata"));
                            } else {
                                StupidedDogApplication.getInstance().shortToast(strings[1]);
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

    private void initMyQuestionList(String question) {
        questionMsg = question;
        // The literal string "false" means the user has no questions; the list is then left as it
        // was, not cleared.
        if (!question.equals("false")) {
            try {
                // The list is cleared before parsing, so if an element fails to parse, the items
                // added so far stay in the list and notifyAdapter is skipped.
                myQuestionList.clear();
                final JSONArray array = new JSONArray(question);
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject questionObj = array.getJSONObject(i);
                    myQuestionList.add(new QuestionListModel(questionObj));
                }
                myQuestionFragment.notifyAdapter(myQuestionList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isFollowed is captured by the listener, so each click acts on the state from the load that
     * set it.
     */
    private void setFollowTv(final boolean isFollowed) {
        FollowTv.setText(isFollowed ? "已关注" : "关注");
        FollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFollowed) {
                    // Both callbacks ignore success and message and simply reload, so the button
                    // only changes once the refetched if_follow changes.
                    NetWorkUtils.followAdd(getIntent().getLongExtra("id", 0), new DoubleCallback<Boolean, String>() {
                        @Override
                        public void callback(Boolean success, String message) {
                            getUserInfo();
                        }
                    });
                } else {
                    NetWorkUtils.followDel(getIntent().getLongExtra("id", 0), new DoubleCallback<Boolean, String>() {
                        @Override
                        public void callback(Boolean success, String message) {
                            getUserInfo();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics SDK pairs this call with onPause to record the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The id is stored as a long, matching the getLongExtra reads, which fall back to 0.
     */
    public static void startWithId(Context context, long id) {
        final Intent i = new Intent(context, UserInfoActivity.class);
        i.putExtra("id", id);
        context.startActivity(i);
    }
}
