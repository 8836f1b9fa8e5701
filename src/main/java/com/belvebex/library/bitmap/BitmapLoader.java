/*
 * Runs image loads as background tasks and lets callers pause, resume or stop all of them. Each
 * DrawableTask registers itself in a static map keyed by view id, so cancelDrawableTask can drop a
 * stale load when the same view asks for a different last URL. A task blocks on mPauseTaskLock
 * while paused, then loads through mBitmapCache.processBitmap, checking isExited before and after.
 * It posts a coded progress value that onProgress turns into the matching listener call.
 * pauseTask(false), exitTasks(true) and onCancelled all notify that lock, so waiting tasks wake
 * and recheck.
 */
package com.belvebex.library.bitmap;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.core.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 图片捕获器
 * 
 */
public class BitmapLoader {
	
	private static final String TAG = BitmapLoader.class.getName();
	
	//图片线程列表
	private static SparseArray<DrawableTask> mDrawableTasks = new SparseArray<DrawableTask>();
	
	protected BitmapCache mBitmapCache;
	
	private final Object mPauseTaskLock = new Object();
	
	/**
	 * Written only under mPauseTaskLock in pauseTask, and read under it in doInBackground, so a
	 * resume cannot slip in between the check and the wait.
	 */
	protected AtomicBoolean isPauseTask = new AtomicBoolean();
	
	/**
	 * Set by exitTasks; while true, isExited is true for every task of this loader.
	 */
	private AtomicBoolean isExitTask = new AtomicBoolean();

	public BitmapLoader() {}
	
	/**退出线程**/
	public void exitTasks(boolean isExit){
		isExitTask.set(isExit);
		// Exiting also clears the pause and notifies, so tasks blocked in doInBackground wake, see
		// isExited and report cancelled.
		if (isExitTask.get()) {
			pauseTask(false);
		}
	}
	
	/**停止或恢复执行加载图片线程**/
	public void pauseTask(boolean isPause){
		synchronized (mPauseTaskLock) {
			isPauseTask.set(isPause);
			if (!isPauseTask.get()) {
				//唤醒图片异步任务
				mPauseTaskLock.notifyAll();
			}
		}
	}
	
	protected static boolean cancelDrawableTask(DisplayView displayView){
		// Returns true, meaning the caller starts a new load, when no task is registered, the last
		// URL differs, or the old task has finished; the old task is cancelled in the last two
		// cases. Returns false only while an unfinished task already targets the same last URL.
		boolean isCancel = true;
		final DrawableTask drawableTask = mDrawableTasks.get(displayView.getId());
		if (drawableTask != null && drawableTask.mDisplayView != null) {
			final String imageUrl = displayView.getImageUrls()[displayView.size()-1];
			final String oldImageUrl = drawableTask.mDisplayView.getImageUrls()[drawableTask.mDisplayView.size()-1];
			if (imageUrl == null && imageUrl != oldImageUrl) {
				drawableTask.cancel();
			}else if (!imageUrl.equals(oldImageUrl)) {
				drawableTask.cancel();
			}else if (drawableTask.isFinished()) {
				drawableTask.cancel();
			}else{
				isCancel = false;
			}
		}
		return isCancel;
	}
	
	/**
	 * 从缓存中获取、压缩、存储图片异步任务
	 *
	 */
	public class DrawableTask extends AsyncTask<String, Object, Void>{
		
		/**
		 * Codes sent as values[0]. onProgress relies on each sender's layout: PROGRESS with two
		 * Longs, SUCCESS with a Drawable, and the others alone.
		 */
		private static final int PROGRESS   = 0x1;
		private static final int SUCCESS    = 0x2;
		private static final int CANCELED   = 0x3;
		private static final int FAILURE    = 0x4;
		
		private DisplayView	mDisplayView;//绑定View
		
		public DrawableTask(DisplayView displayView){
			this.mDisplayView = displayView;
			mDrawableTasks.put(displayView.getId(), this);
		}
		
		public DisplayView getDisplayView(){
			return mDisplayView;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			synchronized (mPauseTaskLock) {
				// Loops because wait can return early; an interrupt is ignored and the flags are
				// checked again.
				while (isPauseTask.get() && !isExited()) {
					try {
						mPauseTaskLock.wait();
					} catch (InterruptedException e) {}
				}
			}
			
			Log.i(TAG, "doInBackground # 开始加载文件缓存图片");
			Drawable drawable = null;
			//校验是否任务已取消
			if (!isExited()) {
				drawable = mBitmapCache.processBitmap(this);
			}else{
				Log.i(TAG, "doInBackground # 加载文件缓存图片线程已取消或过期");
				publishProgress(CANCELED);
				return null;
			}
			
			//校验是否任务已取消
			if (!isExited()) {
				if (drawable != null) {
					Log.i(TAG, "doInBackground # 文件缓存图片加载成功");
					publishProgress(SUCCESS, drawable);
				}else{
					Log.i(TAG, "doInBackground # 文件缓存图片加载失败");
					publishProgress(FAILURE);
				}
			}else{
				Log.i(TAG, "doInBackground # 加载文件缓存图片线程已取消或过期");
				publishProgress(CANCELED);
			}
			return null;
		}
		
		/**
		 * 检查任务是否线程池是否退出
		 * @return true. 已退出 ; false. 未退出
		 */
		public boolean isExited(){
			return isCancelled() || mDisplayView.isCancel() || isExitTask.get();
		}
		
		/**
		 * 非UI线程调用，反馈进度
		 * @param count 总长度
		 * @param current 当前长度
		 */
		public final void publishLoading(long count, long current){
			// The long arguments autobox to Long, matching the casts in onProgress.
			publishProgress(PROGRESS, count, current);
		}
		
		@Override
		protected void onProgress(Object... values) {
			final OnBitmapListener listener = mDisplayView.getOnBitmapListener();
			switch ((Integer)values[0]) {
			case BitmapLoader.DrawableTask.PROGRESS://反馈加载中进度
				listener.onProgress(mDisplayView, (Long)values[1], (Long)values[2]);
				break;
			case BitmapLoader.DrawableTask.SUCCESS://反馈图片加载完成
				listener.onSuccess(mDisplayView, (Drawable)values[1]);
				break;
			case BitmapLoader.DrawableTask.CANCELED://反馈图片加载取消
				listener.onCancelled(mDisplayView);
				break;
			case BitmapLoader.DrawableTask.FAILURE://反馈图片加载失败
				listener.onFailure(mDisplayView, mDisplayView.getFailureDrawable());
				break;
			default: break;
			}
		}

		@Override//唤醒等待中的图片异步任务
		protected void onCancelled(Void t) {
			synchronized (mPauseTaskLock) {
				mPauseTaskLock.notifyAll();
			}
		}
	}
	
}
