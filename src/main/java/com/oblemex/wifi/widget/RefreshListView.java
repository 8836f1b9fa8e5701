package com.oblemex.wifi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.belvebex.library.core.AsyncTask;

/**
 * ListView with pull-down refresh and load-more at the end. Pages are counted by the
 * RecordListAdapter; the screen loads a page in ptrTaskList and hands the result back through
 * taskSuccess or taskFailure.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private RecordListAdapter<?> mAdapter;
	private OnPtrTaskListener mListener;

	// Both rows use the pull-to-refresh library's header layout: the header above the rows, the
	// footer below them.
	private View mHeader, mHeaderProgress, mFooter, mFooterInner;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private boolean loading;
	// -1 while no pull is under way; otherwise the y where the list top was reached.
	private float mPullStartY = -1;
	private boolean mPulling;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = inflateRow();
		mHeaderProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		setHeaderTop(-mHeaderHeight);
		addHeaderView(mHeader, null, false);

		mFooter = inflateRow();
		mFooterInner = mFooter.findViewById(R.id.fl_inner);
		mFooter.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
		((TextView) mFooter.findViewById(R.id.pull_to_refresh_text)).setText(R.string.refresh_loading);
		mFooterInner.setVisibility(View.GONE);
		addFooterView(mFooter, null, false);

		setOnScrollListener(this);
	}

	private View inflateRow() {
		LinearLayout row = new LinearLayout(getContext());
		LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header_vertical, row, true);
		return row;
	}

	private void setHeaderTop(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}

	public interface OnPtrTaskListener {
		AsyncTask<?, ?, ?> ptrTaskList(int page);
	}

	public void setOnPtrTaskListener(OnPtrTaskListener listener) {
		mListener = listener;
	}

	public void setListAdapter(RecordListAdapter<?> adapter) {
		mAdapter = adapter;
		setAdapter(adapter);
	}

	/**
	 * Loads the first page again. The rows are replaced when it arrives, because the adapter
	 * replaces its list on the initial page.
	 */
	public void refresh() {
		mAdapter.setCurrentPage(mAdapter.getInitPage());
		loading = true;
		showHeader();
		mListener.ptrTaskList(mAdapter.getInitPage());
	}

	private void showHeader() {
		setHeaderTop(0);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.refresh_loading);
	}

	/**
	 * Shows the list's own progress, on top for the first page and at the end for later ones, so
	 * no loading dialog is needed.
	 */
	public boolean taskStart() {
		loading = true;
		if (mAdapter.getCurrentPage() == mAdapter.getInitPage()) {
			showHeader();
		} else {
			mFooterInner.setVisibility(View.VISIBLE);
		}
		return true;
	}

	public boolean taskStop() {
		loading = false;
		setHeaderTop(-mHeaderHeight);
		mFooterInner.setVisibility(View.GONE);
		return true;
	}

	@SuppressWarnings("unchecked")
	public void taskSuccess(Object result) {
		((RecordListAdapter<Object>) mAdapter).taskSuccess(result);
		taskStop();
	}

	/**
	 * A failed later page is counted back, so the next load asks for that page again.
	 */
	public void taskFailure() {
		mAdapter.taskFailure();
		if (mAdapter.getCurrentPage() > mAdapter.getInitPage()) {
			mAdapter.setCurrentPage(mAdapter.getCurrentPage() - 1);
		}
		taskStop();
	}

	/**
	 * The listener gets this list as parent and the row's position in the adapter: header rows are
	 * not counted, so callers can pass the position to their adapter's getItem. Header and footer
	 * clicks are not passed on.
	 */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int row = position - getHeaderViewsCount();
				if (row >= 0 && row < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
					listener.onItemClick(RefreshListView.this, view, row, id);
				}
			}
		});
	}

	/**
	 * Loads the next page when a scroll stops with the last row shown, the adapter is not empty
	 * and says more may follow. The page is counted up before the request, because the adapter
	 * appends only results of a page other than the first.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !loading && mAdapter != null && mListener != null
				&& getLastVisiblePosition() >= getCount() - 1
				&& mAdapter.getCount() > 0 && mAdapter.hasMore()) {
			int next = mAdapter.getCurrentPage() + 1;
			mAdapter.setCurrentPage(next);
			loading = true;
			mFooterInner.setVisibility(View.VISIBLE);
			mListener.ptrTaskList(next);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Pulling down while the list is at its top shows the header; releasing it after the header is
	 * fully shown refreshes, otherwise the header hides again.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (loading || mAdapter == null || mListener == null) {
				break;
			}
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			if (!mPulling && !atTop) {
				mPullStartY = -1;
			} else if (mPullStartY < 0) {
				mPullStartY = ev.getY();
			}
			if (mPullStartY >= 0) {
				int top = (int) (ev.getY() - mPullStartY) / 2 - mHeaderHeight;
				if (top > -mHeaderHeight) {
					mPulling = true;
					setHeaderTop(top);
					mHeaderProgress.setVisibility(View.GONE);
					mHeaderText.setText(top >= 0 ? R.string.refresh_release : R.string.refresh_pull);
					return true;
				} else if (mPulling) {
					mPulling = false;
					setHeaderTop(-mHeaderHeight);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPullStartY = -1;
			if (mPulling) {
				mPulling = false;
				if (mHeader.getPaddingTop() >= 0) {
					refresh();
				} else {
					setHeaderTop(-mHeaderHeight);
				}
				// The list saw no moves of the pull: a cancel clears its pressed row.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

}
