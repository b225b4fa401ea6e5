/*
 * Shared base for weather animation components. The constructor stores the context and the parent
 * RelativeLayout, then loads an asset image as that layout's background, so every subclass must
 * pass an asset path. Subclasses add ImageViews to the same layout through the two add helpers,
 * and release empties the layout again. Both helpers and loadBackground do nothing while context
 * or container is null.
 */
package com.mellenia.android.weather.ui.anim;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellenia.android.bitmap.BitmapBean;
import com.mellenia.android.bitmap.BitmapTool;
import com.mellenia.android.weather.WeatherUtils.Defs;

import java.io.IOException;

public abstract class AnimBaseComp implements Defs, AnimComp {
	/** Context */
	public Context			context		= null;

	/** 父控件 */
	protected RelativeLayout	container	= null;

	public AnimBaseComp(Context context, RelativeLayout container, String bgpath) {
		this.context = context;
		this.container = container;
		// Runs before any subclass constructor body, so subclass field initializers have not run
		// yet; a later loadBackground call replaces this background.
		loadBackground(bgpath);
	}

	@Override
	public void release() {
		if (container != null) {
			// 释放
			container.removeAllViews();
		}
	}

	/**
	 * 添加资源
	 * 
	 * @param resId
	 */
	protected final void addImageResource(int resId) {
		// A resource id of zero or below is ignored, as is a null bitmap in the bitmap variant.
		if (context != null && container != null && resId > 0) {
			DisplayMetrics mDisplay = context.getResources().getDisplayMetrics();

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Anchored top-left at half the screen width and one eighth of its height; on a
			// 1080x1920 display that gives left 540 and top 240.
			params.leftMargin = mDisplay.widthPixels / 2;
			params.topMargin = mDisplay.heightPixels / 8;

			ImageView imgView = new ImageView(context);
			imgView.setBackgroundResource(resId);
			container.addView(imgView, params);
		}
	}

	/**
	 * 添加图片
	 * 
	 * @param bitmap
	 */
	protected final void addImageBitmap(Bitmap bitmap) {
		if (context != null && container != null && bitmap != null) {
			DisplayMetrics mDisplay = context.getResources().getDisplayMetrics();

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = mDisplay.widthPixels / 2;
			params.topMargin = mDisplay.heightPixels / 8;

			ImageView imgView = new ImageView(context);
			imgView.setImageBitmap(bitmap);
			container.addView(imgView, params);
		}
	}

	/**
	 * 加载背景图
	 * 
	 * @param bgpath
	 */
	public final void loadBackground(String bgpath) {
		if (container != null && context != null) {
			AssetManager assetMana = context.getAssets();
			try {
				// destoryBitmap runs before the asset is opened, so if open throws IOException
				// that call has already happened while the container keeps its previous
				// background.
				BitmapBean.destoryBitmap();

				BitmapBean.setBitmap(BitmapTool.decodeStream(assetMana.open(bgpath), 1f));
				BitmapDrawable drawable = new BitmapDrawable(BitmapBean.getBitmap());
				container.setBackgroundDrawable(drawable);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
