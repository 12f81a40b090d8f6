// Stand-in for the Baidu wallet SDK's HCE manager (com.baidu.wallet.hce.HceManager): loads the downloaded HCE libraries
// from HceLibraryPath's folder and tells the caller. The HCE libraries themselves are not written, so a load fails and
// is only logged.
package com.baidu.wallet.hce;

import com.baidu.wallet.core.utils.LogUtil;
import com.gieseckedevrient.android.HceLibraryPath;

public class HceManager {
    /** Told which library became ready: 2 the engine, 3 the push library. */
    public interface LoadCallback {
        void onLoaded(int which);
    }

    static class HceLoader {
        final long loaderId;

        HceLoader(long loaderId) {
            this.loaderId = loaderId;
        }

        void loadLibrary(String fileName) {
            try {
                System.load(HceLibraryPath.getInstanse().getLibPath() + "/" + fileName);
            } catch (Throwable t) {
                LogUtil.i("HceManager", "load " + fileName + " failed: " + t);
            }
        }

        void notifyCallback(int which, LoadCallback callback) {
            if (callback != null) {
                callback.onLoaded(which);
            }
        }
    }
}
