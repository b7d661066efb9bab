/*
 * Attaches three views from a BaseViewPagerFragment layout to that fragment's fields and later
 * detaches them. The constructor fills mTabNav, mBaseViewPager and mTopLayout from the source
 * view, and unbind nulls the same three fields and the stored target.
 */
package com.dalnovex.greendog.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.greendog.R;

public class BaseViewPagerFragment_ViewBinding implements Unbinder {
	private BaseViewPagerFragment target;

	@UiThread
	public BaseViewPagerFragment_ViewBinding(BaseViewPagerFragment target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view is not of the given class; the
		// quoted text names the field in that error.
		target.mTabNav = Utils.findRequiredViewAsType(source, R.id.tab_nav, "field 'mTabNav'", TabLayout.class);
		target.mBaseViewPager = Utils.findRequiredViewAsType(source, R.id.base_viewPager, "field 'mBaseViewPager'", ViewPager.class);
		target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mTopLayout'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseViewPagerFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTabNav = null;
		target.mBaseViewPager = null;
		target.mTopLayout = null;
	}
}
