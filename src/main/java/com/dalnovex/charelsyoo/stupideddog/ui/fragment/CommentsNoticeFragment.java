/*
 * Shows comment notices in a vertical list, fetched through NetWorkUtils.getNoticeLike with a
 * fixed channel_id and the ntype value "4,5,6". The fetch runs when the view is created and on
 * each swipe-to-refresh. The reply is posted through a Handler to the thread that created the
 * fragment, which stops the spinner, parses the JSON array into NoticeCommentModel items and
 * replaces the whole list in the adapter.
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
import com.dalnovex.charelsyoo.stupideddog.model.NoticeCommentModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.NoticeCommentAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsNoticeFragment extends Fragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NoticeCommentAdapter _adapter;

    /**
     * One list instance kept for the fragment's life; each successful reply clears and refills it,
     * then hands it to the adapter again.
     */
    private ArrayList<NoticeCommentModel> _list;
    /**
     * Built in onCreate on the main thread, so posted work runs there and may touch views.
     */
    private Handler _handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _handler = new Handler();
        _list = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comments_notice, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.frag_noticecommet_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.frag_noticecomment_swiperefresh_layout);
        // initLoad must run before the fetch, because it creates _adapter, which the reply handler
        // uses, and it also wires the refresh listener.
        initLoad();
        getNoticecommentList();
        return rootView;
    }

    private void initLoad() {
        _adapter = new NoticeCommentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(_adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNoticecommentList();
            }
        });
    }

    private void getNoticecommentList() {
        ArrayList<String[]> requestArray = new ArrayList<>();
        requestArray.add(new String[]{"channel_id", "1"});
        // The ntype value is a single comma-separated string sent as one parameter, not three
        // separate ones.
        requestArray.add(new String[]{"ntype", "4,5,6"});
        NetWorkUtils.getNoticeLike(requestArray, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Stops the refresh spinner before any check, so a null reply or a
                            // parse failure still ends it.
                            swipeRefreshLayout.setRefreshing(false);
                            if (strings == null) {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                                return;
                            }
                            // Only a first element of "0" leads to parsing; strings[2] must then
                            // hold a JSON array, and each element becomes one NoticeCommentModel
                            // in the order received.
                            if (strings[0].equals("0")) {

                                JSONArray noticeArray = new JSONArray(strings[2]);
                                // a refresh reloads the whole list
                                _list.clear();
                                for (int i = 0; i < noticeArray.length(); i++) {
                                    JSONObject noticeObj = noticeArray.getJSONObject(i);
                                    _list.add(new NoticeCommentModel(noticeObj));
                                }
                                _adapter.setNoticeCommentList(_list);
                            }
                        } catch (Exception e) {
                            // A bad array or a reply with fewer than three elements lands here and
                            // is only printed, and the adapter is not given new data.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
