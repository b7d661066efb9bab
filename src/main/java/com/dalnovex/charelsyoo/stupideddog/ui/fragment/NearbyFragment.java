/*
 * Shows a paged list of nearby users from a search endpoint, filtered by the device location and
 * optionally by a status or by criteria from a search screen. Search parameters live in
 * _searchParameterList, which getInitSearchList resets to latitude and longitude before any filter
 * is added. getPageByIndex copies those parameters, adds paging keys, and then replaces or appends
 * adapter data depending on the page the reply reports. _pageInfo holds the last page received;
 * setting it to null makes the next request start over. Network callbacks are posted through
 * _handler, so view and list updates run on the thread that created the fragment.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.model.IndexStatus;
import com.dalnovex.charelsyoo.stupideddog.model.PageInfo;
import com.dalnovex.charelsyoo.stupideddog.model.SearchUserModel;
import com.dalnovex.charelsyoo.stupideddog.network.Callback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.MainFrameActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.SearchUserModelActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.NearbyRecyclerViewAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.control.MyRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyFragment extends Fragment {
    private TextView _changeStatus_tv;
    private RelativeLayout _searchRl;
    private SwipeRefreshLayout _swipeRefreshLayout;
    private MyRecyclerView _recyclerView;
    /**
     * Request key/value pairs, each array holding a name at index 0 and a value at index 1; paging
     * keys are never stored here.
     */
    private ArrayList<String[]> _searchParameterList;
    /**
     * Last page metadata received; null means the next request asks for the first page and
     * replaces the list.
     */
    private PageInfo _pageInfo;
    private NearbyRecyclerViewAdapter _adapter;
    private Handler _handler;
    /**
     * Statuses from the server, filled by getIndexStatus; the popup and the search screen both
     * read it, so it is empty until that request succeeds.
     */
    private ArrayList<IndexStatus> _indexStatusList;
    /**
     * Scratch copy of the search parameters plus paging keys, rebuilt on every getPageByIndex
     * call.
     */
    private ArrayList<String[]> cacheList;
    private View popupView;
    private PopupWindow popupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so posted runnables run on the main thread that owns the views.
        _handler = new Handler();
        _indexStatusList = new ArrayList<>();
        cacheList = new ArrayList<>();
        _searchParameterList = new ArrayList<>();
    }

    /**
     * Binds the views and starts two requests: the first results page, through initView, and the
     * status list, through initLoad.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nearby, container, false);
        _changeStatus_tv = (TextView) rootView.findViewById(R.id.frag_nearby_change_status_tv);
        _searchRl = (RelativeLayout) rootView.findViewById(R.id.frag_nearby_top_search_rl);
        _swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.frag_nearby_swiperefresh_layout);
        _recyclerView = (MyRecyclerView) rootView.findViewById(R.id.frag_nearby_recyclerview);
        initView();
        initListener();
        initLoad();
        return rootView;
    }

    private void initView() {
        _swipeRefreshLayout.setColorSchemeResources(R.color.main_blue);
        _swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh drops any status or search filter: parameters go back to
                // location only and paging restarts.
                _pageInfo = null;
                getInitSearchList();
                getPageByIndex();
            }
        });
        _recyclerView.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {
                // Keeps the current filters and asks for the page after _pageInfo.
                getPageByIndex();
            }
        });
        _recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        _adapter = new NearbyRecyclerViewAdapter();
        _recyclerView.setAdapter(_adapter);
        // The first load uses location only.
        getInitSearchList();
        getPageByIndex();
    }

    private void initListener() {
        _changeStatus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(v);
            }
        });
        // Opens the search screen with request code 100 through the hosting activity; the cast
        // fails if the view's context is any other activity type.
        _searchRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flattens the statuses into alternating entries, id then short title, so the
                // search screen receives them as plain string pairs.
                ArrayList<String> list = new ArrayList<>();
                for (IndexStatus indexStatus : _indexStatusList) {
                    list.add("" + indexStatus.id());
                    list.add("" + indexStatus.short_title());
                }
                ((MainFrameActivity) v.getContext()).startActivityForResult(new Intent(v.getContext(), SearchUserModelActivity.class).putExtra("status", list), 100);
            }
        });
    }


    private void initLoad() {
        getIndexStatus();
    }

    /**
     * Maps each popup row to a status short title, then filters by the first loaded status whose
     * short_title equals it.
     */
    private View.OnClickListener popWindowViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closed before the lookup, so the popup goes away even when no status matches.
            popupWindow.dismiss();
            String status = null;
            switch (v.getId()) {
                case R.id.popwindow_change_status_have_rl:
                    status = "有";
                    break;
                case R.id.popwindow_change_status_buy_rl:
                    status = "买";
                    break;
                case R.id.popwindow_change_status_sale_rl:
                    status = "售";
                    break;
                case R.id.popwindow_change_status_common_rl:
                    status = "拼";
                    break;
            }
            // Nothing is requested when the clicked id is not one of the four rows, or when no
            // loaded status matches, for example before getIndexStatus has returned.
            if (status != null) {
                for (IndexStatus indexStatus : _indexStatusList) {
                    if (indexStatus.short_title().equals(status)) {
                        // Resets the parameters to location and then adds status_id, so picking a
                        // status replaces any earlier filter instead of stacking with it.
                        getInitSearchList().add(new String[]{"status_id", "" + indexStatus.id()});
                        _pageInfo = null;
                        getPageByIndex();
                        break;
                    }
                }
            }
        }
    };

    /**
     * Clears and refills the shared list in place and returns it, so callers that add to the
     * result change what the next getPageByIndex sends.
     */
    private ArrayList<String[]> getInitSearchList() {
        _searchParameterList.clear();
        // Expects a two-element array, with latitude at index 0 and longitude at index 1.
        double[] location = StupidedDogApplication.getInstance().getLocation();
        _searchParameterList.add(new String[]{"latitude", "" + location[0]});
        _searchParameterList.add(new String[]{"longitude", "" + location[1]});
        return _searchParameterList;
    }

    private void getIndexStatus() {
        NetWorkUtils.getIndexStatus(new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (strings != null) {
                                // Response layout as read here: index 0 is a status code where "0"
                                // means success, index 1 is a message, and index 2 is the data as
                                // JSON text.
                                if (strings[0] != null && strings[0].equals("0")) {
                                    JSONArray dataArray = new JSONArray(strings[2]);
                                    // Cleared only after the JSON text parses, so a malformed body
                                    // keeps the old list; a bad element partway through leaves the
                                    // list partly filled.
                                    _indexStatusList.clear();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject obj = dataArray.getJSONObject(i);
                                        long id = obj.getLong("id");
                                        String title = obj.getString("title");
                                        String short_title = obj.getString("short_title");
                                        _indexStatusList.add(new IndexStatus(id, title, short_title));
                                    }
                                } else {
                                    // Shows the server message for any non-success code.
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

    /**
     * Replaces every filter with the location plus the pairs from the search screen, then loads
     * from the first page.
     */
    public void activityForResult(ArrayList<String[]> list) {
        _pageInfo = null;
        getInitSearchList().addAll(list);
        getPageByIndex();
    }

    /**
     * Sends the search with paging added; the reply's own page number decides between replacing
     * and appending, not the call that made the request.
     */
    private void getPageByIndex() {
        cacheList.clear();
        cacheList.addAll(_searchParameterList);
        if (_pageInfo == null) {
            // First page: pageid 0 with 50 rows per page.
            cacheList.add(new String[]{"pageid", "0"});
            cacheList.add(new String[]{"psize", "50"});
        } else {
            // The next page follows the server's reply; for example, pnow 2 and psize 50 send
            // pageid 3 and psize 50.
            cacheList.add(new String[]{"pageid", "" + (_pageInfo.pnow + 1)});
            cacheList.add(new String[]{"psize", "" + _pageInfo.psize});
        }
        NetWorkUtils.getIndexSearch(cacheList, new Callback<String[]>() {
            @Override
            public void callback(final String[] strings) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (strings != null) {
                                if (strings[0].equals("0")) {
                                    ArrayList<SearchUserModel> list = new ArrayList<>();
                                    JSONArray jsonArray = new JSONArray(strings[2]);
                                    // Index 3 holds the page metadata for this reply.
                                    PageInfo p = new PageInfo(new JSONObject(strings[3]));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        list.add(new SearchUserModel(obj));
                                    }
                                    // A reset request or a reply for page 1 replaces the list and
                                    // scrolls to the top; any other page is appended.
                                    if (_pageInfo == null || p.pnow == 1) {
                                        _adapter.setData(list);
                                        _recyclerView.scrollToPosition(0);
                                    } else {
                                        _adapter.addData(list);
                                    }
                                    // Stored only on success, so a failed load-more asks for the
                                    // same page next time.
                                    _pageInfo = p;
                                } else {
                                    // Uses the server message, or a fixed text when that message
                                    // is null.
                                    StupidedDogApplication.getInstance().shortToast(strings[1] != null ? strings[1] : "请重试");
                                }
                            } else {
                                StupidedDogApplication.getInstance().shortToast("请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, failure and parse errors alike, so the refresh
                            // spinner always stops.
                            _swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the status popup once, wiring its four rows to popWindowViewListener, and toggles it
     * on each click of the anchor view.
     */
    private void showPopWindow(View v) {
        if (popupWindow == null) {
            popupView = LayoutInflater.from(v.getContext()).inflate(R.layout.popupwindow_nearby_search, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupView.findViewById(R.id.popwindow_change_status_have_rl).setOnClickListener(popWindowViewListener);
            popupView.findViewById(R.id.popwindow_change_status_buy_rl).setOnClickListener(popWindowViewListener);
            popupView.findViewById(R.id.popwindow_change_status_sale_rl).setOnClickListener(popWindowViewListener);
            popupView.findViewById(R.id.popwindow_change_status_common_rl).setOnClickListener(popWindowViewListener);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Focusable, outside touchable and a background drawable together let a touch outside
            // the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Drops down directly under the anchor view with no offset.
            popupWindow.showAsDropDown(v, 0, 0);
        }
    }
}
