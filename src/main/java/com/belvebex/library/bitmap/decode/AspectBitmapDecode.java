package com.belvebex.library.bitmap.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvebex.library.bitmap.view.DisplayView;

import java.io.FileDescriptor;

/**
 * 按View大小等比压缩解码
 */
public class AspectBitmapDecode implements BitmapDecode {

	@Override
	public Bitmap decode(DisplayView displayView, FileDescriptor fd) {
		try {
			// Bounds first, then the largest power-of-two sample that keeps both sides at least the
			// view's size; sampling keeps the aspect ratio.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);

			int inSampleSize = 1;
			int width = displayView.getWidth(), height = displayView.getHeight();
			if (width > 0 && height > 0) {
				while (options.outWidth / (inSampleSize * 2) >= width
						&& options.outHeight / (inSampleSize * 2) >= height) {
					inSampleSize *= 2;
				}
			}

			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFileDescriptor(fd, null, options);
		} catch (Throwable e) {
			return null;
		}
	}
}
