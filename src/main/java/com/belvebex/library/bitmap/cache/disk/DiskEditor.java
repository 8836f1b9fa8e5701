/*
 * Gives one cache key a read path and a write path: newInputStream opens the committed file, and
 * newOutputStream writes a ".tmp" sibling that DiskCache.completeEdit renames over it or deletes.
 * Write errors are swallowed by the stream wrapper and kept in hasError, which commit turns into
 * the success flag.
 */
package com.belvebex.library.bitmap.cache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

public class DiskEditor {

	final Entity entity;				// 缓存实体
	/**
	 * Set by FaultHidingOutputStream on an IOException from writing, flushing or closing; commit
	 * reads it to choose between keeping and discarding the write.
	 */
	private boolean hasError;			// 有没有异常
	private DiskCache diskCache;		// 对应的缓存类

	DiskEditor(DiskCache diskCache, Entity entity) {
		this.diskCache = diskCache;
		this.entity = entity;
	}

	private ReentrantLock reentrantLock = new ReentrantLock();

	/**
	 * Per-key record of the cached file's size and last use time; both paths are built from the
	 * cache directory and the key, e.g. key "abc" gives "abc" and "abc.tmp".
	 */
	public static final class Entity {

		final String key;
		long length;					// 缓存的文件大小
		long lastModify;
		DiskEditor diskEditor;

		private DiskCache diskCache;

		Entity(DiskCache diskCache, String key) {
			this.diskCache = diskCache;
			this.key = key;
		}

		/**
		 * 获得文件对象
		 * 
		 * @return
		 */
		public File getFile() {
			return new File(diskCache.getDiskPath(), key);
		}

		/**
		 * 获得临时文件对象
		 * 
		 * @return
		 */
		public File getTmpFile() {
			return new File(diskCache.getDiskPath(), key + ".tmp");
		}
	}

	/**
	 * 成功 完成操作的编写 失败 取消操作的编写
	 * 
	 * @throws IOException
	 */
	public void commit() throws IOException {
		if (hasError) {
			diskCache.completeEdit(this, false);
		} else {
			diskCache.completeEdit(this, true);
		}
	}

	/**
	 * 取消
	 * 
	 * @throws IOException
	 */
	public void abort() throws IOException {
		diskCache.completeEdit(this, false);
	}

	/**
	 * 加锁
	 */
	public void lockEntity() {
		reentrantLock.lock();
	}

	/**
	 * 解锁
	 */
	public void unlockEntity() {
		reentrantLock.unlock();
	}

	/**
	 * 2.生成输入流，用于读写缓存到内存中
	 */
	public InputStream newInputStream() throws IOException {
		File file = entity.getFile();
		FileInputStream inputStream = null;
		// File.length is 0 for a missing file as well, so a missing or empty file yields null
		// instead of a stream, and an empty file is removed.
		if (file.length() == 0) {
			deleteIfExists(file);
		} else {
			// Reading counts as use: this new time is what the cache's remove compares when
			// picking the oldest entry to evict.
			entity.lastModify = System.currentTimeMillis();
			file.setLastModified(entity.lastModify);
			inputStream = new FileInputStream(file);
		}
		return inputStream;
	}

	/**
	 * 3.生成输出流，用于写入本读写缓存
	 */
	public OutputStream newOutputStream() throws IOException {
		synchronized (diskCache) {
			// Only the editor registered on the entity may write; completeEdit makes the same
			// check.
			if (entity.diskEditor != this) {
				throw new IllegalStateException();
			}
			return new FaultHidingOutputStream(new FileOutputStream(entity.getTmpFile()));
		}
	}

	/**
	 * 判断文件是否存在，如果存在就删除文件
	 * 
	 * @param file
	 * @throws IOException
	 */
	public static void deleteIfExists(File file) throws IOException {
		if (file.exists() && !file.delete()) {
			throw new IOException();
		}
	}

	/**
	 * 捕捉IO异常的装饰者，出现异常时不抛出，只记录到hasError
	 */
	private class FaultHidingOutputStream extends FilterOutputStream {

		private FaultHidingOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(int oneByte) {
			try {
				out.write(oneByte);
			} catch (IOException e) {
				hasError = true;
			}
		}

		@Override
		public void write(byte[] buffer, int offset, int length) {
			try {
				out.write(buffer, offset, length);
			} catch (IOException e) {
				hasError = true;
			}
		}

		@Override
		public void close() {
			try {
				out.close();
			} catch (IOException e) {
				hasError = true;
			}
		}

		@Override
		public void flush() {
			try {
				out.flush();
			} catch (IOException e) {
				hasError = true;
			}
		}
	}
}
