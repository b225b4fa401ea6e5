/*
 * Restarts a payment that was in progress when a package with the expected name gets installed, by
 * calling the handler's pay again with its stored amount.
 */
package com.mellenia.android.alipay.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装广播接收器：支付中安装了支付宝安全支付服务时继续购买
 */
final class PackageAddedReceiver extends BroadcastReceiver
{
	final PayHandler handler;
	
	PackageAddedReceiver(PayHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Null intent data yields null here, which the comparison below rejects.
		String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
		if(handler.paying && "com.alipay.android.app".equalsIgnoreCase(packageName))
		{
			handler.pay(handler.amount);
		}
	}
}
