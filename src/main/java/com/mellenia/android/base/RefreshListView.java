/*
 * Pull-to-refresh list: the constructor adds an inflated header and a clickable footer, then
 * selects row 1 so the header starts hidden. Scroll callbacks move state from REFRESH to PULL to
 * RELEASE as the header is dragged into view; touch moves then stretch the header's top padding,
 * and lifting starts PaddingResetThread, which through RefreshHandler either refreshes or resets.
 * Package-private fields are shared with those helpers, and data loads only if dataSource is set.
 */
package com.mellenia.android.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.mellenia.android.weather.R;

/**
 * 可刷新数据的ListView
 * 
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	static final int REFRESH = 0;

	static final int PULL = 1;

	static final int RELEASE = 2;

	static final int LOADING = 3;

	// handler messages
	static final int MSG_PADDING = 0;

	static final int MSG_REFRESHING = 1;

	static final int MSG_RESET = 2;

	static final int MSG_LOADED = 3;

	DataSource dataSource = null;

	Object data = null;

	int state = REFRESH;

	/**
	 * Touch y from which the stretch is measured; reset to the latest move y on entering RELEASE,
	 * so the padding grows from zero.
	 */
	private float startY;

	private float moveY;

	LinearLayout headerView = null;

	private int headerHeight;

	private LinearLayout footerView = null;

	TextView headerTipText = null;

	TextView headerTimeText = null;

	ImageView arrowImage = null;

	ImageView refreshImage = null;

	ProgressBar headerProgress = null;

	TextView footerText = null;

	ProgressBar footerProgress = null;

	SimpleDateFormat dateFormat = null;

	Handler handler = new RefreshHandler(this);

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		// Measured before layout so headerHeight is known; onScroll compares the header's bottom
		// with it.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		setOnScrollListener(this);

		addHeaderView(headerView);
		headerProgress = (ProgressBar) findViewById(R.id.head_progressBar);
		arrowImage = (ImageView) findViewById(R.id.head_arrowImageView);
		refreshImage = (ImageView) findViewById(R.id.head_refreshImageView);
		headerTimeText = (TextView) findViewById(R.id.head_lastUpdatedTextView);
		headerTipText = (TextView) findViewById(R.id.head_tipsTextView);

		footerView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		addFooterView(footerView);
		footerProgress = (ProgressBar) findViewById(R.id.foot_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.foot_moreTextView);
		footerView.setOnClickListener(new FooterClickListener(this, context));

		// Position 0 is the header, so selecting 1 scrolls it out of sight.
		setSelection(1);

		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		// The HH pattern is a 24-hour hour, so no AM/PM marker is needed.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		headerTimeText.setText(context.getString(R.string.last_updated, dateFormat.format(new Date())));

	}

	private static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0, so the width is measured with no real
		// bound.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; the negative MATCH_PARENT and WRAP_CONTENT
		// are measured unbounded.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While dragging with the header partly visible (bottom between 0 and headerHeight), an
		// idle list becomes PULL.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && firstVisibleItem == 0 && headerView.getBottom() >= 0 && headerView.getBottom() < headerHeight) {
			if (state == REFRESH) {
				state = PULL;
			}
		}
		else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && firstVisibleItem == 0 && headerView.getBottom() >= headerHeight) {
			// Once the whole header shows, state becomes RELEASE and startY is reset to the last
			// move position, so the padding stretch in onTouchEvent starts from zero.
			if (state == PULL || state == REFRESH) {
				state = RELEASE;
				this.startY = moveY;
				headerTipText.setText(this.getContext().getString(R.string.release_to_refresh));
				arrowImage.setVisibility(View.GONE);
				refreshImage.setVisibility(View.VISIBLE);
			}

		}
		else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && firstVisibleItem != 0) {
			if (state == PULL) {
				state = REFRESH;
			}

		}
		else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && firstVisibleItem == 0 && state == REFRESH) {
			// A fling reaching the top while idle hides the header again.
			setSelection(1);
		}
	}

	/**
	 * Last state from onScrollStateChanged; onScroll uses it to tell finger drags from flings.
	 */
	private int scrollState;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE || state == PULL) {
				// Lifting in PULL or RELEASE starts the header collapse; PaddingResetThread later
				// picks refresh or reset from state.
				new PaddingResetThread(this).start();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = ev.getY();
			if (state == RELEASE) {
				// Padding follows a third of the finger travel, e.g. 90 px of drag gives 30 px of
				// top padding.
				headerView.setPadding(headerView.getPaddingLeft(), (int) ((moveY - startY) / 3), headerView.getPaddingRight(), headerView.getPaddingBottom());
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Keeps the header hidden whenever a new adapter is set.
		setSelection(1);
	}
}
