/*
 * Runs a Runnable once after a delay on a Handler, optionally gated by a LifecycleOwner. When an
 * owner is registered, ON_START and ON_STOP toggle isActive. The posted action checks that flag
 * when it fires, so it is dropped if the owner is stopped at that moment. Each runDelayed first
 * cancels any pending post of the same instance, so one Delayer holds at most one action.
 */
package com.galdato.serenity4.app.timing;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class Delayer implements LifecycleObserver {

	Handler delayHandler;

	/**
	 * Starts true so that a Delayer with no owner always runs its action.
	 */
	boolean isActive = true;

	public Delayer() {
	}

	public Delayer(LifecycleOwner owner) {
		setLifecycleOwner(owner);
	}

	public static Delayer run(Runnable runnable, long millis) {
		return new Delayer().runDelayed(runnable, millis);
	}

	public static Delayer run(LifecycleOwner owner, Runnable runnable, long millis) {
		return new Delayer(owner).runDelayed(runnable, millis);
	}

	public Delayer cancel() {
		if (delayHandler != null) {
			// A null token removes every pending callback and message of this handler.
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler = null;
		}
		return this;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		isActive = true;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onStop() {
		isActive = false;
	}

	public Delayer runDelayed(Runnable runnable, long millis) {
		cancel();

		Runnable delayedAction = () -> {
			if (isActive)//only run while the owner is started
				runnable.run();
		};

		// The no-argument Handler binds to the calling thread's Looper, so runDelayed must be
		// called on a thread that has one.
		delayHandler = new Handler();
		delayHandler.postDelayed(delayedAction, millis);

		return this;
	}

	//registers this delayer as an observer of the owner's lifecycle
	public Delayer setLifecycleOwner(LifecycleOwner owner) {
		owner.getLifecycle().addObserver(this);
		// isActive starts true only when the owner is already at least STARTED.
		isActive = owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
		return this;
	}

}
