// Stand-in for the vendor's component platform (com.baidu.bainuo.component.DcpsAPI): keeps the
// configuration data that the app hands it, in memory, by key.
package com.baidu.bainuo.component;

import java.util.HashMap;
import java.util.Map;

public class DcpsAPI {

    private static final Map<String, Object> configData = new HashMap<String, Object>();

    public static synchronized void setConfigData(String key, Object value) {
        configData.put(key, value);
    }

    /**
     * The value stored under key, or null when there is none or it is not a type.
     */
    public static synchronized Object getConfigData(String key, Class<?> type) {
        Object value = configData.get(key);
        return type.isInstance(value) ? value : null;
    }
}
