/*
 * Maps a route target key to the fragment class it opens and records whether login is required.
 */
package com.baidu.bainuosdk.route;

public class RouteEntry {
    public String key;
    public Class<?> targetClass;
    public boolean requiresLogin;

    public RouteEntry(String key, Class<?> clazz, boolean requiresLogin) {
        this.key = key;
        this.targetClass = clazz;
        this.requiresLogin = requiresLogin;
    }
}
