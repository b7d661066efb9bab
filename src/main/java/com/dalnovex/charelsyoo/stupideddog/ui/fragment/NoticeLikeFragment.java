/*
 * Shows a single unpaged list of notices from the notice endpoint, always requested with
 * channel_id 1 and notice types 1, 2 and 3. The list loads when the view is created and again on
 * each pull to refresh. Each successful reply replaces the whole adapter content. Replies are
 * posted through _handler, so view updates run on the thread that created the fragment.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.NoticeLikeModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.NoticeLikeAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeLikeFragment extends Fragment {
    //RecyclerView
    private RecyclerView recyclerView;
    private NoticeLikeAdapter _adapter;

    //NetWork
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in onCreate, so posted runnables run on the main thread that owns the views.
     */
    private Handler _handler;

    //Variable
    private ArrayList<NoticeLikeModel> _list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler = new Handler();
        _list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notice_like, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.frag_noticelike_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.frag_noticelike_swiperefresh_layout);
        initLoad();
        // The initial load runs after the adapter and refresh listener are set up.
        getNoticeLikeList();
        return rootView;
    }

    private void initLoad() {
        _adapter = new NoticeLikeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(_adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the same fixed request again; there is no paging state to reset.
                getNoticeLikeList();
            }
        });
    }

    private void getNoticeLikeList() {
        ArrayList<String[]> requestArray = new ArrayList<>();
        requestArray.add(new String[]{"channel_id", "1"});
        // The types are sent as one comma-separated value, not as separate keys.
        requestArray.add(new String[]{"ntype", "1,2,3"});

        NetWorkUtils.getNoticeLike(requestArray, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stopped before parsing, so the spinner ends even if parsing throws.
                            swipeRefreshLayout.setRefreshing(false);
                            if (strings != null) {
                                // Index 0 equal to "0" means success and index 2 holds the notice
                                // array; other codes leave the list as it was and show no message.
                                if (strings[0].equals("0")) {
                                    JSONArray noticeArray = new JSONArray(strings[2]);
                                    // Cleared only after the array text parses; a bad element
                                    // partway through leaves the buffer partly filled, and
                                    // setNoticeLikeList is then not called.
                                    _list.clear();
                                    for (int i = 0; i < noticeArray.length(); i++) {
                                        JSONObject noticeObj = noticeArray.getJSONObject(i);
                                        _list.add(new NoticeLikeModel(noticeObj));
                                    }
                                    _adapter.setNoticeLikeList(_list);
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
}
