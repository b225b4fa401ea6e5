/*
 * Provides static helpers for the weather app: path constants under external storage, copying an
 * asset or raw resource to a file once, saving a view's drawing as a JPEG, a reversible arithmetic
 * mapping of city ids, and readable byte-size strings.
 */
package com.mellenia.android.weather;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.graphics.Bitmap;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class WeatherUtils {
	/**
	 * The paths are built once, when the interface is first used, from the external storage root,
	 * and each one nests inside the one before.
	 */
	public static interface Defs
	{
	  public static final Boolean debugFlag = Boolean.valueOf(false);
	  public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	  public static final String appDir = externalStorageDir + "/.MelleNia";
	  public static final String weatherDir = appDir + "/weather";
	  public static final String bgsDir = weatherDir + "/bgs";
	  public static final String cityDir = weatherDir + "/city";
	}

	/**
	 * Does nothing if the target already exists as a file, so it copies only once and never
	 * overwrites.
	 */
	public static void copyAssetFile(AssetManager asset, String fileName, String outFile) {
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			File file = new File(outFile);
			if (file.isFile())
				return;
			inStream = new BufferedInputStream(asset.open(fileName));
			outStream = new FileOutputStream(file);
			// 10240 << 2 gives a 40960-byte buffer.
			byte[] buf = new byte[10240 << 2];
			int len;
			while ((len = inStream.read(buf)) != -1) {
				outStream.write(buf, 0, len);
			}
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A partial file is deleted only if the output stream was opened, so a failed asset
			// open leaves nothing on disk.
			if (outStream != null)
				new File(outFile).delete();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies like copyAssetFile but from a raw resource. FileNotFoundException is caught before
	 * IOException, so in that case the target is not deleted.
	 */
	public static void copyRawFile(Context context, int resId, String filePath) {
		File file = new File(filePath);
		if (file.isFile())
			return;
		InputStream in = context.getResources().openRawResource(resId);
		FileOutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
			byte[] buff = new byte[10240 << 2];
			int read;
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Maps id to (id + 2) * 2 - 2, so 5 gives 12. unDecodeCityCode reverses it.
	 */
	public static long decodeCityCode(long cityId) {
		return (cityId + 2) * 2 - 2;
	}

	/**
	 * Any existing file at outPath is replaced. The drawing cache is copied into a new bitmap,
	 * written as JPEG at quality 100, and that copy is recycled afterwards.
	 */
	public static void decodeView(View view, String outPath) {
		File file = new File(outPath);
		if (file.isFile()) {
			file.delete();
		}
		view.setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(outPath);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		}

		if ((bmp != null) && (!bmp.isRecycled())) {
			bmp.recycle();
		}
	}

	/**
	 * Picks the largest unit of 1024 that the size reaches and fixes the number of fraction
	 * digits. For example, 1536 with 2 digits gives "1.50KB".
	 */
	public static String getStringSize(double size, int fractionDigits) {
		String result = null;

		final DecimalFormat fromat = new DecimalFormat();
		if (size >= 1024 * 1024 * 1024) {
			fromat.setMinimumFractionDigits(fractionDigits);
			fromat.setMaximumFractionDigits(fractionDigits);
			size = size / 1024 / 1024 / 1024;
			result = fromat.format(size) + "GB";
		} else if (size >= 1024 * 1024) {
			fromat.setMinimumFractionDigits(fractionDigits);
			fromat.setMaximumFractionDigits(fractionDigits);
			size = size / 1024 / 1024;
			result = fromat.format(size) + "MB";
		} else if (size >= 1024) {
			fromat.setMinimumFractionDigits(fractionDigits);
			fromat.setMaximumFractionDigits(fractionDigits);
			size = size / 1024;
			result = fromat.format(size) + "KB";
		} else {
			// Below 1024 the value is cut to an int with no fraction, so 999.9 gives "999B".
			result = ((int) size) + "B";
		}
		return result;
	}

	/**
	 * Maps code to (code + 2) / 2 - 2, so 12 gives 5. Integer division sends 13 to 5 as well.
	 */
	public static long unDecodeCityCode(long cityId) {
		return (cityId + 2) / 2 - 2;
	}
}
