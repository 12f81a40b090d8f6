/*
 * Holds one video-article upload: the files to send, the publish fields, captcha and spam results,
 * progress counters, editing details and the current upload state. UpLoadTaskManager reads the
 * publish fields to build the publish URL, writes captcha and spam results back during the captcha
 * step, and uses instances as keys in its maps. Identity rests only on videoPath and thumbNailPath
 * through equals and hashCode, so two objects with the same paths stand for the same task.
 */
package com.baidu.tuanzi.activity.circle.video;

import java.util.List;

public class UploadVideoArticleTask {

    private String opinionA;
    private String opinionB;
    private String isPublic;
    private long diaryTime;
    private long hostUid;

    private int birth;
    /**
     * Starts as a non-null value, so a task from the no-arg constructor still has something to
     * pass to the publish URL.
     */
    private String vList = "";      // 视频列表

    /**
     * These hold the captcha image data and the typed code; UpLoadTaskManager fills them only for
     * the request that answers a captcha and clears them before and after it.
     */
    private String vcodeData = "";
    private String vcodeStr = "";
    /**
     * spamWhite and verifyCode keep the last publish response's results, which are sent back with
     * later publish requests.
     */
    private int spamWhite = 0;
    private String verifyCode = "";

    /**
     * from, issue and pids are passed straight into the publish URL.
     */
    private int from = 0;
    private int issue = 0;
    private String pids = "";

    // 视频路径
    private String videoPath;
    // 视频封面图片路径
    private String thumbNailPath;
    // 视频标题
    private String title = "";
    // 视频描述
    private String content;

    private long timeStamp;
    // 已上传的文件大小
    private int finishedSize;
    // 视频文件大小
    private int totalSize;
    // 上传百分比
    private int percent = 0;
    private int speed;

    // 是否属于日记部分, 外部设置
    private boolean diary = false;
    private boolean readySendToArticle = false;

    private String postEnter = "";
    private List<Integer> beautifyModeList;               // 美化的模式列表
    private int beautifiedCount = 0;     // 使用美化模式的统计结果
    private int currentSelect = 0;       // 当前选择的美化模式结果
    private int sourceFrom = 0;
    private boolean hasFilter = false;   // 是否有滤镜
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int videoType = 0;
    private String thumbPid;
    private long videoDuration;
    private String vkey;
    private String vkeyUrl;
    // 来源区分
    private int fromType = 0;

    /**
     * Volatile, so a state written on one thread is seen by readers on other threads; the other
     * fields have no such guarantee. It stays null until startUpload sets INITIALIZE.
     */
    private volatile UpLoadState upLoadState;
    private int type;
    private int cid;
    private String city;

    /**
     * Leaves every field at its default, including null paths, and UpLoadTaskManager.startUpload
     * refuses a task with null paths.
     */
    public UploadVideoArticleTask() {
    }

    /**
     * Takes videoHeight before videoWidth, unlike the field order, so callers must pass them in
     * that order. Fields it does not take keep their defaults, and upLoadState stays null.
     */
    public UploadVideoArticleTask(int birth, int cid, String city, String title, String content,
                                  String videoPath, String thumbNailPath,
                                  long videoDuration, int type,
                                  int videoHeight, int videoWidth, int fromType) {
        this.birth = birth;
        this.cid = cid;
        this.city = city;
        this.title = title;
        this.content = content;
        this.videoPath = videoPath;
        this.thumbNailPath = thumbNailPath;
        this.videoDuration = videoDuration;
        this.type = type;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.fromType = fromType;
    }

    public String getOpinionA() {
        return opinionA;
    }

    public void setOpinionA(String opinionA) {
        this.opinionA = opinionA;
    }

    public String getOpinionB() {
        return opinionB;
    }

    public void setOpinionB(String opinionB) {
        this.opinionB = opinionB;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public long getDiaryTime() {
        return diaryTime;
    }

    public void setDiaryTime(long diaryTime) {
        this.diaryTime = diaryTime;
    }

    public long getHostUid() {
        return hostUid;
    }

    public void setHostUid(long hostUid) {
        this.hostUid = hostUid;
    }

    public int getBirth() {
        return birth;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIssue() {
        return issue;
    }

    public void setIssue(int issue) {
        this.issue = issue;
    }

    public String getPids() {
        return pids;
    }

    public void setPids(String pids) {
        this.pids = pids;
    }

    public String getVcodeData() {
        return vcodeData;
    }

    public void setVcodeData(String vcodeData) {
        this.vcodeData = vcodeData;
    }

    public String getVcodeStr() {
        return vcodeStr;
    }

    public void setVcodeStr(String vcodeStr) {
        this.vcodeStr = vcodeStr;
    }

    public void setSpamWhite(int spamWhite) {
        this.spamWhite = spamWhite;
    }

    public int getSpamWhite() {
        return spamWhite;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }


    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getvKey() {
        return vkey;
    }
    public void setvKey(String vkey) {
        this.vkey = vkey;
    }
    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getThumbPid() {
        return thumbPid;
    }

    public void setThumbPid(String thumbPid) {
        this.thumbPid = thumbPid;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getVkeyUrl() {
        return vkeyUrl;
    }

    public void setVkeyUrl(String vkeyUrl) {
        this.vkeyUrl = vkeyUrl;
    }

    public UpLoadState getUpLoadState() {
        return upLoadState;
    }

    /**
     * UpLoadTaskManager sets INITIALIZE on every startUpload, and deleteUploadTask reads the state
     * to decide whether listeners hear a cancel.
     */
    public void setUpLoadState(UpLoadState upLoadState) {
        this.upLoadState = upLoadState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getvList() {
        return vList;
    }

    public void setvList(String vList) {
        this.vList = vList;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Changing either path changes equality and the hash code, so a task already used as a map key
     * in UpLoadTaskManager can no longer be found there.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbNailPath() {
        return thumbNailPath;
    }

    public void setThumbNailPath(String thumbNailPath) {
        this.thumbNailPath = thumbNailPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFinishedSize() {
        return finishedSize;
    }

    /**
     * finishedSize, totalSize and percent are plain stored values; nothing in this class derives
     * one from the others.
     */
    public void setFinishedSize(int finishedSize) {
        this.finishedSize = finishedSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public boolean isDiary() {
        return diary;
    }

    public void setDiary(boolean diary) {
        this.diary = diary;
    }

    public boolean isReadySendToArticle() {
        return readySendToArticle;
    }

    public void setReadySendToArticle(boolean readySendToArticle) {
        this.readySendToArticle = readySendToArticle;
    }

    public String getPostEnter() {
        return postEnter;
    }

    public void setPostEnter(String postEnter) {
        this.postEnter = postEnter;
    }

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public List<Integer> getBeautifyModeList() {
        return beautifyModeList;
    }

    public void setBeautifyModeList(List<Integer> beautifyModeList) {
        this.beautifyModeList = beautifyModeList;
    }

    public int getBeautifiedCount() {
        return beautifiedCount;
    }

    public void setBeautifiedCount(int beautifiedCount) {
        this.beautifiedCount = beautifiedCount;
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    public void setCurrentSelect(int currentSelect) {
        this.currentSelect = currentSelect;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public boolean isHasFilter() {
        return hasFilter;
    }

    public void setHasFilter(boolean hasFilter) {
        this.hasFilter = hasFilter;
    }

    // 判断的依据为videoPath和thumbNailPath
    @Override
    public int hashCode() {
        // Combines the two path hashes in the same order as equals, with a null path counting as
        // 0. A task with both paths null hashes to 31 * (31 * 1 + 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((videoPath == null) ? 0 : videoPath.hashCode());
        result = prime
                * result
                + ((thumbNailPath == null) ? 0 : thumbNailPath.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != obj.getClass())
            return false;
        UploadVideoArticleTask other = (UploadVideoArticleTask) obj;
        // Two null paths count as equal, but a null and a non-null path do not; thumbNailPath
        // follows the same rule below.
        if (videoPath == null) {
            if (other.videoPath != null)
                return false;
        } else if (!videoPath.equals(other.videoPath))
            return false;
        if (thumbNailPath == null) {
            if (other.thumbNailPath != null)
                return false;
        } else if (!thumbNailPath.equals(other.thumbNailPath))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Shows the video path under the label url, together with progress, state, thumbnail path
        // and title.
        return "DownloadTask [url=" + videoPath + ", finishedSize="
                + finishedSize + ", totalSize=" + totalSize
                + ", dlPercent=" + percent + ", uploadState=" + upLoadState +
                ", thumbNailPath=" + thumbNailPath +
                ", title=" + title + "]";
    }
}
