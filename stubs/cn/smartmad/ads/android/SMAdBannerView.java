// Stand-in for the smartmad ad SDK's banner view: it never loads or fills a banner.
package cn.smartmad.ads.android;

import android.content.Context;
import android.view.View;

public class SMAdBannerView extends View {

	public SMAdBannerView(Context context) {
		super(context);
	}
}
