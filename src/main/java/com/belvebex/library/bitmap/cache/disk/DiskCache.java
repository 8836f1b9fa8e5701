package com.belvebex.library.bitmap.cache.disk;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘缓存
 */
public interface DiskCache {

	/** 初始化，登记目录中已有的缓存文件 **/
	public void initDiskCache() throws IOException;

	/** 缓存目录 **/
	public File getDiskPath();

	/** 获取key对应的编辑器，同一key返回同一编辑器 **/
	public DiskEditor edit(String key);

	/** 写入结束时回调，success为false时删除该缓存 **/
	public void completeEdit(DiskEditor diskEditor, boolean success) throws IOException;

	/** 移除最久未使用的缓存，返回其大小，没有缓存时返回-1 **/
	public long remove() throws IOException;

	/** 清空缓存 **/
	public void clear() throws IOException;

	/** 文件大小 **/
	public long getSize(File file);
}
