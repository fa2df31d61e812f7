/*
 * Runs a Runnable on a Handler every interval seconds. Each run reschedules the next one until
 * stop removes the pending posts. start first runs the Runnable immediately if instantly is set,
 * then schedules. An interval of 0 schedules nothing, so justOnce gives a single immediate run.
 */
package com.galdato.serenity4.app.timing;

import android.os.Handler;

public class Repeater {

	Runnable runnable;

	/**
	 * Created with the instance, so it binds to the Looper of the constructing thread.
	 */
	Handler handler = new Handler();

	protected int interval;

	protected boolean instantly;

	public Repeater(Runnable runnable) {
		this.runnable = runnable;
	}

	public static Repeater register(Runnable runnable, int seconds) {
		return new Repeater(runnable).every(seconds);
	}

	/**
	 * interval in seconds
	 */
	public Repeater every(int seconds) {
		this.interval = seconds;
		return this;
	}

	public Repeater justOnce() {
		this.interval = 0;
		this.instantly = true;
		return this;
	}

	public void onDestroy() {
		this.stop();
		// Pending posts are removed first. Any later scheduled run skips the null runnable.
		this.runnable = null;
	}

	public Repeater restart() {
		return this.stop().start();
	}

	/**
	 * per default, ::start will run execute the runnable after interval time, with this flag set, it does so
	 * instantly.
	 */
	@SuppressWarnings("all")
	public Repeater runInstantly() {
		this.instantly = true;
		return this;
	}

	protected void schedule() {
		// Example: interval 3 posts after 3000 ms. Zero or a negative interval stops the chain.
		if (interval > 0) {
			// Clears earlier posts so that calling start twice does not run two chains at once.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(() -> {
				if (runnable != null) {
					runnable.run();
				}
				// Reschedules after each run and reads interval again, so a change made with
				// every() takes effect from the next post.
				schedule();
			}, interval * 1000);
		}
	}

	public Repeater setRunnable(Runnable runnable) {
		this.runnable = runnable;
		return this;
	}

	public Repeater start() {
		if (this.instantly) {
			this.runnable.run();
		}

		this.schedule();

		return this;
	}

	public Repeater stop() {
		handler.removeCallbacksAndMessages(null);
		return this;
	}

}
