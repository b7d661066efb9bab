/*
 * Stores the search screen's seven views on the activity: the input, its container, the tab strip,
 * the pager, the tag area, the tag flow and the history list. Two tappable views are kept here as
 * well, so unbind can remove their listeners after clearing the fields. Calling unbind twice
 * throws.
 */
package com.dalnovex.greendog.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.widget.NoScrollListView;

/**
 * Binds the search screen's fields; clear-history and cancel both call onClick with the tapped
 * view.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Both holders exist only so unbind can reach the listeners it must remove.
   */
  private View tvClearHistoryView;

  private View tvCancelView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // tagLayout is typed as a ScrollView and tagFlowLayout as a TagFlowLayout; the lookup checks
    // each type, so pointing either id at a different widget class fails.
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", ScrollView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", NoScrollListView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "method 'onClick'");
    tvClearHistoryView = view;
    // Both views call the same method, so passing p0 is the only thing that separates the two
    // taps; the debouncing wrapper also drops a second tap until its re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a repeated unbind fail at the check above rather than on
    // the cleared holders.
    this.target = null;

    target.etSearch = null;
    target.llSearch = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tagLayout = null;
    target.tagFlowLayout = null;
    target.lvHistory = null;

    tvClearHistoryView.setOnClickListener(null);
    tvClearHistoryView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
