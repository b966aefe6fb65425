/*
 * Base for plain activities that installs the crash handler and registers the activity with
 * ActivityCollector while it lives. It also tracks RxJava subscriptions so they can be cancelled
 * on destroy. BaseActivity builds on it and adds the view and data hooks.
 */
package com.altara.genshangtraveler.base;

import android.app.Activity;
import android.os.Bundle;

import com.altara.genshangtraveler.utils.ActivityCollector;
import com.altara.genshangtraveler.utils.CrashHandler;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity基类
 */
public class SuperBaseActivity extends Activity {

	protected CompositeSubscription subscriptions;
	public Subscription subscription;

	public SuperBaseActivity() {
		this.subscriptions = new CompositeSubscription();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 注册异常捕获
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);

		// Crash handling is set up before super.onCreate, so it is already in place for everything
		// that follows in creation.
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The activity is removed from the collector after super.onDestroy, and unsubscribing
		// comes last so no pending callback reaches this destroyed activity.
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		unsubscribe();
	}

	public void addSub(Subscription subscription) {
		// Null and already-finished subscriptions are skipped, so they never build up in the
		// composite.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscriptions.add(subscription);
		}
	}

	protected void unsubscribe() {
		if (subscriptions.hasSubscriptions()) {
			subscriptions.unsubscribe();
		}
	}

}
