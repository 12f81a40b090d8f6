/*
 * Moves bytes for a local caching proxy between the media player's socket and the video server.
 * sentToServer opens a new server connection and writes the request. removeResponseHeader then
 * reads from that connection until the parser returns a response, which leaves the caller at the
 * body data. sendToMP and sendPrebufferToMP always write to the single player socket given at
 * construction, either a raw chunk or the cached file from a byte offset. Nothing here closes the
 * server sockets it returns, so closing them is the caller's job.
 */
package com.baidu.box.video.proxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * The caching proxy's socket work: sends requests to the video server, and data (from the
 * server or from the cache file) to the player's socket.
 */
public class VideoRequestProxyUtils {
    /**
     * In milliseconds, as Socket.connect takes it; a server that has not accepted within 5 seconds
     * makes sentToServer return null.
     */
    private static final int CONNECT_TIME_OUT = 5000;
    /**
     * 51200 bytes per read, used both for the cache file and for the server socket.
     */
    private static final int BUFFER_SIZE = 50 * 1024;

    private final Socket mediaPlayerSocket;
    private final SocketAddress serverAddress;

    public VideoRequestProxyUtils(Socket mediaPlayerSocket, SocketAddress serverAddress) {
        this.mediaPlayerSocket = mediaPlayerSocket;
        this.serverAddress = serverAddress;
    }

    /**
     * Opens a connection to the video server and sends the request; null when that fails.
     */
    public Socket sentToServer(String request) {
        try {
            Socket socket = new Socket();
            socket.connect(serverAddress, CONNECT_TIME_OUT);
            OutputStream out = socket.getOutputStream();
            // ISO-8859-1 turns each char up to 255 into exactly one byte, so the request text goes
            // out byte for byte.
            out.write(request.getBytes("ISO-8859-1"));
            out.flush();
            return socket;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void sendToMP(byte[] data) throws IOException {
        sendToMP(data, data.length);
    }

    /**
     * Writes length bytes from index 0 and flushes at once, so the player gets each chunk without
     * delay; a closed player socket throws to the caller.
     */
    public void sendToMP(byte[] data, int length) throws IOException {
        OutputStream out = mediaPlayerSocket.getOutputStream();
        out.write(data, 0, length);
        out.flush();
    }

    /**
     * Sends the cache file from rangePosition on to the player; returns the bytes sent (0 when
     * the file holds nothing from there).
     */
    public long sendPrebufferToMP(String cachePath, long rangePosition) throws IOException {
        File file = new File(cachePath);
        // A missing file, or an offset at or past its end, sends nothing: a 300000-byte file with
        // rangePosition 300000 returns 0 without opening the file.
        if (!file.exists() || file.length() <= rangePosition) {
            return 0;
        }
        long sent = 0;
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(rangePosition);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // For a 120000-byte file read from 20000, the loop sends 100000 bytes, at most 51200
            // per turn, until read returns -1 at the end of the file.
            while ((read = in.read(buffer)) != -1) {
                sendToMP(buffer, read);
                sent += read;
            }
        } finally {
            // Closing in finally frees the file even when a write to the player throws.
            in.close();
        }
        return sent;
    }

    /**
     * Reads the server's answer head off the socket, so that only body data is left to forward;
     * null when the connection ends first.
     */
    public VideoRequestConfig.ProxyResponse removeResponseHeader(Socket socket, VideoRequestParser parser)
            throws IOException {
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // The buffer is overwritten every turn and only this turn's byte count is passed, so
            // the first chunk for which the parser returns non-null ends the reading.
            VideoRequestConfig.ProxyResponse response = parser.getProxyResponse(buffer, read);
            if (response != null) {
                return response;
            }
        }
        // If the stream ends before any non-null answer, the result is null; the socket stays open
        // for the caller.
        return null;
    }
}
