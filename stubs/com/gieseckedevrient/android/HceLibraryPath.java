// Stand-in for the HCE library's path setting (com.gieseckedevrient.android.HceLibraryPath): where the downloaded HCE libraries live.
package com.gieseckedevrient.android;

public class HceLibraryPath {
    private static HceLibraryPath instance;

    private String libPath;

    public static synchronized HceLibraryPath getInstanse() {
        if (instance == null) {
            instance = new HceLibraryPath();
        }
        return instance;
    }

    public void setLibPath(String libPath) {
        this.libPath = libPath;
    }

    public String getLibPath() {
        return libPath;
    }
}
