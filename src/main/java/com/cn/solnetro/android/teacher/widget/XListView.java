/*
 * ListView with a pull-to-refresh header and a tap-to-load footer, both inflated in the
 * constructor with the header content collapsed to height 0 and the footer content hidden.
 * onTouchEvent grows the header content while the list is at its top; on release past the
 * content's layout height it holds the header open and calls onRefresh. A footer tap calls
 * onLoadMore. The owner must call stopRefresh or stopLoadMore when its work ends, because the
 * refreshing and loading flags block any new trigger until then.
 */
package com.cn.solnetro.android.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;

/**
 * 下拉刷新、点击底部加载更多的ListView
 * 头部(xlistview_header)下拉超过其内容高度后松开即刷新；点击底部(xlistview_footer)加载更多
 */
public class XListView extends ListView {

	private IXListViewListener mListener;
	/**
	 * -1 means no previous y is known; it is reset at the end of every gesture, so the next
	 * gesture's first delta starts from its own position.
	 */
	private float mLastY = -1;

	private View mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private View mHeaderProgress;
	/** 头部内容高度，下拉超过即可刷新 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from a release past the threshold until stopRefresh; while it is true, moves and
	 * releases leave the header height alone.
	 */
	private boolean mPullRefreshing = false;

	private View mFooterContent;
	private TextView mFooterHint;
	private View mFooterProgress;
	private boolean mEnablePullLoad = false;
	/**
	 * Set by the footer tap and cleared only by stopLoadMore, so repeated taps produce a single
	 * onLoadMore.
	 */
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// The height from the inflated layout is read before collapsing, because it becomes both
		// the pull threshold and the height the header is held at while refreshing.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		// Null data and false make the header a non-selectable row that is not an item of the
		// list.
		addHeaderView(mHeaderView, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the enable flag and the in-progress flag are checked, so a tap while
				// hidden-disabled or already loading does nothing.
				if (mEnablePullLoad && !mPullLoading) {
					mPullLoading = true;
					mFooterHint.setText("正在加载...");
					mFooterProgress.setVisibility(View.VISIBLE);
					if (mListener != null) {
						mListener.onLoadMore();
					}
				}
			}
		});
		// Starts GONE to match mEnablePullLoad being false; the footer view itself stays added, so
		// setPullLoadEnable only toggles visibility.
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否显示"查看更多" */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 停止刷新，收起头部 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		// Collapses to 0 whatever height the header had, including the open height held during the
		// refresh.
		setHeaderHeight(0);
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText("查看更多");
		mFooterProgress.setVisibility(View.INVISIBLE);
	}

	/** 上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 头部内容的高度（ListView 把高度为0的头部量成全高，所以收放的是头部里的内容） */
	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0: with the content at 10 and the finger moving up 40 px, the
		// new value is 10 + (-20) = -10, which is stored as 0.
		lp.height = height < 0 ? 0 : height;
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no y is recorded, this event seeds it, so the first delta of the gesture is 0 rather
		// than a jump from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull needs refresh enabled, no refresh running, and the first row at the top; an
			// already opened header also follows upward moves, so the user can push it closed
			// again.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 头部随手指拉出，阻尼一半
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 2));
				// With a content height of 60, a 130 px downward pull makes the content 65 high,
				// which is past 60, so the hint switches to the release text.
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		default:
			// UP, CANCEL and any other action end the gesture here.
			mLastY = -1;
			// A release past the threshold starts a refresh and holds the header at exactly its
			// natural height, whatever the pull reached.
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
				mPullRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				mHeaderHint.setText("正在刷新...");
				mHeaderArrow.setVisibility(View.GONE);
				mHeaderProgress.setVisibility(View.VISIBLE);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		// The event always reaches ListView as well, so the list keeps scrolling and handling taps
		// during a pull.
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新和加载更多的监听 */
	public interface IXListViewListener {
		/**
		 * Called from onTouchEvent on a release past the threshold.
		 */
		public void onRefresh();

		/**
		 * Called from the footer's click listener while loading is enabled and idle.
		 */
		public void onLoadMore();
	}
}
