/*
 * Holds one video-history entry copied from a VideoBean; position is not copied and stays 0 until
 * assigned.
 */
package com.baidu.box.video.model;

import com.baidu.box.video.items.VideoBean;
import com.baidu.model.common.VideoItem;

public class VideoHistoryItem {
    public String title = "";
    public String qid = "";
    public VideoItem videoItem;
    public String videoUrl;
    public long position;

    public VideoHistoryItem(VideoBean videoBean) {
        this.qid = videoBean.qid;
        this.title = videoBean.title;
        this.videoItem = videoBean.videoItem;
        this.videoUrl = videoBean.videoUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses qid alone, and a null qid makes the item unequal to everything, itself
        // included.
        return (o instanceof VideoHistoryItem && qid != null && qid
                .equals(((VideoHistoryItem) o).qid));

    }
}
