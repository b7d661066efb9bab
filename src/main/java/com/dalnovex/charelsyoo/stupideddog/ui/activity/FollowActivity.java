/*
 * Shows the list of users that a given user follows, or that follow them, for either the signed-in
 * user or someone else's space. onCreate binds the views and routes the initial load,
 * pull-to-refresh and load-more through getData. getData reads the extras written by
 * startActivityWithId and chooses one of four loaders. Each loader calls NetWorkUtils with a user
 * id and hops to the UI thread via recyclerView.post. There it stops the refresh spinner, then
 * either turns the JSON reply into MyFollowLIstModel items for the adapter or toasts the error
 * text.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.MyFollowLIstModel;
import com.dalnovex.charelsyoo.stupideddog.model.PageInfo;
import com.dalnovex.charelsyoo.stupideddog.model.UserData;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.FollowListAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.control.MyRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowActivity extends AppCompatActivity{
    private SwipeRefreshLayout _refreshLayout;
    private MyRecyclerView recyclerView;
    private TextView titleTXT;
    private FollowListAdapter _adapter;
    private ImageView backIV;
    /**
     * Re-read from the intent on every getData call; only the two titles for another user's space
     * use it.
     */
    private String nickName;
    private PageInfo _pageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        backIV = (ImageView) findViewById(R.id.act_follow_back);
        _refreshLayout = (SwipeRefreshLayout) findViewById(R.id.act_follow_refresh_layout);
        recyclerView = (MyRecyclerView) findViewById(R.id.act_follow_recyclerview);
        titleTXT = (TextView) findViewById(R.id.act_follow_txt);

        _refreshLayout.setColorSchemeResources(R.color.main_blue);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _adapter = new FollowListAdapter();
        recyclerView.setAdapter(_adapter);

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A pull to refresh clears _pageInfo and reruns getData; the loader's callback stops the
        // spinner.
        _refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                _pageInfo = null;
                getData();
            }
        });

        // Reaching the end of the list sends the same request again through getData.
        recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                getData();
            }
        });

        // The first load runs at creation without a spinner, so the callback's
        // setRefreshing(false) has nothing to stop then.
        getData();
    }

    /**
     * Chooses one of four loaders. spaceId 0, which is also the value when the extra is absent,
     * means the signed-in user; any other value means another user's space. isfollow 1, also the
     * value when absent, loads followed users; any other value loads followers. For example,
     * spaceId 0 with isfollow 2 runs initFollowedList.
     */
    private void getData() {
        long spaceId = getIntent().getLongExtra("spaceId",0);
        int isfollow = getIntent().getIntExtra("isfollow",1);
        nickName = getIntent().getStringExtra("nickname");
        if (spaceId == 0) { // 自己
            if (isfollow == 1) { // 关注
                initFollowList();
            } else { // 粉丝
                initFollowedList();
            }
        } else { //ta
            if (isfollow == 1) { // 关注
                initTAFollowList();
            } else { // 粉丝
                initTAFollowedList();
            }
        }
    }

    /**
     * Loads the users the signed-in user follows, using the uid from UserData; it leaves the title
     * text as the layout set it.
     */
    private void initFollowList() {
        ArrayList<String[]> list = new ArrayList<>();
        NetWorkUtils.getMinefollowList(list, UserData.getInstance().uid(), new DoubleCallback<Boolean, String[]>() {
            @Override
            public void callback(final Boolean success, final String[] result) {
                // recyclerView.post moves response handling onto the UI thread, where the spinner
                // is stopped before success or failure is handled.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        _refreshLayout.setRefreshing(false);
                        // On success, result[0] is a JSON array with one object per user; each
                        // object is wrapped in MyFollowLIstModel and the list goes to the adapter.
                        // A parse exception is only logged, and the adapter is not updated. On
                        // failure, result[0] is the message shown in the toast.
                        if (success) {
                            try {
                                ArrayList<MyFollowLIstModel> list = new ArrayList<MyFollowLIstModel>();
                                JSONArray array = new JSONArray(result[0]);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    list.add(new MyFollowLIstModel(obj));
                                }
                                _adapter.setFollowList(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            StupidedDogApplication.getInstance().shortToast(result[0]);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as initFollowList, but the id comes from the spaceId extra and the title is the
     * nickname followed by 的关注. A null nickname shows as "null" through string concatenation.
     */
    private void initTAFollowList() {
        titleTXT.setText(nickName+"的关注");
        ArrayList<String[]> list = new ArrayList<>();
        NetWorkUtils.getMinefollowList(list, getIntent().getLongExtra("spaceId",0), new DoubleCallback<Boolean, String[]>() {
            @Override
            public void callback(final Boolean success, final String[] result) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        _refreshLayout.setRefreshing(false);
                        if (success) {
                            try {
                                ArrayList<MyFollowLIstModel> list = new ArrayList<MyFollowLIstModel>();
                                JSONArray array = new JSONArray(result[0]);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    list.add(new MyFollowLIstModel(obj));
                                }
                                _adapter.setFollowList(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            StupidedDogApplication.getInstance().shortToast(result[0]);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the signed-in user's followers through getMinefollowedList with the UserData uid;
     * response handling matches initFollowList.
     */
    private void initFollowedList() {
        titleTXT.setText("我的粉丝");
        ArrayList<String[]> list = new ArrayList<>();
        NetWorkUtils.getMinefollowedList(list, UserData.getInstance().uid(), new DoubleCallback<Boolean, String[]>() {
            @Override
            public void callback(final Boolean success, final String[] result) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        _refreshLayout.setRefreshing(false);
                        if (success) {
                            try {
                                ArrayList<MyFollowLIstModel> list = new ArrayList<MyFollowLIstModel>();
                                JSONArray array = new JSONArray(result[0]);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    list.add(new MyFollowLIstModel(obj));
                                }
                                _adapter.setFollowList(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            StupidedDogApplication.getInstance().shortToast(result[0]);
                        }
                    }
                });
            }
        });
    }

    /**
     * Followers of another user: the spaceId extra is the id and the nickname plus 的粉丝 is the
     * title, with the same parsing and error toast as the other loaders.
     */
    private void initTAFollowedList() {
        titleTXT.setText(nickName+"的粉丝");
        ArrayList<String[]> list = new ArrayList<>();
        NetWorkUtils.getMinefollowedList(list, getIntent().getLongExtra("spaceId",0), new DoubleCallback<Boolean, String[]>() {
            @Override
            public void callback(final Boolean success, final String[] result) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        _refreshLayout.setRefreshing(false);
                        if (success) {
                            try {
                                ArrayList<MyFollowLIstModel> list = new ArrayList<MyFollowLIstModel>();
                                JSONArray array = new JSONArray(result[0]);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    list.add(new MyFollowLIstModel(obj));
                                }
                                _adapter.setFollowList(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            StupidedDogApplication.getInstance().shortToast(result[0]);
                        }
                    }
                });
            }
        });
    }

    /**
     * isfollow 为 1 时显示关注列表，否则显示粉丝列表
     * spaceId 为 0 时表示自己，否则为对应用户
     */
    public static void startActivityWithId(Context context,int isfollow,long spaceId,String name) {
        // These extras are the ones getData reads back. name appears only as the title prefix when
        // spaceId is non-zero.
        Intent i = new Intent(context,FollowActivity.class);
        i.putExtra("isfollow",isfollow);
        i.putExtra("spaceId",spaceId);
        i.putExtra("nickname",name);
        context.startActivity(i);
    }
}
