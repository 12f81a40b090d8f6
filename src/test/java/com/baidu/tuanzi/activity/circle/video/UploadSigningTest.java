/*
 * Writes the three bytes of "abc" to a temp file. It compares BOSUtils' Content-MD5 of that file,
 * and BceUtils' HMAC-SHA256 hex of a fixed key and message, against expected digests.
 */
package com.baidu.tuanzi.activity.circle.video;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video upload signs its request: the body's MD5 in Content-Md5 and lowercase hex HMAC-SHA256
 * in the authorization, as the cloud store checks them.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadSigningTest {

    @Test
    public void contentMd5AndSignatureAreTheStandardDigests() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();

        // The expected value is Base64 text, the form Content-Md5 carries, while the signature
        // below is compared as lowercase hex.
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", BOSUtils.getInstance().getContentMD5(file));
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
                BceUtils.sha256Hex("key", "The quick brown fox jumps over the lazy dog"));
    }
}
