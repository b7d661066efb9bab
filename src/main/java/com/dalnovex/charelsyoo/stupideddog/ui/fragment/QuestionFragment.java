/*
 * Hosts the question screen: a fixed three-tab pager whose pages are NewQuestionFragment instances
 * set to the recommend, newest and follow states, plus two toolbar icons that open the search and
 * post-question activities. onCreateView inflates the layout and looks up the four views, then
 * initView wires the shared click listener and builds the pager, so the lookups must come first.
 * showPopWindow lazily builds a drop-down popup with two option rows, each showing a short toast,
 * and toggles it on each call.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.PostQuestionActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.activity.SearchQuestionActivity;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.MainFramePagerAdapter;

public class QuestionFragment extends Fragment {
    private ImageView _toolbarSearchIv;
    private ImageView _toolbarPublicIv;
    private ViewPager _viewPager;
    private TabLayout _tabLayout;
    /**
     * Null until the first showPopWindow call builds it; later calls reuse the same window and its
     * view.
     */
    private PopupWindow popupWindow;
    private View popupView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_question, container, false);
        _toolbarSearchIv = (ImageView) rootView.findViewById(R.id.frag_question_toolbar_search_iv);
        _toolbarPublicIv = (ImageView) rootView.findViewById(R.id.frag_question_toolbar_public_iv);
        _viewPager = (ViewPager) rootView.findViewById(R.id.frag_question_viewpager);
        _tabLayout = (TabLayout) rootView.findViewById(R.id.frag_question_toolbar_tablayout);
        initView();
        return rootView;
    }

    private void initView() {
        // Both icons share one listener, which picks the action by the clicked view's id.
        _toolbarSearchIv.setOnClickListener(toolbarListener);
        _toolbarPublicIv.setOnClickListener(toolbarListener);
        // Pages, states and titles line up by index, so reorder all three together.
        Fragment[] fragments = new Fragment[3];
        NewQuestionFragment recommendFragment = new NewQuestionFragment();
        fragments[0] = recommendFragment;
        recommendFragment.setState(NewQuestionFragment.STATE_RECOMMEND);
        NewQuestionFragment newestFragment = new NewQuestionFragment();
        fragments[1] = newestFragment;
        newestFragment.setState(NewQuestionFragment.STATE_NEW_QUESTION);
        NewQuestionFragment followFragment = new NewQuestionFragment();
        fragments[2] = followFragment;
        followFragment.setState(NewQuestionFragment.STATE_FOLLOW);
        String[] titles = new String[3];
        titles[0] = "推荐";
        titles[1] = "最新";
        titles[2] = "关注";
        // The child fragment manager is used because the pages are nested inside this fragment and
        // their lifecycle follows it.
        _viewPager.setAdapter(new MainFramePagerAdapter(getChildFragmentManager(), fragments, titles));
        _tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Builds the tabs from the pager's adapter, so it has to run after setAdapter.
        _tabLayout.setupWithViewPager(_viewPager);
        // Opens on index 1, the STATE_NEW_QUESTION page, not on the first tab.
        _viewPager.setCurrentItem(1);
        // With three pages, a limit of 2 keeps every page alive from any position: from index 0,
        // page 2 is two steps away and is still retained, so swiping never recreates a page.
        _viewPager.setOffscreenPageLimit(2);
    }


    private View.OnClickListener toolbarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case starts an activity from the clicked view's context; any other id falls to
            // default and is ignored.
            switch (v.getId()) {
                case R.id.frag_question_toolbar_search_iv:
                    v.getContext().startActivity(new Intent(v.getContext(), SearchQuestionActivity.class));
                    break;
                case R.id.frag_question_toolbar_public_iv:
                    v.getContext().startActivity(new Intent(v.getContext(), PostQuestionActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles a popup below the anchor v. The first call inflates the popup layout and attaches
     * the row listeners; after that, each call dismisses the popup if it is showing and shows it
     * otherwise.
     */
    private void showPopWindow(View v) {
        if (popupWindow == null) {
            // The parent is null because the popup window, not a view hierarchy, hosts this
            // layout.
            popupView = LayoutInflater.from(v.getContext()).inflate(R.layout.popupwindow_nearby_search, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout publicQuestionRl = (RelativeLayout) popupView.findViewById(R.id.popwindow_public_question_rl);
            RelativeLayout publicTestRl = (RelativeLayout) popupView.findViewById(R.id.popwindow_public_test_rl);

            publicQuestionRl.setOnClickListener(popWindowViewListener);
            publicTestRl.setOnClickListener(popWindowViewListener);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background is set so that an outside touch dismisses the popup; without one, older
            // Android versions do not dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(v, 0, 0);
        }
    }

    private View.OnClickListener popWindowViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row only shows a toast; any other id falls to default and does nothing.
            switch (v.getId()) {
                case R.id.popwindow_public_question_rl:
                    StupidedDogApplication.getInstance().shortToast("发话题");
                    break;
                case R.id.popwindow_public_test_rl:
                    StupidedDogApplication.getInstance().shortToast("写测评");
                    break;
                default:
                    break;
            }

        }
    };
}
