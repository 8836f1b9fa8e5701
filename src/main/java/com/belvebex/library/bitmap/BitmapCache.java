/*
 * Turns a display task into a Drawable by way of a memory cache, a disk cache and URL fetchers.
 * The constructor starts a CacheAsyncTask that runs initDiskCache, and processBitmap blocks on
 * mDiskLock until that has finished. Under the disk editor's entity lock, processBitmap then
 * checks the memory cache and reads the disk entry. If the entry is missing, fetcher fills it by
 * copying the stream from the fetcher whose prefix matches the URL. The entry is then decoded and
 * the result is stored in memory. processBitmap relies on configBitmapFetcher and
 * configBitmapDecode having set the fetcher map and decoder.
 */
package com.belvebex.library.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.belvebex.library.bitmap.cache.disk.DiskCache;
import com.belvebex.library.bitmap.cache.disk.DiskEditor;
import com.belvebex.library.bitmap.cache.memory.MemoryCache;
import com.belvebex.library.bitmap.cache.memory.RecyleDrawable;
import com.belvebex.library.bitmap.decode.AspectBitmapDecode;
import com.belvebex.library.bitmap.decode.BitmapDecode;
import com.belvebex.library.bitmap.fetcher.BitmapFetcher;
import com.belvebex.library.bitmap.fetcher.ContentInputStream;
import com.belvebex.library.bitmap.fetcher.FileFetcher;
import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.core.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

	private static final int IO_BUFFER_SIZE = 8 * 1024;
	private static final String TAG = BitmapCache.class.getName();

	/**
	 * Guards isDiskCacheReady; initDiskCache sets the flag once and wakes all waiters with
	 * notifyAll.
	 */
	private final Object mDiskLock = new Object();
	private boolean isDiskCacheReady = false;

	private Resources mResources;

	private DiskCache mDiskCache;
	private MemoryCache mMemoryCache;

	private BitmapDecode mBitmapDecode;

	private HashMap<String, BitmapFetcher> mBitmapFetchers;

	public BitmapCache(Context context, MemoryCache memoryCache, DiskCache diskCache) {
		mMemoryCache = memoryCache;
		mDiskCache = diskCache;
		
		mResources = context.getResources();

		// Disk setup is handed to CacheAsyncTask rather than done inline; processBitmap waits for
		// it.
		new CacheAsyncTask().execute(CacheAsyncTask.MESSAGE_INIT_DISK);
	}

	void configBitmapFetcher(HashMap<String, BitmapFetcher> bitmapFetchers) {
		// The mappings are copied, so later changes to the caller's map do not reach this cache.
		this.mBitmapFetchers = new HashMap<String, BitmapFetcher>(bitmapFetchers);
	}

	void configBitmapDecode(BitmapDecode bitmapDecode) {
		// A null decoder falls back to AspectBitmapDecode.
		mBitmapDecode = bitmapDecode == null ? new AspectBitmapDecode() : bitmapDecode;
	}

	ContentInputStream getInputStream(String url) {
		for (Map.Entry<String, BitmapFetcher> bitmapFetcherEntry : mBitmapFetchers.entrySet()) {
			if (url.startsWith(bitmapFetcherEntry.getKey())) {
				return bitmapFetcherEntry.getValue().getBitmapStream(url);
			}
		}

		// 没有对应的URl处理则默认使用文件请求处理
		return new FileFetcher().getBitmapStream(url);
	}

	Drawable getMemoryCache(String key) {
		return mMemoryCache != null ? mMemoryCache.get(key) : null;
	}
	
	void addMemoryCache(DisplayView view, Drawable drawable) {
		if (mMemoryCache != null && drawable != null) {
			// The key uses the view's last index (size() - 1), the same key processBitmap looks
			// up. The drawable must be a BitmapDrawable or the cast throws.
			mMemoryCache.put(view.getMemoryCacheKey(view.size() - 1), new RecyleDrawable((BitmapDrawable) drawable));
		}
	}

	/**
	 * 主要逻辑：
	 * <ol>
	 *     <li>1 先从磁盘缓存中取</li>
	 *     <li>2 缓存没有取到则请求网络获取</li>
	 *     <li>3 获取到可将图片写入到磁盘缓存中</li>
	 * </ol>
	 *
	 * @param task 绘制任务
	 * @return Drawable
	 */
	public final Drawable processBitmap(BitmapLoader.DrawableTask task) {
		synchronized (mDiskLock) {
			// An interrupt is swallowed and the loop keeps waiting until initialization has run.
			while (!isDiskCacheReady) {
				try {
					mDiskLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		// mDiskCache is null when none was configured or when its init threw IOException. No fetch
		// is attempted then and null is returned.
		if (mDiskCache == null || task.isExited()) {
			return null;
		}

		DisplayView displayView = task.getDisplayView();

		DiskEditor editor = null;
		Drawable drawable = null;
		FileInputStream input = null;

		try {
			editor = mDiskCache.edit(displayView.getDiskCacheKey());
			// Once edit succeeds, the lock is released in the finally block on every path.
			editor.lockEntity();

			if (task.isExited()) {
				return drawable;
			}

			// The memory check comes after the lock is taken. A drawable cached before this point
			// is returned without touching the disk.
			drawable = getMemoryCache(displayView.getMemoryCacheKey(displayView.size() - 1));

			if (drawable != null) {
				return drawable;
			}

			// A null stream is treated as a missing entry; the cast assumes disk entries are file
			// streams.
			input = (FileInputStream) editor.newInputStream();
			
			if (input == null) {
				// A successful copy is committed and a failed or exited one is aborted. The stream
				// is then reopened, and if it is still null nothing is decoded and null is
				// returned.
				if (fetcher(task, editor.newOutputStream())) {
					editor.commit();
				} else {
					editor.abort();
				}

				input = (FileInputStream) editor.newInputStream();
			}

			// Rechecked after the possibly long fetch; drawable is still null here.
			if (task.isExited()) {
				return drawable;
			}

			if (input != null) {
				FileDescriptor fd = input.getFD();

				Bitmap bitmap = mBitmapDecode.decode(displayView, fd);

				// 如果返回图片不正确的情况，或者对象为空的情况删除这个缓存
				if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
					editor.abort();

				} else {
					drawable = new BitmapDrawable(mResources, bitmap);
					
					addMemoryCache(displayView, drawable);
				}
			}
		} catch (Exception e) {
			// Any failure, including a failed FileInputStream cast, ends in a null result.
			Log.e(TAG, "processBitmap # 文件缓存读取错误", e);
			drawable = null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}

			if (editor != null) {
				editor.unlockEntity();
			}
		}

		return drawable;
	}

	/**
	 * Copies the view's last image URL into output in 8 KB chunks, reporting progress after each
	 * chunk. It returns true only on reaching end of stream without exit or exception. Closing out
	 * also closes the editor's output stream.
	 */
	private boolean fetcher(BitmapLoader.DrawableTask task, OutputStream output) {
		DisplayView displayView = task.getDisplayView();
		ContentInputStream contentInputStream = getInputStream(displayView.getImageUrls()[displayView.size() - 1]);

		if (contentInputStream == null) {
			return false;
		}

		BufferedOutputStream out = null;
		BufferedInputStream in = null;

		try {
			out = new BufferedOutputStream(output, IO_BUFFER_SIZE);
			in = new BufferedInputStream(contentInputStream, IO_BUFFER_SIZE);

			Log.i(TAG, "fetcher # 加载中，勿急，成功失败都有反馈。。。");

			// totalSize is passed to publishLoading unchanged. currSize adds each read's count,
			// e.g. 8192 and then 16384 after two full reads.
			long totalSize = contentInputStream.length(), currSize = 0;

			byte[] buffer = new byte[IO_BUFFER_SIZE];

			for (int len; (len = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, len);

				if (task.isExited()) {
					// Returning false here makes processBitmap abort the partly written entry.
					return false;
				}

				currSize += len;

				task.publishLoading(totalSize, currSize);
			}

			return true;
		} catch (Exception e) {
			Log.e(TAG, "fetcher # 加载图片失败", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

		return false;
	}

	private void initDiskCache() {
		synchronized (mDiskLock) {
			if (mDiskCache != null) {
				try {
					// An IOException disables disk caching by nulling mDiskCache.
					mDiskCache.initDiskCache();
				} catch (IOException e) {
					mDiskCache = null;
				}
			}

			// Set even on failure, so waiting callers are released rather than blocked for ever.
			isDiskCacheReady = true;
			mDiskLock.notifyAll();
		}
	}

	private class CacheAsyncTask extends AsyncTask<Object, Void, Object> {

		/*-------------------------SERIAL CODE-------------------------*/

		public static final int MESSAGE_INIT_DISK = 0;

		/*-------------------------过程中回调-------------------------*/

		@Override
		protected Object doInBackground(Object... objects) {

			// Unboxes the message code; codes other than MESSAGE_INIT_DISK do nothing.
			switch ((Integer) objects[0]) {
				case MESSAGE_INIT_DISK:
					initDiskCache();
					break;
			}

			return null;
		}

	}
}
