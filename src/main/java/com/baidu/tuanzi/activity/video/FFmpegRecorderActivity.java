/*
 * Stand-in for the app's FFmpeg video recorder (a native recording and effects engine that is not
 * rebuilt here): the system camera records the video, or the album gives one, and the result goes
 * to the next page as a MotuInfo.MotuVideoInfo under RESULT_DATA_VIDEO_INFO.
 */
package com.baidu.tuanzi.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.utils.photo.MotuInfo;
import com.baidu.tuanzi.activity.circle.ArticleVideoPostActivity;

import java.io.File;

/**
 * 录视频：录好（或从相册选好）后打开 nextPage 中 NEXTPAGE_DATA_CLASS 指定的页面，并带上 nextPage 的其余参数
 */
public class FFmpegRecorderActivity extends Activity {
    /**
     * The next-page intent is stored whole and later copied. Its NEXTPAGE_DATA_CLASS extra selects
     * the activity that openNextPage starts.
     */
    private static final String INPUT_NEXT_PAGE = "INPUT_NEXT_PAGE";
    private static final String INPUT_FROM_ALBUM = "INPUT_FROM_ALBUM";
    private static final int REQUEST_VIDEO = 1;

    /**
     * Set only when recording. When it is non-null the result is read from this file instead of
     * from the returned URI.
     */
    private File videoFile;

    /**
     * @param nextPage  录好后要打开的页面：NEXTPAGE_DATA_CLASS 为页面类，其余参数原样转交
     * @param fromAlbum 从相册选视频而不是录制
     */
    public static Intent createIntent(Context context, Intent nextPage, boolean fromAlbum) {
        Intent intent = new Intent(context, FFmpegRecorderActivity.class);
        intent.putExtra(INPUT_NEXT_PAGE, nextPage);
        intent.putExtra(INPUT_FROM_ALBUM, fromAlbum);
        return intent;
    }

    /**
     * 宝宝活动视频帖：录好后发视频帖，活动期号取链接的 issue
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        Intent nextPage = new Intent();
        nextPage.putExtra("NEXTPAGE_DATA_CLASS", ArticleVideoPostActivity.class);
        try {
            // The issue value is parsed as an int. A missing or non-numeric value is logged, and
            // the page then opens without an issue.
            nextPage.putExtra("issue", Integer.parseInt(parseResult.keyValuePairs.get("issue")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createIntent(context, nextPage, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation while the capture or pick screen is open, this restores the file and waits
        // for the result instead of launching again.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("videoFile");
            videoFile = path == null ? null : new File(path);
            return;
        }
        Intent capture;
        if (getIntent().getBooleanExtra(INPUT_FROM_ALBUM, false)) {
            capture = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            // A timestamped MP4 in the video directory; EXTRA_OUTPUT asks the capture app to write
            // there.
            videoFile = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.VIDEO),
                    "record_" + System.currentTimeMillis() + ".mp4");
            capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        }
        try {
            startActivityForResult(capture, REQUEST_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
            // If no app can handle the intent, the page closes.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) {
            // Saving the path keeps it available after the activity is recreated.
            outState.putString("videoFile", videoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
            // Recording reads the known file, while album picking resolves the returned URI.
            String path = videoFile != null ? videoFile.getAbsolutePath() : pathOf(data == null ? null : data.getData());
            // A missing file skips the next page. The activity finishes in every case, including a
            // cancel.
            if (path != null && new File(path).exists()) {
                openNextPage(videoInfoOf(path));
            }
        }
        finish();
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            // Uses the DATA column when the provider returns a row, otherwise falls back to the
            // URI's own path.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 读出时长、尺寸，并把首帧存成封面
     */
    private MotuInfo.MotuVideoInfo videoInfoOf(String path) {
        MotuInfo.MotuVideoInfo info = new MotuInfo.MotuVideoInfo();
        info.videoPath = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // parse turns missing or non-numeric metadata into 0. The duration is in milliseconds.
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            Bitmap frame = retriever.getFrameAtTime(0);
            // The cover is saved next to the video as the path plus .jpg, so record_1.mp4 gets
            // record_1.mp4.jpg.
            File cover = new File(path + ".jpg");
            if (frame != null && BitmapUtil.writeToFileAsImage(frame, cover, 80, Bitmap.CompressFormat.JPEG)) {
                // coverPath stays unset when no frame was decoded or the write failed.
                info.coverPath = cover.getAbsolutePath();
            }
        } catch (Exception e) {
            // Any failure keeps the fields filled so far, and info is still returned.
            e.printStackTrace();
        } finally {
            try {
                // release is wrapped separately so its exception can't escape after info is built.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void openNextPage(MotuInfo.MotuVideoInfo info) {
        // Without a next page the video is read but nothing opens.
        Intent nextPage = getIntent().getParcelableExtra(INPUT_NEXT_PAGE);
        if (nextPage == null) {
            return;
        }
        Object pageClass = nextPage.getSerializableExtra("NEXTPAGE_DATA_CLASS");
        // Copying the next-page intent carries all its extras, such as issue, to the new page.
        Intent intent = new Intent(nextPage);
        // Falls back to ArticleVideoPostActivity when the extra is absent or is not a Class.
        intent.setClass(this, pageClass instanceof Class ? (Class<?>) pageClass : ArticleVideoPostActivity.class);
        intent.putExtra("RESULT_DATA_VIDEO_INFO", info);
        startActivity(intent);
    }
}
