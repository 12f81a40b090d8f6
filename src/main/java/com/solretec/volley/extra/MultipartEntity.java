/*
 * Builds a multipart/form-data body in memory. Each add call appends one boundary-delimited part
 * to a byte buffer, and writeTo copies that buffer out followed by the closing boundary. The parts
 * and getContentType use the same random boundary, so the header must come from the same instance
 * that wrote the body.
 */
package com.solretec.volley.extra;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * multipart/form-data 请求体: 文本字段与文件流
 */
public class MultipartEntity {

    /**
     * A UUID with its dashes removed, so 32 hex characters, made fresh for each instance.
     */
    private final String boundary = UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

    /**
     * 添加文本字段; null值记为空串
     */
    public void addTextPart(String name, String value) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"\r\n\r\n" + (value == null ? "" : value) + "\r\n");
    }

    /**
     * 添加文件字段, 读完流的全部内容
     */
    public void addFilePart(String name, InputStream stream) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        if (stream != null) {
            byte[] buffer = new byte[4096];
            try {
                // Copies the stream in chunks of up to 4096 bytes until read returns -1; the
                // stream is left open for the caller.
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    parts.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        write("\r\n");
    }

    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public void writeTo(OutputStream out) throws IOException {
        parts.writeTo(out);
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
    }

    private void write(String text) {
        try {
            parts.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
