/*
 * Caches one grid cell's icon and title views, kept as the cell's tag by RecomAdapter.getView.
 */
package com.mellenia.android.market.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	final RecomAdapter adapter;
	ViewHolder(final RecomAdapter adapter)
	{
		this.adapter = adapter;
	}
	ImageView icon = null;
	TextView title = null;
}
