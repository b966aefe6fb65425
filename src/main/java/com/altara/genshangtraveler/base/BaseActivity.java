/*
 * Fixes the creation order for plain activities: the parent registers crash handling and activity
 * tracking, the title bar is removed, the subclass builds its view, the status bar is tinted, and
 * finally the subclass loads data.
 */
package com.altara.genshangtraveler.base;

import android.os.Bundle;
import android.view.Window;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.utils.StatusBarUtils;

/**
 * Activity基类
 */
public abstract class BaseActivity extends SuperBaseActivity {

	public abstract void initData();

	public abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this call has to
		// precede initView, where subclasses can call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initView();
		StatusBarUtils.setColor(this, getResources().getColor(R.color.color_1fbad1));
		initData();
	}
}
