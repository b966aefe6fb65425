/*
 * Collects the RxJava subscriptions a fragment starts and drops them when its view is destroyed,
 * so callbacks do not reach a torn-down view.
 */
package com.altara.genshangtraveler.base;

import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseFragment extends Fragment {

	protected CompositeSubscription subscriptions;

	public BaseFragment() {
		this.subscriptions = new CompositeSubscription();
	}

	@Override
	public void onDestroyView() {
		// This runs on every view teardown, not only when the fragment is destroyed, so
		// subscriptions tied to a view never outlive it.
		unsubscribe();
		super.onDestroyView();
	}

	/**
	 * Null or already-unsubscribed subscriptions are ignored, so callers can pass results from
	 * finished work without checking them first.
	 */
	public void addSub(Subscription subscription) {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscriptions.add(subscription);
		}
	}

	protected void unsubscribe() {
		if (subscriptions.hasSubscriptions()) {
			// clear() keeps the composite usable when the view is recreated
			subscriptions.clear();
		}
	}
}
