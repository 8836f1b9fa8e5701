/*
 * Collects settings for the bitmap loader: fetchers keyed by URL prefix, decoder, cache
 * implementations and sizes, pool size, target size, placeholder drawables and a listener. The
 * constructor registers HttpFetcher for "http" and "https" and FileFetcher for "/". It also
 * updates the static DEFAULT_WIDTH and DEFAULT_HEIGHT from the display's short and long sides. The
 * setters only store values, and int settings stay 0 until set. The static getCacheDir picks
 * external, internal or a fixed cache directory and appends BitmapCache/.
 */
package com.belvebex.library.bitmap;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belvebex.library.bitmap.cache.disk.DiskCache;
import com.belvebex.library.bitmap.cache.memory.MemoryCache;
import com.belvebex.library.bitmap.decode.BitmapDecode;
import com.belvebex.library.bitmap.fetcher.BitmapFetcher;
import com.belvebex.library.bitmap.fetcher.FileFetcher;
import com.belvebex.library.bitmap.fetcher.HttpFetcher;

import java.io.File;
import java.util.HashMap;

/**
 * Bitmap配置文件
 */
public class BitmapConfig {

	private static final String CACHE_PATH  = "BitmapCache/";

	static float DEFAULT_MEMORY_PERCENT  = 0.3f;
	/**
	 * Sizes are in bytes: 2 MB for memory and 5 MB for disk.
	 */
	static int   DEFAULT_MEMORY_SIZE     = 1024 * 1024 * 2;
	static int   DEFAULT_DISK_SIZE       = 1024 * 1024 * 5;
	static int   DEFAULT_POOL_SIZE       = 5;

	/**
	 * Static, so shared by all instances; starts at 0 and is rewritten by every constructor.
	 */
	static int DEFAULT_WIDTH;
	static int DEFAULT_HEIGHT;

	private Context mContext;

	/**
	 * Package-private so the package can read them directly; each is 0 until its setter runs.
	 */
	int memoryCacheSize;
	int diskCacheSize;
	int poolSize;

	private int mWidth;
	private int mHeight;

	File cachePath;

	private MemoryCache mMemoryCache;
	private DiskCache   mDiskCache;

	private BitmapDecode mBitmapDecode;

	/**
	 * Keys are prefixes matched with startsWith; adding an existing key replaces its fetcher.
	 */
	private HashMap<String, BitmapFetcher> mBitmapFetchers = new HashMap<String, BitmapFetcher>();

	private OnBitmapListener mOnBitmapListener;

	private Drawable mLoadingDrawable;
	private Drawable mFailureDrawable;

	public BitmapConfig(Context context) {
		this.mContext = context;

		this.addBitmapFetcher("http", new HttpFetcher());
		this.addBitmapFetcher("https", new HttpFetcher());

		// The "/" prefix catches absolute file paths.
		this.addBitmapFetcher("/", new FileFetcher());

		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm     = new DisplayMetrics();
		Display        device = wm.getDefaultDisplay();
		device.getMetrics(dm);

		// Normalizes orientation so screenW is the shorter side. A 1920x1080 landscape display
		// gives screenW 1080 and screenH 1920.
		boolean isPortrait = dm.widthPixels < dm.heightPixels;

		int screenW = isPortrait ? dm.widthPixels : dm.heightPixels;
		int screenH = isPortrait ? dm.heightPixels : dm.widthPixels;

		// The first construction takes the screen value because the stored value starts at 0. If a
		// later construction sees a short side of 800 after 1080 was stored, the width is set to
		// 720.
		if (screenW >= DEFAULT_WIDTH) {
			DEFAULT_WIDTH = screenW;
		} else {
			DEFAULT_WIDTH = 720;
		}

		if (screenH >= DEFAULT_HEIGHT) {
			DEFAULT_HEIGHT = screenH;
		} else {
			DEFAULT_HEIGHT = 1280;
		}
	}

	Context getContext() {
		return mContext;
	}

	Resources getResources() {
		return mContext.getResources();
	}

	public void addBitmapFetcher(String scheme, BitmapFetcher bitmapFetcher) {
		mBitmapFetchers.put(scheme, bitmapFetcher);
	}

	public HashMap<String, BitmapFetcher> getBitmapFetchers() {
		// Returns the map itself, so changes made through it affect this config.
		return mBitmapFetchers;
	}

	/*-------- -------- -------- ------- Decode -------- -------- -------- --------*/
	
	public void configBitmapDecode(BitmapDecode bitmapDecode) {
		// A null here is replaced by AspectBitmapDecode if it is passed on to
		// BitmapCache.configBitmapDecode.
		mBitmapDecode = bitmapDecode;
	}
	
	public BitmapDecode getBitmapDecode() {
		return mBitmapDecode;
	}

	/*-------- -------- -------- ------- 缓存 -------- -------- -------- --------*/
	
	/**
	 * 缓存的实现类
	 *
	 * @param memoryCache 内存缓存类
	 */
	public void configMemoryCache(MemoryCache memoryCache) {
		mMemoryCache = memoryCache;
	}

	public MemoryCache getMemoryCache() {
		return mMemoryCache;
	}

	public BitmapConfig setMemoryCacheSize(int cacheSize) {
		this.memoryCacheSize = cacheSize;

		return this;
	}

	/**
	 * 根据百分比来配置内存缓存大小
	 *
	 * @param percent 百分比配置
	 * @return
	 */
	public BitmapConfig setMemoryCachePercent(float percent) {
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass gives the app's heap limit in megabytes.
		int memoryClass = am.getMemoryClass();

		// 这里是换算为1024格式 * 1024格式的大小，所以此处处理为 mb单位补充
		this.memoryCacheSize = Math.round(memoryClass * percent * 1024f * 1024f);

		return this;
	}

	public int getMemoryCacheSize() {
		return this.memoryCacheSize;
	}

	/**
	 * 磁盘缓存的实现类
	 *
	 * @param diskCache 磁盘缓存实现类
	 */
	public void configDiskCache(DiskCache diskCache) {
		mDiskCache = diskCache;
	}

	public DiskCache getDiskCache() {
		return mDiskCache;
	}

	public BitmapConfig setCachePath(File cachePath) {
		this.cachePath = cachePath;

		return this;
	}

	public File getCachePath() {
		return cachePath;
	}

	public void setDiskCacheSize(int diskCacheSize) {
		this.diskCacheSize = diskCacheSize;
	}

	public int getDiskCacheSize() {
		return diskCacheSize;
	}
	
	/*-------- -------- -------- ------- 其他必要配置信息 -------- -------- -------- --------*/
	
	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}
	
	public int getPoolSize() {
		return poolSize;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.mLoadingDrawable = loadingDrawable;
	}

	public Drawable getLoadingDrawable() {
		return mLoadingDrawable;
	}

	public void setFailureDrawable(Drawable failureDrawable) {
		this.mFailureDrawable = failureDrawable;
	}

	public Drawable getFailureDrawable() {
		return mFailureDrawable;
	}

	public void setOnBitmapListener(OnBitmapListener onBitmapListener) {
		this.mOnBitmapListener = onBitmapListener;
	}

	public OnBitmapListener getOnBitmapListener() {
		return mOnBitmapListener;
	}

	/*-------- -------- -------- ------- other -------- -------- -------- --------*/

	static File getCacheDir(Context context) {
		String state = "";

		try {
			// An exception leaves a state that is not MEDIA_MOUNTED, so external storage is
			// skipped.
			state = Environment.getExternalStorageState();
		} catch (Exception e) {
			
		}

		File cacheFile = null;

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			cacheFile = getExternalCachePath(context);
		}

		// The fallback order is external cache, then context.getCacheDir(), then a path built from
		// the package name.
		if (cacheFile == null) {
			cacheFile = context.getCacheDir();
		}

		if (cacheFile == null) {
			cacheFile = new File("/data/data/" + context.getPackageName() + "/cache/");
		}

		if (cacheFile != null) {
			// The BitmapCache/ subdirectory is created under whichever base directory was chosen.
			cacheFile = new File(cacheFile, BitmapConfig.CACHE_PATH);
			cacheFile.mkdirs();
		}

		return cacheFile;
	}

	private static File getExternalCachePath(Context context) {
		String cachePath = "/Android/data/" + context.getPackageName() + "/cache/";

		File cacheDir = new File(Environment.getExternalStorageDirectory() + cachePath);

		// Returns null when the directory neither exists nor can be created, which sends
		// getCacheDir to its fallbacks.
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			return null;
		}

		return cacheDir;
	}
}
