/*
 * Helper for a worker loop built on a shared lock: waitFor parks the calling thread on lock,
 * resume wakes one waiter unless stopped, and stop sets the stopped flag, wakes all waiters, gives
 * a live thread 50 ms to end and then interrupts it. start only runs stop and clears the flag; it
 * creates no thread.
 */
package com.mellenia.android.base;

import android.content.Context;
import android.util.Log;

public class BaseThread {

	public final static Boolean DEBUG = false;

	protected Context context = null;

	protected Thread thread = null;

	protected Object lock = new Object();

	protected boolean stopped = false;

	protected BaseThread() {
		super();
	}

	protected BaseThread(Context context) {
		super();

		this.context = context;
	}

	protected void start() {
		if (DEBUG)
			Log.v("BaseThread", "onStart()");
		this.stop();
		stopped = false;
	}

	protected final void waitFor(long millis) {
		synchronized (lock) {
			try {
				// A negative value waits with no timeout until notified.
				if (millis < 0)
					lock.wait();
				else
					lock.wait(millis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		if (DEBUG)
			Log.v("BaseThread", "onStop()");
		stopped = true;

		synchronized (lock) {
			try {
				lock.notifyAll();
			} catch (IllegalMonitorStateException e) {
			}
		}
		if (thread != null && thread.isAlive()) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (thread != null && thread.isAlive()) {
			thread.interrupt();
		}
		thread = null;
	}

	public final void resume() {
		if (DEBUG)
			Log.v("BaseThread", "onResume()");
		if (!stopped) {
			synchronized (lock) {
				lock.notify();
			}
		}
	}

}
