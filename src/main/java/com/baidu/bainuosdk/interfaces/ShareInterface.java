/*
 * Contract for the share service the host supplies. activityShare receives the page and the share
 * content, and the outcome comes back through ShareResultListener's four callbacks.
 */
package com.baidu.bainuosdk.interfaces;

import com.baidu.bainuosdk.SolreTecBasePage;

/**
 * 分享服务, 由宿主应用提供
 */
public interface ShareInterface {

    void activityShare(SolreTecBasePage page, String title, String content, String url,
            String imageUrl, ShareResultListener listener);

    interface ShareResultListener {
        void onItemClicked(String item);

        void onComplete(String response);

        void onError(String text);

        void onCancel(String response);
    }
}
