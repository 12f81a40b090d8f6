/*
 * Writes the body to the DATA directory under the md5 of the url and returns that file; a later
 * download of the same url overwrites it.
 */
package com.baidu.base.net.parser;

import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.tool.TextUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a downloaded body in the data directory under the md5 of its url, where the callers look
 * for it again.
 */
public class FileParser implements Parser<File> {
    private final String url;

    public FileParser(String url) {
        this.url = url;
    }

    @Override
    public File parseNetworkResponse(byte[] data) throws Exception {
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), TextUtil.md5(url));
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            // Closed in finally, so a failed write does not leave the stream open; the exception
            // still reaches the caller.
            out.close();
        }
        return file;
    }
}
