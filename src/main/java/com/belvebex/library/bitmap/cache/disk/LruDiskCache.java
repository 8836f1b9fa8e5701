/*
 * Keeps files in one directory as a size-bounded cache, tracking each key's length and last-use
 * time in a map and the byte total in mCacheSize. initDiskCache rebuilds the map and total from
 * files already on disk. Writers get a DiskEditor from edit and write its temporary file;
 * completeEdit then renames it into place or deletes it, adjusts the total, and calls remove to
 * evict the entry with the oldest lastModify until the total fits mMaxSize.
 */
package com.belvebex.library.bitmap.cache.disk;

import com.belvebex.library.bitmap.Log;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class LruDiskCache implements DiskCache {

	private static final String TAG = LruDiskCache.class.getName();

	private final File mDiskPath;
	private final long mMaxSize;
	private final AtomicLong mCacheSize;
	// 节点列表
	private final Map<String, DiskEditor.Entity> mLruEntries = Collections.synchronizedMap(new LinkedHashMap<String, DiskEditor.Entity>());

	/**
	 * 创建一个硬存的本地缓存
	 * 
	 * @param diskPath
	 *            缓存目录
	 * @param maxSize
	 *            缓存最大量
	 */
	public LruDiskCache(File diskPath, long maxSize) {
		if (diskPath == null) {
			throw new IllegalAccessError("diskPath must be not null");
		}
		if (!diskPath.exists()) {
			diskPath.mkdirs();
		}
		this.mDiskPath = diskPath;
		this.mMaxSize = maxSize;
		this.mCacheSize = new AtomicLong();

	}

	/**
	 * 1.初始化读写缓存
	 * 
	 * @throws IOException
	 */
	@Override
	public void initDiskCache() throws IOException {
		// 遍历所有文件建立entry
		File[] cachedFiles = mDiskPath.listFiles();
		if (cachedFiles != null) {
			int size = 0;
			for (File cachedFile : cachedFiles) {
				// getSize is File.length, so the total is the sum of file lengths in bytes.
				size += getSize(cachedFile);
				String key = cachedFile.getName();
				DiskEditor editor = edit(key);
				mLruEntries.put(key, editor.entity);
				// The file is already in place (completeEdit looks for a .tmp file): the entry
				// takes its length and time.
				editor.entity.length = cachedFile.length();
				editor.entity.lastModify = cachedFile.lastModified();
			}
			mCacheSize.set(size);
		}
		Log.i(TAG, "initDiskCache # 文件缓存初始化完成");
	}

	@Override
	public File getDiskPath() {
		return mDiskPath;
	}

	@Override
	public DiskEditor edit(String key) {
		DiskEditor.Entity entity = mLruEntries.get(key);
		if (entity == null) {
			entity = new DiskEditor.Entity(this, key);
			entity.diskEditor = new DiskEditor(this, entity);
			entity.lastModify = System.currentTimeMillis();
			mLruEntries.put(key, entity);
		}
		return entity.diskEditor;
	}

	/**
	 * 当写入流关闭时，需要回调这个方法，做后续处理
	 * 
	 * @param diskEditor
	 * @param success
	 *            写操作是否成功
	 * @throws IOException
	 */
	@Override
	public void completeEdit(DiskEditor diskEditor, boolean success) throws IOException {
		DiskEditor.Entity entity = diskEditor.entity;
		if (entity.diskEditor != diskEditor) {
			throw new IllegalStateException("editor冲突");
		}
		File file = entity.getTmpFile();
		// 如果临时文件大小为0，则直接舍弃该文件
		if (success && file.length() == 0) {
			diskEditor.abort();
			return;
		}
		if (success) {
			// 如果写入成功，则将该写入和以前的文件大小进行更换、更新操作
			long oldLength = entity.length;
			long newLength = file.length();
			entity.length = newLength;
			entity.lastModify = System.currentTimeMillis();
			file.setLastModified(entity.lastModify);
			// 用临时文件替换旧文件
			entity.getTmpFile().renameTo(entity.getFile());
			// 计算当前的缓存大小
			mCacheSize.addAndGet(newLength - oldLength);
		} else {
			// 直接删除该文件，连同已缓存的旧文件及其大小
			mLruEntries.remove(entity.key);
			DiskEditor.deleteIfExists(file);
			DiskEditor.deleteIfExists(entity.getFile());
			// entity.length still holds the last committed size, so only committed bytes are taken
			// off the total.
			mCacheSize.addAndGet(-entity.length);
		}

		long size = mCacheSize.get();
		// Example: with mMaxSize 1000 and a total of 1150, removing a 200-byte oldest entry leaves
		// 950 and ends the loop; -1 means the map is empty.
		while (size > mMaxSize) {
			long removeSize = remove();
			if (removeSize == -1) {
				return;
			}
			size = mCacheSize.addAndGet(-removeSize);
		}
	}

	@Override
	public long remove() throws IOException {
		if (mLruEntries.isEmpty()) {
			return -1;
		}
		long oldestLastModified = 0;
		DiskEditor.Entity oldestEntity = null;
		// Iterating a synchronizedMap's view needs the map's own lock held by hand.
		synchronized (mLruEntries) {
			for (DiskEditor.Entity entity : mLruEntries.values()) {
				if (oldestEntity == null) {
					oldestEntity = entity;
					oldestLastModified = oldestEntity.lastModify;
					continue;
				}
				if (entity.lastModify < oldestLastModified) {
					oldestEntity = entity;
					oldestLastModified = entity.lastModify;
				}
			}
		}
		if (oldestEntity != null) {
			// 移除最久未使用的节点及其文件
			mLruEntries.remove(oldestEntity.key);
			DiskEditor.deleteIfExists(oldestEntity.getFile());
			return oldestEntity.length;
		} else {
			return 0;
		}
	}

	@Override
	public void clear() throws IOException {
		// The map and total are reset before files go, and every file in the directory is deleted,
		// temp files included.
		mLruEntries.clear();
		mCacheSize.set(0);
		File[] files = mDiskPath.listFiles();
		if (files != null) {
			for (File file : files) {
				DiskEditor.deleteIfExists(file);
			}
		}
	}

	@Override
	public long getSize(File file) {
		return file.length();
	}

}
