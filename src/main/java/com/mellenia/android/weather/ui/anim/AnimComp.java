/*
 * Lifecycle contract for animation components: init, then start, then release when done.
 */
package com.mellenia.android.weather.ui.anim;

public interface AnimComp {
	/**
	 * 初始化
	 */
	void init();
	
	/**
	 * 开始
	 */
	void start();

	/**
	 * 释放
	 */
	void release();
}
