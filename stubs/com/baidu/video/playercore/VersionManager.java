// Stand-in for the video SDK's version record (com.baidu.video.playercore.VersionManager): the stand-in's own version.
package com.baidu.video.playercore;

public class VersionManager {
    private static VersionManager instance;

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public String getCurrentVersion() {
        return "1.0";
    }
}
