/*
 * Runs requests on a pool of three daemon threads and uses a generation counter so that cancel()
 * silences earlier work without stopping the pool. request() reaches the shared runner through
 * HttpRequestMgr, submit() records each future, and execute() runs on a pool thread, comparing its
 * saved generation with the current one before and after the network call. shutdown() cancels and
 * then stops the executor, after which submit() drops new requests.
 */
package com.mellenia.android.http.req;

import android.content.Context;
import android.util.Log;

import com.mellenia.android.http.HttpManager;
import com.mellenia.android.http.RequestParams;
import com.mellenia.android.http.req.HttpRequestUtils.Defs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests through HttpManager.openUrl on a few background threads and reports to the
 * callback on that thread: onStart, then onComplete(tag, param, body) or onError.
 */
public final class HttpAsyncReqRunner implements Defs {

	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpAsyncReq");
			t.setDaemon(true);
			return t;
		}
	});

	private final List<Future<?>> tasks = new ArrayList<Future<?>>();

	/** Raised by cancel(); a task started under an older value reports nothing. */
	private volatile int generation = 0;

	HttpAsyncReqRunner() {
	}

	public static void request(final Context context, final String url, final String method, final int tag,
			final Object param, final RequestParams params, final DownloadCallback callback) {
		HttpRequestMgr.Instance().getRequest().submit(context, url, method, tag, param, params, callback);
	}

	private synchronized void submit(final Context context, final String url, final String method, final int tag,
			final Object param, final RequestParams params, final DownloadCallback callback) {
		if (executor.isShutdown()) {
			return;
		}
		// The generation is read under the lock, so the task remembers which cancel() epoch it
		// belongs to.
		final int gen = generation;
		// Finished futures are pruned here, so the list holds only unfinished work.
		for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext();) {
			if (it.next().isDone()) {
				it.remove();
			}
		}
		tasks.add(executor.submit(new Runnable() {
			@Override
			public void run() {
				execute(context, url, method, tag, param, params, callback, gen);
			}
		}));
	}

	private void execute(Context context, String url, String method, int tag, Object param,
			RequestParams params, DownloadCallback callback, int gen) {
		if (DEBUG) { Log.v("Request", "execute(), " + url); }
		// With a null callback nobody would hear the result, so the request is not even sent.
		if (callback == null || gen != generation) {
			return;
		}
		String body = null;
		try {
			callback.onStart();
			body = HttpManager.openUrl(context, url, method, params);
		} catch (Throwable e) {
			if (DEBUG) { Log.v("Request", "execute() failed, " + url + ", " + e); }
			body = null;
		}
		// A cancel() during the call leaves the result unreported.
		if (gen != generation) {
			return;
		}
		if (body != null) {
			callback.onComplete(Integer.valueOf(tag), param, body);
		} else {
			callback.onError();
		}
	}

	/**
	 * Drops every request already submitted: queued ones never run and running ones report
	 * nothing. Later requests run normally.
	 */
	public synchronized void cancel() {
		generation++;
		for (Future<?> task : tasks) {
			// Passing false lets a running request finish; the generation check keeps it silent.
			task.cancel(false);
		}
		tasks.clear();
	}

	synchronized void shutdown() {
		cancel();
		executor.shutdown();
	}
}
