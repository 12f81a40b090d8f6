/*
 * Holds one lazily created shared instance, returned by getInstance; no other behaviour is
 * defined.
 */
package com.baidu.box.utils.login;

public class BiometricsManager {
    private static BiometricsManager instance;
    public static BiometricsManager getInstance() {
        if (instance == null) {
            instance = new BiometricsManager();
        }
        return instance;
    }

}
