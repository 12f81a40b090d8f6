// Stand-in for the video SDK's curve reader (com.baidu.video.playercore.ToonCurveParse): reads a Photoshop .acv curve
// file (big-endian: version, curve count, then per curve a point count and (output, input) pairs) into one 256-entry
// lookup table a curve, points joined by straight lines; null when the file can't be read.
package com.baidu.video.playercore;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

class ToonCurveParse {
    byte[] ParseACVFile(String strPath) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(strPath));
            in.readShort();
            int curves = in.readShort();
            byte[] tables = new byte[curves * 256];
            for (int c = 0; c < curves; c++) {
                int points = in.readShort();
                int[] outs = new int[points];
                int[] ins = new int[points];
                for (int p = 0; p < points; p++) {
                    outs[p] = in.readShort();
                    ins[p] = in.readShort();
                }
                for (int x = 0; x < 256; x++) {
                    int p = 0;
                    while (p < points - 1 && ins[p + 1] < x) {
                        p++;
                    }
                    int y = outs[p];
                    if (p < points - 1 && x > ins[p] && ins[p + 1] > ins[p]) {
                        y += (outs[p + 1] - outs[p]) * (x - ins[p]) / (ins[p + 1] - ins[p]);
                    }
                    tables[c * 256 + x] = (byte) Math.max(0, Math.min(255, y));
                }
            }
            return tables;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
