package com.belvebex.library.bitmap.decode;

import android.graphics.Bitmap;

import com.belvebex.library.bitmap.view.DisplayView;

import java.io.FileDescriptor;

/**
 * 图片解码
 */
public interface BitmapDecode {

	/** 解码缓存文件，失败返回null **/
	public Bitmap decode(DisplayView displayView, FileDescriptor fd);
}
