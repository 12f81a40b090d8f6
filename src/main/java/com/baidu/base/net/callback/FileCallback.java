/*
 * Writes the body through FileParser to a file named by the md5 of url, so one url always maps to
 * one file, and that file goes to onResponse.
 */
package com.baidu.base.net.callback;

import com.baidu.base.net.parser.FileParser;

import java.io.File;

/**
 * Saves the downloaded body as a file (see FileParser) and delivers it.
 */
public abstract class FileCallback extends Callback<File> {
    private final String url;

    public FileCallback(String url) {
        this.url = url;
    }

    @Override
    public File parseNetworkResponse(byte[] data) throws Exception {
        return new FileParser(url).parseNetworkResponse(data);
    }
}
