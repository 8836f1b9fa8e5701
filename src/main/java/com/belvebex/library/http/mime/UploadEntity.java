/*
 * Wraps the multipart output in a counting stream so that upload progress reaches a listener while
 * the body is written. writeTo decides whether to wrap the stream. UploadOutputStream splits each
 * array write into chunks, forwards each chunk, and reports the running byte total against the
 * entity's content length after every chunk.
 */
package com.belvebex.library.http.mime;

import com.belvebex.library.http.task.OnInnerListener;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class UploadEntity extends MultipartEntity {
    /**
     * 进度监听回调
     */
    private final OnInnerListener listener;

    public UploadEntity(OnInnerListener listener) {
        this.listener = listener;
    }

    public UploadEntity(String boundary, Charset charset, OnInnerListener listener) {
        super(boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Without a listener the body goes out unwrapped and no progress is counted.
        if (listener != null) {
            super.writeTo(new UploadOutputStream(outstream, getContentLength(), listener));
        } else {
            super.writeTo(outstream);
        }
    }

    public static class UploadOutputStream extends FilterOutputStream {
        /**
         * 缓存最大大小
         */
        private final int MAX_BUFFER_SIZE = 10_000;

        /**
         * 总字节数
         */
        private final long count;
        /**
         * 进度监听回调
         */
        private final OnInnerListener listener;
        /**
         * 流写入总字节数
         */
        private long current;

        public UploadOutputStream(OutputStream out, long count, OnInnerListener listener) {
            super(out);
            this.count = count;
            this.listener = listener;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            int currentOffset = 0;
            while (length > currentOffset) {
                int chunkSize = length - currentOffset;
                // For example, a 25,000-byte write goes out as 10,000, 10,000 and 5,000 bytes,
                // which gives three callbacks with current rising by those amounts.
                if (chunkSize > MAX_BUFFER_SIZE) {
                    chunkSize = MAX_BUFFER_SIZE;
                }
                out.write(buffer, offset + currentOffset, chunkSize);
                currentOffset += chunkSize;

                current += chunkSize;
                // The third argument is true after every chunk, not only after the last one.
                listener.onProgress(count, current, true);
            }
        }

        @Override
        public void write(int oneByte) throws IOException {
            // Single-byte writes go straight to the wrapped stream and are not added to current.
            super.write(oneByte);
        }
    }
}
