/*
 * Shows a two-tab pager, one tab for notifications and one for private messages, under an app bar
 * with its own toolbar. Each time the view is created, the toolbar is set up and one request marks
 * the user's unread messages as read on the server. Neither tab gets arguments, so each list
 * fragment works from its own state.
 */
package com.dalnovex.greendog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseViewPagerFragment;
import com.dalnovex.greendog.util.Preference;
import com.dalnovex.greendog.util.network.NetworkError;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class NotificationFragment extends BaseViewPagerFragment {

    @Override
    protected List<PagerInfo> getPagers() {
        List<PagerInfo> pagerInfos = new ArrayList<>();
        // Passing null args means neither child fragment gets a Bundle from this pager.
        pagerInfos.add(new PagerInfo("通知", NotificationListFragment.class, null));
        pagerInfos.add(new PagerInfo("私信", NotificationChatFragment.class, null));
        return pagerInfos;
    }

    @Override
    protected View getTopLayout(View root) {
        // Inflating with a null parent means the app bar gets no layout params from a parent here.
        return LayoutInflater.from(getContext())
                .inflate(R.layout.layout_app_bar, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar is looked up by id in the created view and then set up with a title and a
        // back action that closes the activity.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.notification));
        toolbar.setNavigationOnClickListener((View v) -> getActivity().finish());

        // Runs on every view creation, so coming back to this screen sends the mark-as-read
        // request again.
        clearUnreadMsg();
    }

    /**
     * 清空未读消息
     */
    private void clearUnreadMsg() {
        // The request carries the stored user id and token; nothing is sent back to the tabs once
        // it completes.
        Subscription s = apiService.markAsRead(
                ApiParams.getMarkAsReadParams(
                        Preference.getUserId(), Preference.getUserToken())
        )
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(response -> {
                            dismissProgress();
                            if (response.isSuccess()) {

                            }
                        },
                        throwable -> {
                            // A failed request is only reported through NetworkError and is not
                            // retried.
                            dismissProgress();
                            NetworkError.showException(getActivity(), throwable);
                        });
        addSubscription(s);
    }
}
