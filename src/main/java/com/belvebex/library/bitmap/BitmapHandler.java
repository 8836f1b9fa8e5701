/*
 * Sets up one shared image loader and starts image loads for views. initBitmapConfig must run once
 * before any load: it fills in memory and disk caches, a thread pool, a default size and a default
 * listener, and it throws if called again. Each loadBitmap call copies unset options from that
 * config into the DisplayView. It then shows the last URL from memory, reports failure for an
 * empty last URL, or shows a placeholder and queues a DrawableTask on the pool. Lower-index URLs
 * act as fallbacks: a memory hit on one of them becomes the placeholder while the last URL loads.
 */
package com.belvebex.library.bitmap;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.belvebex.library.bitmap.cache.disk.DiskCache;
import com.belvebex.library.bitmap.cache.disk.LruDiskCache;
import com.belvebex.library.bitmap.cache.memory.LruMemoryCache;
import com.belvebex.library.bitmap.cache.memory.MemoryCache;
import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.core.ThreadExecutor;

/**
 * 图片加载器
 * 
 */
public class BitmapHandler extends BitmapLoader{
	
	private static final String TAG = BitmapHandler.class.getName();
	
	/**
	 * The single shared instance handed out by create(); the private constructor leaves create()
	 * as the only way to get it.
	 */
	private static BitmapHandler INSTANCE;
	
	private BitmapConfig mBitmapConfig;

	/**
	 * Fixed pool built in initBitmapConfig; every DrawableTask started by loadBitmap runs on it.
	 */
	protected ThreadExecutor mExecutor;
	
	private BitmapHandler() {}
	
	public static BitmapHandler create(){
		if (INSTANCE == null) {
			INSTANCE = new BitmapHandler();
		}
		return INSTANCE;
	}
	
	/**是否调试模式**/
	public static void configDebug(boolean isDebug){
		Log.isDebug = isDebug;
	}
	
	/**初始化图片加载器**/
	public void initBitmapConfig(BitmapConfig bitmapConfig){
		// A second call throws, so the caches and the pool are built exactly once.
		if (mBitmapConfig != null) {
			throw new RuntimeException("BitmapHandler已初始化");
		}
		
		mBitmapConfig = bitmapConfig;
		
		//配置内存缓存
		MemoryCache memoryCache = bitmapConfig.getMemoryCache();
		if (memoryCache == null) {
			// A supplied MemoryCache skips this; otherwise a size below the default is reset
			// through the percent setter before the LRU cache is sized from memoryCacheSize.
			if (bitmapConfig.memoryCacheSize < BitmapConfig.DEFAULT_MEMORY_SIZE) {
				bitmapConfig.setMemoryCachePercent(BitmapConfig.DEFAULT_MEMORY_PERCENT);
			}
			memoryCache = new LruMemoryCache(bitmapConfig.memoryCacheSize);
		}
		
		//配置磁盘缓存
		DiskCache diskCache = bitmapConfig.getDiskCache();
		if (diskCache == null) {
			// A missing path falls back to the context's cache directory, and the disk size is
			// raised to at least the default.
			if (bitmapConfig.cachePath == null) {
				bitmapConfig.cachePath = BitmapConfig.getCacheDir(bitmapConfig.getContext());
			}
			
			if (bitmapConfig.diskCacheSize < BitmapConfig.DEFAULT_DISK_SIZE) {
				bitmapConfig.diskCacheSize = BitmapConfig.DEFAULT_DISK_SIZE;
			}
			
			diskCache = new LruDiskCache(bitmapConfig.cachePath, bitmapConfig.diskCacheSize);
		}
		
		//初始化缓存控制器
		mBitmapCache = new BitmapCache(bitmapConfig.getContext(), memoryCache, diskCache);
		mBitmapCache.configBitmapDecode(bitmapConfig.getBitmapDecode());
		mBitmapCache.configBitmapFetcher(bitmapConfig.getBitmapFetchers());
		
		//配置线程池
		if (mBitmapConfig.poolSize < BitmapConfig.DEFAULT_POOL_SIZE) {
			// A pool size below the default becomes the larger of the default and processors plus
			// one; for example, 4 processors give cpuCount 5, which is used only when 5 is not
			// below the default.
			int cpuCount = Runtime.getRuntime().availableProcessors() + 1;
			
			if (cpuCount < BitmapConfig.DEFAULT_POOL_SIZE) {
				mBitmapConfig.poolSize = BitmapConfig.DEFAULT_POOL_SIZE;
			}else{
				mBitmapConfig.poolSize = cpuCount;
			}
		}
		mExecutor = ThreadExecutor.newFixedThreadPool(mBitmapConfig.poolSize, mBitmapConfig.poolSize*2);
		
		//配置默认图片大小
		if (mBitmapConfig.getWidth() <= 0) {
			mBitmapConfig.setWidth(BitmapConfig.DEFAULT_WIDTH);
		}
		
		if (mBitmapConfig.getHeight() <= 0) {
			mBitmapConfig.setHeight(BitmapConfig.DEFAULT_HEIGHT);
		}
		
		//创建一个默认事件
		if (mBitmapConfig.getOnBitmapListener() == null) {
			mBitmapConfig.setOnBitmapListener(new OnSimpleBitmapListener());
		}
	}
	
	public void loadBitmap(View view, String... imageUrls){
		loadBitmap(new DisplayView(view, imageUrls));
	}
	
	public void loadBitmap(String... imageUrls){
		loadBitmap(new DisplayView(imageUrls));
	}

	/**加载图片**/
	public void loadBitmap(DisplayView displayView){
		if (displayView == null) {
			throw new NullPointerException("displayView不能为空");
		}
		
		if (displayView.size() == 0) {
			throw new NullPointerException("imageUrl不能为空");
		}else{
			//校验图片异步任务是否取消队列中图片加载异步任务
			if (cancelDrawableTask(displayView)) {
				//配置图片宽度
				if (displayView.getWidth() <= 0) {
					// Reached only when cancelDrawableTask returned true; unset width, height,
					// drawables and listener come from the config, so initBitmapConfig must
					// already have run.
					displayView.setWidth(mBitmapConfig.getWidth());
				}
				
				//配置图片高度
				if (displayView.getHeight() <= 0) {
					displayView.setHeight(mBitmapConfig.getHeight());
				}
				
				//设置加载中图片
				if (displayView.getLoadingDrawable() == null) {
					displayView.setLoadingDrawable(mBitmapConfig.getLoadingDrawable());
				}
				
				//设置加载失败图片
				if (displayView.getFailureDrawable() == null) {
					displayView.setFailureDrawable(mBitmapConfig.getFailureDrawable());
				}
				
				//设置图片事件
				if (displayView.getOnBitmapListener() == null) {
					displayView.setOnBitmapListener(mBitmapConfig.getOnBitmapListener());
				}
				
				OnBitmapListener listener = displayView.getOnBitmapListener();
				// Only the last URL decides failure; an empty one shows the failure drawable
				// without starting a task.
				if (TextUtils.isEmpty(displayView.getImageUrls()[displayView.size()-1])) {
					listener.onFailure(displayView, displayView.getFailureDrawable());//设置加载失败图片
					Log.i(TAG, "loadBitmap # 地址错误，加载失败图片");
				}else{
					//获取内存缓存图片
					Drawable drawable = null;
					// Scans the memory cache from the last index down and stops at the first hit.
					// For example, with URLs [thumb, full], full misses, thumb hits, and the loop
					// breaks with i = 0.
					int i = displayView.size();
					while (i > 0) {
						drawable = null;
						
						String memoryCacheKey = displayView.getMemoryCacheKey(--i);
						if (memoryCacheKey != null) {
							drawable = mBitmapCache.getMemoryCache(memoryCacheKey);
						}
						
						if (drawable != null) {
							break;
						}
					}
					
					// Only a hit on the last URL counts as done. With i = 0, i+1 is 1, not 2, so
					// the thumb goes to onStart as a placeholder and the task still loads full.
					// With no hit, drawable is null and the loading drawable is shown.
					if (drawable != null && i+1 == displayView.size()) {			//加载内存缓存图片
						Log.i(TAG, "加载内存缓存图片");
						listener.onSuccess(displayView, drawable);
					}else{
						final DrawableTask drawableTask = new DrawableTask(displayView);
						if (drawable != null) {
							listener.onStart(displayView, drawable);				//设置加载中图片
						}else{
							listener.onStart(displayView, displayView.getLoadingDrawable());//设置加载中图片
						}
						//加载文件缓存图片
						Log.i(TAG, "设置载入中图片");
						// The task registered itself under the view id in its constructor, so a
						// later loadBitmap for the same view can find and cancel it.
						drawableTask.executeOnExecutor(mExecutor);
					}
				}
			}
		}
	}
	
}
