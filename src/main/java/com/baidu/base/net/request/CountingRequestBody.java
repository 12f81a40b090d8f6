/*
 * Decorates a RequestBody so that each write during upload reports running totals to a listener,
 * while the content type and length come unchanged from the wrapped body. OkHttpCall wraps request
 * bodies with it to drive upload progress.
 */
package com.baidu.base.net.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many of its bytes have been written.
 */
public class CountingRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody delegate;
    private final Listener listener;

    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write pass, so every report pairs the bytes so far with the same total; a
        // body of unknown length reports -1.
        final long contentLength = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            // Counted per writeTo call, so a body written a second time starts again from 0.
            private long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted only after the bytes were passed on, e.g. writes of 4096 and 1000 bytes
                // report 4096 and then 5096.
                bytesWritten += byteCount;
                listener.onRequestProgress(bytesWritten, contentLength);
            }
        });
        delegate.writeTo(countingSink);
        // The buffered wrapper holds bytes until flushed; without this flush the tail of the body
        // would never reach the real sink.
        countingSink.flush();
    }
}
