/*
 * Downloads one file in resumable chunks on a worker thread, appends it to a local file, and
 * reports through a DownloadCallback and broadcast intents. startDownload stores the source URLs,
 * target directory and name, opens the local file at its current end and starts the thread. run
 * then picks the first URL whose size lookup succeeds and fetches chunks from the current offset
 * until the size is reached, the thread is stopped, or a chunk fails. Each outcome sends a status
 * broadcast alongside onFinished, onError or onCancelled. stop() closes the local file.
 */
package com.mellenia.android.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mellenia.android.base.BaseThread;
import com.mellenia.android.http.req.DownloadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;

public class HttpFileThread extends BaseThread implements Runnable {
	
	public static final Boolean debug = false;
	
	private List<String> urls = null;
	private String savePath = null;
	
	private String fileName = null;
	/**
	 * Byte position for the next chunk. seekEndFile sets it from the local file's length, and each
	 * chunk's returned byte count advances it.
	 */
	private long currentOffset = 0;
	private long totalSize = 0;
	
	private boolean stopped2 = false;
	/**
	 * seekEndFile opens this lazily and stop() closes and clears it. While it is non-null,
	 * seekEndFile reuses it and leaves currentOffset alone.
	 */
	private RandomAccessFile outputFile = null;
	private DownloadCallback listener = null;
	
	public HttpFileThread(final Context context) {
		super(context);
	}
	
	public final void startDownload(final DownloadCallback dc, final List<String> urls, final String path, final String filename) {
		if (debug) {
			Log.v("HttpFileThread", "onStart(), " + path + ", " + filename);
		}
		listener = null;
		super.start();
		listener = dc;
		this.urls = urls;
		this.savePath = path;
		this.fileName = filename;
		// Opening the file here sets currentOffset to the length already on disk, so a partly
		// downloaded file resumes instead of restarting.
		seekEndFile();
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public final void stop() {
		if (debug) {
			Log.v("HttpFileThread", "onStop()");
		}
		super.stop();
		if (outputFile != null) {
			try {
				outputFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		outputFile = null;
	}
	
	public final void cancel() {
		stop();
	}
	
	public final String getFileName() {
		return fileName;
	}
	
	private void broadcastStatus(int status, String name) {
		if (context != null) {
			// Status and progress broadcasts share one action and differ in the command extra;
			// progress always sends command 1.
			Intent intent = new Intent("com.mellenia.android.weather.down.action");
			intent.putExtra("command", status);
			intent.putExtra("name", name);
			context.sendBroadcast(intent);
		}
	}
	
	private void broadcastProgress(long total, long current, String name) {
		if (context != null) {
			Intent intent = new Intent("com.mellenia.android.weather.down.action");
			intent.putExtra("command", 1);
			intent.putExtra("total", total);
			intent.putExtra("current", current);
			intent.putExtra("name", name);
			context.sendBroadcast(intent);
		}
	}
	
	@Override
	public void run() {
		if (debug) {
			Log.v("HttpFileThread", "run()");
		}
		// Without a file name and a listener, the thread ends with no callback at all.
		if (TextUtils.isEmpty(fileName) == false && listener != null) {
			RemoteFile remoteFile = null;
			try {
				// This throws only when no URL gave a positive size and at least one lookup threw;
				// a null result means none threw.
				remoteFile = findAvailableSource();
			} catch (HttpException e) {
				broadcastStatus(3, fileName);
				listener.onError();
				stop();
				return;
			}
			if (debug) {
				Log.v("HttpFileThread", "run() 3, " + totalSize + ", " + remoteFile);
			}
			if (remoteFile != null) {
				totalSize = remoteFile.size;
				// Each pass fetches one chunk from currentOffset. The loop ends on stop, on a failed
				// chunk, when the size is not positive, or once the offset reaches the size.
				while (stopped == false && totalSize > 0 && currentOffset < totalSize) {
					seekEndFile();
					if (outputFile == null) {
						broadcastStatus(3, fileName);
						listener.onError();
						stop();
						return;
					}
					// Each call fetches at most one buffer, so a file takes several requests. For
					// example, a 250000-byte file needs at least three passes, with offsets 0,
					// 102400 and 204800.
					int count = HttpManager.getSiteFile(remoteFile.url, currentOffset, outputFile);
					// A chunk that brings nothing (a failed request) ends the download as an error,
					// unless it was stopped meanwhile.
					if (count <= 0 && stopped == false) {
						broadcastStatus(3, fileName);
						listener.onError();
						stop();
						return;
					}
					currentOffset += count;
					broadcastProgress(totalSize, currentOffset, fileName);
					if (listener == null) {
						break;
					}
					waitFor(16);
					if (totalSize > 0 && currentOffset >= totalSize) {
						break;
					}
				}
				// Completion is reported only when the full size was reached without a stop.
				// stop() runs first, so the file is closed before onFinished receives its path.
				if (stopped == false && totalSize > 0 && currentOffset >= totalSize) {
					stop();
					if (listener != null) {
						broadcastStatus(0, fileName);
						listener.onFinished(savePath, fileName, fileName);
					}
					return;
				}
				// A stop during the loop is reported as a cancel. A loop that ended any other way,
				// such as a cleared listener, returns with no callback.
				if (stopped == true && listener != null) {
					broadcastStatus(4, fileName);
					listener.onCancelled();
				}
				return;
			} else {
				broadcastStatus(3, fileName);
				new HttpException();
				listener.onError();
				stop();
			}
		}
	}
	
	/**
	 * Tries each URL in order and keeps the first whose size lookup is positive. For example, with
	 * A throwing, B returning 0 and C returning 500, the result is C with size 500. With only A
	 * and B, A's exception is rethrown, since only the first one caught is kept.
	 */
	private RemoteFile findAvailableSource() throws HttpException {
		RemoteFile remoteFile = new RemoteFile(this);
		HttpException tempHttpException = null;
		String findUrl = null;
		long findSize = 0;
		Iterator<String> iterator = urls.iterator();
		while (iterator.hasNext()) {
			String url = iterator.next();
			try {
				if (debug) {
					Log.v("HttpFileThread", "run() 1, " + totalSize + ", " + url);
				}
				findSize = HttpManager.getFileSize(url);
			} catch (HttpException e) {
				if (tempHttpException == null) {
					tempHttpException = e;
				}
			}
			if (findSize > 0) {
				findUrl = url;
				break;
			}
		}
		if (findSize > 0 && findUrl != null) {
			remoteFile.size = findSize;
			remoteFile.url = findUrl;
			return remoteFile;
		} else if (tempHttpException != null) {
			throw tempHttpException;
		}
		return null;
	}
	
	/**
	 * Ensures the target directory exists, then opens the file once. An existing file is
	 * positioned at its end; a missing one is created at offset 0. If the file cannot be opened,
	 * outputFile stays null and run reports an error.
	 */
	private void seekEndFile() {
		if (debug) {
			Log.v("HttpFileThread", "seekEndFile(), " + savePath + File.separator + fileName);
		}
		File file = new File(savePath);
		if (file.isDirectory() == false) {
			file.mkdirs();
		}
		// An open file keeps its position, so currentOffset is read from disk again only after
		// stop() has closed the file.
		if (outputFile != null) {
        	return;
        }
		try {
			File localFile = new File(savePath + File.separator + fileName);
			if ((localFile.exists()) && (localFile.isFile())) {
			    currentOffset = localFile.length();
			} else {
				currentOffset = 0;
				localFile.createNewFile();
			}
			outputFile = new RandomAccessFile(localFile, "rw");
			outputFile.seek(currentOffset);
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
	}
}
