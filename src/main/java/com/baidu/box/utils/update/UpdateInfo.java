/*
 * Holds the parsed update answer as plain public fields: result.apps lists one App per package,
 * and every value, numbers such as versioncode and size included, is kept as a string for callers
 * to parse.
 */
package com.baidu.box.utils.update;

import java.util.List;

/**
 * The app store's update answer (AppSearchUpdate): the newest version of each app asked for.
 */
public class UpdateInfo {
    public Result result;

    public static class Result {
        public List<App> apps;

        public static class App {
            public String sname;
            public String packagename;
            public String versioncode;
            public String versionname;
            public String download_url;
            public String signmd5;
            public String icon;
            public String updatetime;
            public String size;
            public String changelog;
            public String patch;
            public String patch_size;
        }
    }
}
