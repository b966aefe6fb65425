/*
 * Base for fragment-hosting activities that wires crash handling, status-bar tint and activity
 * tracking into onCreate, and cancels tracked RxJava subscriptions in onDestroy. Subclasses supply
 * setContentViewId, which runs before the status bar is tinted, and initContent, which runs last,
 * after the activity is registered. Unlike the fragment base, teardown unsubscribes the composite,
 * which is final for the rest of the activity's lifetime.
 */
package com.altara.genshangtraveler.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.utils.ActivityCollector;
import com.altara.genshangtraveler.utils.CrashHandler;
import com.altara.genshangtraveler.utils.StatusBarUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected CompositeSubscription subscriptions;

	public BaseFragmentActivity() {
		this.subscriptions = new CompositeSubscription();
	}

	protected abstract void initContent();

	protected abstract void setContentViewId();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注册异常捕获
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);

		// Called before initContent, so anything it sets up is ready when initContent runs.
		setContentViewId();

		StatusBarUtils.setColor(this, getResources().getColor(R.color.color_1fbad1));

		//每个BaseActivity都将自己加入到Activity管理器中
		ActivityCollector.addActivity(this);

		initContent();
	}

	public void addSub(Subscription subscription) {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscriptions.add(subscription);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//每个BaseActivity都将自己移出Activity管理器
		ActivityCollector.removeActivity(this);
		unsubscribe();
	}

	protected void unsubscribe() {
		if (subscriptions.hasSubscriptions()) {
			// After unsubscribe, the composite rejects further work: RxJava immediately
			// unsubscribes anything added later, which fits an activity that is being destroyed.
			subscriptions.unsubscribe();
		}
	}

}
