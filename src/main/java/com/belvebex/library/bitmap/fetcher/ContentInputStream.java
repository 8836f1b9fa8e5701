/*
 * Delegates reads, available and close to a wrapped stream while carrying a length the caller
 * supplies.
 */
package com.belvebex.library.bitmap.fetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * 带内容长度的数据流，长度未知时为-1
 */
public class ContentInputStream extends InputStream {

	private final InputStream mInputStream;
	private final long mLength;

	public ContentInputStream(InputStream in, long length) {
		this.mInputStream = in;
		this.mLength = length;
	}

	/**
	 * Returned exactly as given; it is never checked against the bytes actually read.
	 */
	public long length() {
		return mLength;
	}

	/**
	 * skip and mark are not delegated, so they use InputStream's defaults.
	 */
	@Override
	public int read() throws IOException {
		return mInputStream.read();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return mInputStream.read(buffer, offset, length);
	}

	@Override
	public int available() throws IOException {
		return mInputStream.available();
	}

	@Override
	public void close() throws IOException {
		mInputStream.close();
	}
}
