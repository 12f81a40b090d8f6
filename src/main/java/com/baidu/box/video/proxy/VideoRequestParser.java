/*
 * Keeps one growing buffer per direction, so heads split over several socket reads are joined.
 * getRequestBody and getProxyResponse append each read, return only once the blank line ending the
 * head has arrived, then empty their buffer for the next message. getProxyRequest rewrites a
 * completed request for the server, and modifyRequestRange builds one for a new start. The buffers
 * carry state between calls, so one instance must not mix reads from different connections.
 */
package com.baidu.box.video.proxy;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads HTTP heads for the caching proxy: gathers the player's request until its head is
 * complete, points it at the video server instead of the proxy, reads the server's answer head
 * (Content-Range / Content-Length) and moves a request's Range.
 */
public class VideoRequestParser {
    /**
     * Maps every byte to one char, so indexes found in the text are byte offsets in the data.
     */
    private static final Charset ASCII = Charset.forName("ISO-8859-1");
    private static final String HEAD_END = "\r\n\r\n";
    /**
     * Takes the start of the first Range line, e.g. "bytes=1024-" and "bytes=1024-2047" both give
     * 1024; suffix and multi-range forms don't match.
     */
    private static final Pattern RANGE = Pattern.compile("(?im)^Range:\\s*bytes=(\\d+)-\\d*\\s*$");
    /**
     * e.g. "Content-Range: bytes 1024-2047/10000" gives start 1024 and whole length 10000; an
     * unknown "*" length doesn't match.
     */
    private static final Pattern CONTENT_RANGE = Pattern.compile("(?im)^Content-Range:\\s*bytes\\s+(\\d+)-\\d+/(\\d+)");
    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?im)^Content-Length:\\s*(\\d+)");

    private final String host;
    private final int port;
    private final String localHost;
    private final int localPort;
    private final ByteArrayOutputStream requestBuffer = new ByteArrayOutputStream();
    private final ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();

    public VideoRequestParser(String host, int port, String localHost, int localPort) {
        this.host = host;
        this.port = port;
        this.localHost = localHost;
        this.localPort = localPort;
    }

    /**
     * Adds what was read from the player; returns the whole request head once its end came,
     * null before.
     */
    public byte[] getRequestBody(byte[] buffer, int length) {
        requestBuffer.write(buffer, 0, length);
        byte[] data = requestBuffer.toByteArray();
        // The whole buffer is searched each time, so a head end split across two reads is still
        // found.
        if (new String(data, ASCII).contains(HEAD_END)) {
            requestBuffer.reset();
            return data;
        }
        return null;
    }

    /**
     * The request with the proxy's address replaced by the video server's.
     */
    public VideoRequestConfig.ProxyRequest getProxyRequest(byte[] data) {
        String local = localHost + ":" + localPort;
        // Port -1 writes the host alone; e.g. with port 8080 every "localHost:localPort" text
        // becomes "host:8080", in the Host line as well as in a full request url.
        String remote = port == -1 ? host : host + ":" + port;
        VideoRequestConfig.ProxyRequest request = new VideoRequestConfig.ProxyRequest();
        request.body = new String(data, ASCII).replace(local, remote);
        Matcher range = RANGE.matcher(request.body);
        // Without a Range line the player wants the file from byte 0.
        request.rangePosition = range.find() ? Long.parseLong(range.group(1)) : 0;
        return request;
    }

    /**
     * Adds what was read from the server; returns its answer head once complete, null before.
     */
    public VideoRequestConfig.ProxyResponse getProxyResponse(byte[] buffer, int length) {
        responseBuffer.write(buffer, 0, length);
        byte[] data = responseBuffer.toByteArray();
        String text = new String(data, ASCII);
        int end = text.indexOf(HEAD_END);
        if (end < 0) {
            return null;
        }
        responseBuffer.reset();
        // e.g. a head end found at index 180 gives a 184-byte head, and bytes from 184 on go to
        // other, which stays null when the read ended exactly at the head.
        int headLength = end + HEAD_END.length();
        VideoRequestConfig.ProxyResponse response = new VideoRequestConfig.ProxyResponse();
        response.body = new byte[headLength];
        System.arraycopy(data, 0, response.body, 0, headLength);
        if (data.length > headLength) {
            response.other = new byte[data.length - headLength];
            System.arraycopy(data, headLength, response.other, 0, response.other.length);
        }
        String head = text.substring(0, headLength);
        Matcher contentRange = CONTENT_RANGE.matcher(head);
        if (contentRange.find()) {
            response.currentPosition = Long.parseLong(contentRange.group(1));
            response.duration = Long.parseLong(contentRange.group(2));
        } else {
            Matcher contentLength = CONTENT_LENGTH.matcher(head);
            // Without Content-Range the start stays 0 and the body length is taken as the whole
            // length; without either header duration stays 0.
            response.duration = contentLength.find() ? Long.parseLong(contentLength.group(1)) : 0;
        }
        return response;
    }

    /**
     * The request asking from rangePosition on, with its Range line replaced or added.
     */
    public String modifyRequestRange(String request, int rangePosition) {
        String rangeLine = "Range: bytes=" + rangePosition + "-";
        // Any Range line matches, whatever its form, and only the first is replaced; the new line
        // has no $ or backslash, so replaceFirst inserts it literally.
        Matcher range = Pattern.compile("(?im)^Range:.*$").matcher(request);
        if (range.find()) {
            return range.replaceFirst(rangeLine);
        }
        int end = request.indexOf(HEAD_END);
        // Otherwise the line goes right before the blank line, e.g. with 500 "...Host: h\r\n\r\n"
        // becomes "...Host: h\r\nRange: bytes=500-\r\n\r\n"; the request must contain the head
        // end, or substring fails on index -1.
        return request.substring(0, end) + "\r\n" + rangeLine + request.substring(end);
    }
}
