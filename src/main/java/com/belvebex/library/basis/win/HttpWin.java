/*
 * Declares the request flow that each window implements. The get and post overloads fill in a null
 * header, what -1 and the HTTP method, then funnel into httpTask, which each window builds as an
 * ActivityHttpTask. That task wraps an HttpSyncTask from the window's HttpHandler and turns its
 * listener calls into the window's hooks. Subclasses therefore only override httpHandleResult,
 * httpSuccess, httpFailure or the loading methods.
 */
package com.belvebex.library.basis.win;

import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.OnHttpListener;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.http.params.HttpParams.HttpMethod;
import com.belvebex.library.http.task.HttpSyncTask;

/**
 * 窗口(Activity、Fragment)的请求流程，回调均在主线程:
 * httpStart, httpHandleResult, httpResult(再分到httpSuccess或httpFailure)或连接失败时httpError,
 * 最后httpStop。省略what时为-1。
 */
public interface HttpWin {

	/** 发起请求，地址和方法取自httpParams **/
	ActivityHttpTask httpTask(HttpParams httpParams, HttpHeader httpHeader, Class<?> asClass, int what);

	default ActivityHttpTask httpTask(HttpParams httpParams, Class<?> asClass) {
		return httpTask(httpParams, null, asClass, -1);
	}

	default ActivityHttpTask httpTask(HttpParams httpParams, HttpHeader httpHeader, Class<?> asClass) {
		return httpTask(httpParams, httpHeader, asClass, -1);
	}

	default ActivityHttpTask httpGet(String url, int what) {
		// Passes a null class, which the default httpHandleResult ignores because it returns the
		// string as is.
		return httpGet(url, null, null, null, what);
	}

	default ActivityHttpTask httpGet(String url, Class<?> asClass) {
		return httpGet(url, null, null, asClass, -1);
	}

	default ActivityHttpTask httpGet(String url, HttpParams httpParams, Class<?> asClass, int what) {
		return httpGet(url, httpParams, null, asClass, what);
	}

	default ActivityHttpTask httpGet(String url, HttpParams httpParams, HttpHeader httpHeader, Class<?> asClass) {
		return httpGet(url, httpParams, httpHeader, asClass, -1);
	}

	default ActivityHttpTask httpGet(String url, HttpParams httpParams, HttpHeader httpHeader, Class<?> asClass, int what) {
		// Null params are made here, before the url is set on them.
		httpParams = httpParams == null ? new HttpParams() : httpParams;
		// The url and method are written into the caller's HttpParams, so an instance reused for
		// another call carries the new url and method.
		httpParams.setHttpUrl(url);
		httpParams.setHttpMethod(HttpMethod.GET);
		return httpTask(httpParams, httpHeader, asClass, what);
	}

	default ActivityHttpTask httpPost(String url, HttpParams httpParams, Class<?> asClass) {
		return httpPost(url, httpParams, null, asClass, -1);
	}

	default ActivityHttpTask httpPost(String url, HttpParams httpParams, Class<?> asClass, int what) {
		return httpPost(url, httpParams, null, asClass, what);
	}

	default ActivityHttpTask httpPost(String url, HttpParams httpParams, HttpHeader httpHeader, Class<?> asClass) {
		return httpPost(url, httpParams, httpHeader, asClass, -1);
	}

	default ActivityHttpTask httpPost(String url, HttpParams httpParams, HttpHeader httpHeader, Class<?> asClass, int what) {
		httpParams = httpParams == null ? new HttpParams() : httpParams;
		httpParams.setHttpUrl(url);
		httpParams.setHttpMethod(HttpMethod.POST);
		return httpTask(httpParams, httpHeader, asClass, what);
	}

	/** 请求开始，显示加载框 **/
	default boolean httpStart(int what) {
		showLoading();
		return true;
	}

	/** 请求结束(成功、失败、出错或取消)，隐藏加载框 **/
	default boolean httpStop(int what) {
		hideLoading();
		return true;
	}

	/** 将返回内容转为对象，默认原样返回 **/
	default Object httpHandleResult(String result, Class<?> asClass) {
		// Override to parse into asClass; returning null sends the response to httpFailure instead
		// of httpSuccess.
		return result;
	}

	/** 分发结果：非空为成功，空为失败 **/
	default boolean httpResult(int what, Object result) {
		// Null arises here only from httpHandleResult or a null response string, since connection
		// failures go to httpError and never reach this method.
		if (result != null) {
			httpSuccess(what, result);
		} else {
			httpFailure(what, result);
		}
		return true;
	}

	default void httpSuccess(int what, Object result) {}

	default void httpFailure(int what, Object result) {}

	/** 连接失败，提示网络异常 **/
	void httpError(int what, Throwable e);

	void showLoading();

	void hideLoading();

	/**
	 * 窗口的请求任务：网络读写在线程池，结果经主线程派发给窗口
	 */
	class ActivityHttpTask extends AsyncTask<Object, Object, Object> {

		private final HttpWin mHttpWin;
		private final HttpSyncTask mHttpSyncTask;
		/**
		 * Kept so onPostExecute and onCancelled can pass the request's what to httpStop.
		 */
		private final int mWhat;

		public ActivityHttpTask(final HttpWin httpWin, HttpHandler httpHandler, HttpParams httpParams,
				HttpHeader httpHeader, final Class<?> asClass, int what) {
			mHttpWin = httpWin;
			mWhat = what;
			// The sync task is only prepared here; it runs inside doInBackground and posts its
			// outcome to the main looper ahead of onPostExecute, so httpStop comes last.
			mHttpSyncTask = httpHandler.httpTaskSync(httpParams, httpHeader, what, new OnHttpListener() {
				@Override
				public void onStart(int what) {
					httpWin.httpStart(what);
				}

				@Override
				public void onSuccess(int what, String result) {
					// Conversion happens before dispatch, so httpResult receives the parsed object
					// rather than the raw string.
					httpWin.httpResult(what, httpWin.httpHandleResult(result, asClass));
				}

				@Override
				public void onFailure(int what, Throwable e) {
					httpWin.httpError(what, e);
				}
			});
		}

		@Override
		protected void onPreExecute() {
			// Called by executeOnExecutor on the thread that starts the request, before the task
			// is queued.
			mHttpSyncTask.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The sync task's return value flows only to onPostExecute, which ignores it.
			return mHttpSyncTask.doInBackground(params);
		}

		@Override
		public void cancel() {
			// The sync task is cancelled before this task's flag is set; finish then routes to
			// onCancelled.
			mHttpSyncTask.cancel();
			super.cancel();
		}

		@Override
		protected void onPostExecute(Object result) {
			mHttpWin.httpStop(mWhat);
		}

		@Override
		protected void onCancelled(Object result) {
			// Calls httpStop just as onPostExecute does, so the loading dialog is hidden whether
			// the task completes or is cancelled.
			mHttpWin.httpStop(mWhat);
		}
	}
}
