package com.belvebex.library.http.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Reading a gzip response: getContent unzips the wrapped content. Writing a request body:
 * writeTo and getContentType pass through to the wrapped entity unchanged.
 */
public class GZIPEntity extends HttpEntityWrapper {

    public GZIPEntity(HttpEntity wrapped) {
        super(wrapped);
    }

    @Override
    public InputStream getContent() throws IOException {
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    /**
     * The unzipped length is not known.
     */
    @Override
    public long getContentLength() {
        return -1;
    }
}
