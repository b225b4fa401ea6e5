package com.mellenia.android.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mellenia.android.http.req.DownloadCallback;
import com.mellenia.android.http.req.HttpAsyncReqRunner;
import com.mellenia.android.http.req.HttpRequestMgr;
import com.mellenia.android.stub.server.WeatherStandInServer;
import com.mellenia.android.weather.FreshProcess;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The request layer against the stand-in weather server: the listeners' error path and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	@Rule
	public final FreshProcess freshProcess = new FreshProcess();

	private static final long BEIJING = 101010100L;
	private static final long UNKNOWN = 101099999L;

	private Context context;

	@Before
	public void setUp() {
		WeatherStandInServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Shuts down the shared request runner so a request still open does not reach the next
		// test.
		HttpRequestMgr.unInitData();
		WeatherStandInServer.stop();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		await(condition, 10000);
	}

	/**
	 * Each round checks the condition, idles the main looper so that posted callbacks run, then
	 * sleeps 20 ms. With millis 10000 that is at most 500 rounds, and with millis under 20 there
	 * are none. It never fails on timeout; callers assert afterwards.
	 */
	static void await(BooleanSupplier condition, long millis) throws InterruptedException {
		for (long i = 0; i < millis / 20 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// A last idle runs anything posted after the final check.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void unknownCityEndsInEachListenersFailureMethod() throws Exception {
		final List<String> events = new ArrayList<String>();
		// Each request gets a recorder that overrides a different method, so the events show which
		// failure method each request ended in.
		DownloadCallback onError = new Recorder(events) {
			@Override
			public void onError() {
				record("onError");
			}
		};
		DownloadCallback onFailure = new Recorder(events) {
			@Override
			public void onFailure() {
				record("onFailure");
			}
		};
		DownloadCallback onFailed = new Recorder(events) {
			@Override
			public void onFailed() {
				record("onFailed");
			}
		};
		HttpAsyncReqRunner.request(context, "http://www.weather.com.cn/data/sk/" + UNKNOWN + ".html", "GET", 1, null, null, onError);
		HttpAsyncReqRunner.request(context, "http://m.weather.com.cn/data/" + UNKNOWN + ".html", "GET", 1, null, null, onFailure);
		HttpAsyncReqRunner.request(context, "http://www.cnpm25.cn/City/nowhere.html", "GET", 2, null, null, onFailed);
		// The three replies can arrive in any order, hence containsAll rather than an ordered
		// compare.
		await(() -> size(events) == 3);

		synchronized (events) {
			assertTrue(events.toString(), events.containsAll(Arrays.asList("onError", "onFailure", "onFailed")));
			// Three events in total means no request reached two methods or also completed.
			assertEquals(3, events.size());
		}
	}

	@Test
	public void cancelDropsTheReplyOfARequestInFlight() throws Exception {
		final List<String> events = new ArrayList<String>();
		// Keeps the first request blocked in onStart until after cancel has been called.
		final CountDownLatch cancelled = new CountDownLatch(1);
		String url = "http://www.weather.com.cn/data/sk/" + BEIJING + ".html";
		// The int comes back as onComplete's tag and "old" as its param, so a delivered reply
		// would record "complete 1 old".
		HttpAsyncReqRunner.request(context, url, "GET", 1, "old", null, new Recorder(events) {
			@Override
			public void onStart() {
				try {
					// Blocks the request thread, so the request is still in flight when cancel
					// runs.
					cancelled.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		HttpRequestMgr.Instance().getRequest().cancel();
		// Released only after cancel, so any reply of the first request would come after the
		// cancel.
		cancelled.countDown();
		HttpAsyncReqRunner.request(context, url, "GET", 1, "new", null, new Recorder(events));
		await(() -> size(events) == 1);
		// Extra time for a late "old" reply to show up before the assertion.
		Thread.sleep(300);

		synchronized (events) {
			assertEquals(Arrays.asList("complete 1 new"), events);
		}
	}

	@Test
	public void resumedDownloadFromAServerIgnoringTheRangeKeepsTheFileIntact() throws Exception {
		// a file server of its own, reached directly: the stand-in and its proxy setting go
		WeatherStandInServer.stop();
		// A fixed seed gives the same 150000 bytes on every run.
		final byte[] body = new byte[150000];
		new Random(7).nextBytes(body);
		// Port 0 lets the system pick a free port, which is read back below for the URL.
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", exchange -> {
			// the Range header is ignored: always 200 with the whole file
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		files.start();
		File saved = new File(context.getCacheDir(), "download.bin");
		try (RandomAccessFile raf = new RandomAccessFile(saved, "rw")) {
			String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/download.bin";
			// one chunk per call from the current offset, as the download thread fetches
			for (long offset = 0; offset < body.length; ) {
				// Each call writes from the current offset, so the final comparison shows whether
				// the chunks landed in place even though every reply starts at byte 0.
				raf.seek(offset);
				int count = HttpManager.getSiteFile(url, offset, raf);
				// Without this check, a call that returns 0 would keep the loop running forever.
				assertTrue(count > 0);
				offset += count;
			}
		} finally {
			files.stop(0);
		}
		assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void downloadWhoseChunksKeepFailingEndsInAnError() throws Exception {
		WeatherStandInServer.stop();
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", exchange -> {
			// the size is found, but every chunk asked for by range fails
			boolean chunk = exchange.getRequestHeaders().containsKey("Range");
			// A length of -1 sends the 500 with no body; a full request gets 1000 bytes.
			exchange.sendResponseHeaders(chunk ? 500 : 200, chunk ? -1 : 1000);
			if (!chunk) {
				exchange.getResponseBody().write(new byte[1000]);
			}
			exchange.close();
		});
		files.start();
		final List<String> events = new ArrayList<String>();
		HttpFileThread download = new HttpFileThread(context);
		try {
			// Only onError is overridden; a completion would record "complete …" and fail the
			// equality below.
			download.startDownload(new Recorder(events) {
				@Override
				public void onError() {
					record("error");
				}
			}, Arrays.asList("http://127.0.0.1:" + files.getAddress().getPort() + "/a.bin"),
					context.getCacheDir().getPath(), "a.bin.tmp");
			await(() -> size(events) == 1);
		} finally {
			// Cancelled in finally so the download thread stops even if await ran out of time.
			download.cancel();
			files.stop(0);
		}
		synchronized (events) {
			assertEquals(Arrays.asList("error"), events);
		}
	}

	/**
	 * Takes the same lock as record, since callbacks add to the list from request threads.
	 */
	private static int size(List<String> events) {
		synchronized (events) {
			return events.size();
		}
	}

	/** Records the events of one request. */
	private static class Recorder implements DownloadCallback {
		/**
		 * The list is shared by the test and all its recorders; it is only touched under its own
		 * lock.
		 */
		private final List<String> events;

		Recorder(List<String> events) {
			this.events = events;
		}

		void record(String event) {
			synchronized (events) {
				events.add(event);
			}
		}

		/**
		 * Does nothing by default; the cancel test overrides it to block.
		 */
		@Override
		public void onStart() {
		}

		/**
		 * The body is ignored; for a tag of 1 and a param of "new" this records "complete 1 new".
		 */
		@Override
		public void onComplete(Object tag, Object param, String body) {
			record("complete " + tag + " " + param);
		}
	}
}
