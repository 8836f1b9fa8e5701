/*
 * Fragment base with the same flow as HttpActivity, except that its layout is inflated as its own
 * root view and its requests are kept in a list so onDestroy can cancel them. It can host child
 * fragments in a container of its view through the child fragment manager. It remembers the last
 * child shown so getBackFragment can route the back key to the innermost visible HttpFragment.
 */
package com.belvebex.library.basis.win;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvebex.library.basis.annotation.LayoutResId;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.params.HttpParams;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 带请求流程的Fragment：onCreateView中依次setHeader、initViews，onActivityCreated中initData。
 * 子Fragment经getChildFragmentManager放入本Fragment视图内的容器。
 */
public class HttpFragment extends Fragment implements HttpWin {

	protected HttpHandler mHttpHandler;

	private ProgressDialog mLoadingDialog;

	/**
	 * Tasks started here and not yet seen as finished; pruned on each new request and cancelled in
	 * onDestroy.
	 */
	private final ArrayList<ActivityHttpTask> mHttpTasks = new ArrayList<ActivityHttpTask>();

	/**
	 * Set only in onCreateView, so setContentView works only from initViews onward.
	 */
	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	private View mContentView;

	/**
	 * Stays 0 until setFragmentViewId is called, and changeFragment uses it as the container id.
	 */
	private int mFragmentViewId;

	private Fragment mCurrentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mContainer = container;
		mHttpHandler = HttpHandler.create();
		setHeader(mHttpHandler);
		initViews();
		// Null when there is no @LayoutResId and the subclass did not call setContentView, in
		// which case the fragment has no view.
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Results are not delivered after this: the callbacks need getActivity().
		hideLoading();
		for (ActivityHttpTask httpTask : mHttpTasks) {
			httpTask.cancel();
		}
		super.onDestroy();
	}

	/** 设置默认请求头 **/
	protected void setHeader(HttpHandler httpHandler) {}

	/** 初始化控件：类上有@LayoutResId时设为内容并绑定@ViewResId成员 **/
	public void initViews() {
		LayoutResId layoutResId = getClass().getAnnotation(LayoutResId.class);
		if (layoutResId != null) {
			setContentView(layoutResId.value());
			WinHandler.bindViews(this, mContentView);
		}
	}

	/** 初始化数据，在视图创建且已附着Activity之后 **/
	public void initData(Bundle savedInstanceState) {}

	/** 加载布局作为本Fragment的视图，在initViews中调用 **/
	public void setContentView(int layoutResId) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself; the container only supplies layout params.
		mContentView = mInflater.inflate(layoutResId, mContainer, false);
	}

	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	/** 返回键，默认交给所在Activity处理 **/
	public void onBackPressed() {
		getActivity().onBackPressed();
	}

	/** 接收返回键的Fragment：显示中的子HttpFragment优先 **/
	HttpFragment getBackFragment() {
		// Recurses while each level's current child is an added, shown HttpFragment, so the
		// deepest one wins; otherwise this fragment takes the key.
		if (mCurrentFragment instanceof HttpFragment && mCurrentFragment.isAdded() && !mCurrentFragment.isHidden()) {
			return ((HttpFragment) mCurrentFragment).getBackFragment();
		}
		return this;
	}

	/** 设置changeFragment使用的容器id，容器在本Fragment的视图中 **/
	public void setFragmentViewId(int containerId) {
		mFragmentViewId = containerId;
	}

	public <T extends Fragment> T findFragmentByClass(Class<T> clazz) {
		return WinHandler.findFragmentByClass(getChildFragmentManager(), clazz);
	}

	/** 隐藏当前子Fragment，显示fragment(未加入时加入) **/
	public void changeFragment(Fragment fragment) {
		WinHandler.changeFragment(getChildFragmentManager(), mFragmentViewId, fragment);
		mCurrentFragment = fragment;
	}

	@Override
	public ActivityHttpTask httpTask(HttpParams httpParams, HttpHeader httpHeader, Class<?> asClass, int what) {
		// Finished tasks are removed first, so completed requests do not pile up in the list.
		for (Iterator<ActivityHttpTask> it = mHttpTasks.iterator(); it.hasNext(); ) {
			if (it.next().isFinished()) it.remove();
		}
		ActivityHttpTask httpTask = new ActivityHttpTask(this, mHttpHandler, httpParams, httpHeader, asClass, what);
		mHttpTasks.add(httpTask);
		return WinHandler.execute(httpTask);
	}

	@Override
	public void httpError(int what, Throwable e) {
		// Uses the host activity as the toast and dialog context, so these calls need the fragment
		// to be attached.
		WinHandler.toastError(getActivity());
	}

	@Override
	public void showLoading() {
		mLoadingDialog = WinHandler.showLoading(getActivity(), mLoadingDialog);
	}

	@Override
	public void hideLoading() {
		WinHandler.hideLoading(mLoadingDialog);
	}
}
