package com.mellenia.android.market.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenia.android.market.bean.RecomBean;

/**
 * 单击事件监听类。
 */
final class RecomItemClickListener implements AdapterView.OnItemClickListener
{
	final AppRecomGridActivity activity;
	RecomItemClickListener(final AppRecomGridActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onItemClick(final AdapterView arg0, final View view, final int index, long arg3)
	{
		RecomBean bean = (RecomBean)activity.adapter.getItem(index);
		String cmd = bean.b();
		if (cmd.startsWith("http://"))
		{
			final Uri uriData = Uri.parse(cmd);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uriData);
			activity.startActivity(intent);
		}
		else
		{
			String pkg = bean.b();
			try
			{
				PackageManager pm = activity.getPackageManager();
				// Throws NameNotFoundException when the package is absent, which sends control
				// straight to the market fallback below.
				pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
				Intent launch = pm.getLaunchIntentForPackage(pkg);
				if (launch == null)
				{
					// An installed package with no launch intent takes the same market path as a
					// missing one.
					throw new PackageManager.NameNotFoundException(pkg);
				}
				Intent intent = new Intent(launch);
				activity.startActivity(intent);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				// 未安装时打开应用市场
				try
				{
					final Uri uriData = Uri.parse("market://details?id=" + pkg);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uriData);
					activity.startActivity(intent);
				}
				catch (ActivityNotFoundException ex)
				{
					try
					{
						final Uri uriData = Uri.parse("market://search?q=" + pkg);
						final Intent intent = new Intent(Intent.ACTION_VIEW, uriData);
						activity.startActivity(intent);
					}
					catch (ActivityNotFoundException exxx)
					{
						// ignore it
					}
				}
			}
		}
	}
}
