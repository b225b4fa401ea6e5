/*
 * Implements the ad library's d interface, holding only a reference to the SMAdListener that
 * creates it.
 */
package com.mellenia.android.ads;

/**
 * banner的广告内部监听器
 */
final class BannerAdListenerAdapter implements cn.smartmad.ads.android.d {

    final SMAdListener owner;

    /**
     * 构造函数
     */
    BannerAdListenerAdapter(SMAdListener _owner) {
        super();
        owner = _owner;
    }

}
