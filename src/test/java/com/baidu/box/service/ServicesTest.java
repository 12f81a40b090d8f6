/*
 * Runs the app's services in Robolectric and checks what they leave behind. These are the pid
 * MainService stores in preferences, the periodic job AppInitUtils schedules, and zips fetched
 * from PointedApplication.server through DownloadCommonZipService. The zip tests first write their
 * archive into the server's resource folder. downloadThroughTheService then starts the download
 * through DownloadCommonZipHelper and picks out the started DownloadCommonZipService intent. It
 * runs that service by hand and waits until the listener hears a finished zip key or a failure.
 * The server is stopped after each test.
 */
package com.baidu.box.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.utils.download.DownloadCommonZipHelper;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.tuanzi.PointedApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.player.constants.FileConstants;

/**
 * The services: MainService, the keep-alive job the app schedules at its start, and the zip
 * download service with the receiver that unpacks what it fetched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ServicesTest {
    /**
     * JUnit makes a new instance for each test, so this field holds the application current when
     * that test starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void mainServiceKeepsItsProcessId() {
        // startCommand(0, 1) passes no flags and start id 1; the pid must already be stored when
        // it returns, since nothing else runs before the check.
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        assertEquals(Process.myPid(), PreferenceUtils.getPreferences().getInt(CommonPreference.MAIN_SERVICE_PID));
    }

    @Test
    public void theAppSchedulesBabyGoServiceAtItsStart() {
        // Only initJob is called, not the whole app start. If nothing is scheduled under
        // BabyGoService.JOB_ID, getPendingJob returns null and the next line throws.
        AppInitUtils.getInstance().initJob();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(BabyGoService.JOB_ID);
        assertEquals(BabyGoService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }

    @Test
    public void zipIsDownloadedFromTheServerAndUnpacked() throws Exception {
        // The server's folder gets the zip here: test resources pass through Maven's filtering.
        File served = new File(PointedApplication.class.getResource("/server").getFile(), "zips/mvEffects.zip");
        // mkdirs creates the zips folder if needed, so the file sits where the path
        // /zips/mvEffects.zip is read from.
        served.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(served))) {
            out.putNextEntry(new ZipEntry("effect/filter.txt"));
            // One entry with a known text lets the unpacked file be compared exactly.
            out.write("sepia 0.8\n".getBytes("UTF-8"));
        }
        FileConstants.ZIP_HOLDER zip = FileConstants.DYNAMIC_ZIP.RES_MOTU_MV;
        List<String> done = downloadThroughTheService("/zips/mvEffects.zip", zip);
        // The first thing heard must be the zip's key from onZipDone, not "failed".
        assertEquals(zip.getZipKey(), done.get(0));
        // The entry keeps its inner path under this zip's unzip folder.
        File unpacked = new File(FileConstants.getUnZipFilePath(app, zip), "effect/filter.txt");
        assertEquals("sepia 0.8\n", new String(Files.readAllBytes(unpacked.toPath()), "UTF-8"));
        assertTrue(DownloadCommonZipHelper.isZipFileDownloaded(zip));
    }

    @Test
    public void aZipCutShortEndsItsDownloadUnfinished() throws Exception {
        // the server holds a zip whose entry breaks off after a few bytes
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(whole)) {
            out.putNextEntry(new ZipEntry("effect/filter.txt"));
            out.write("sepia 0.8, contrast 1.2, grain 0.1\n".getBytes("UTF-8"));
        }
        File served = new File(PointedApplication.class.getResource("/server").getFile(), "zips/cutShort.zip");
        served.getParentFile().mkdirs();
        // Only the first 52 bytes of the complete archive are written, so the file keeps the start
        // of its entry but loses the rest of its data and the archive's closing directory.
        Files.write(served.toPath(), Arrays.copyOf(whole.toByteArray(), 52));
        FileConstants.ZIP_HOLDER zip = FileConstants.DYNAMIC_ZIP.SO_LIVE_RECORDER;
        // the unpacking fails, which ends the download: it is neither done nor still running
        downloadThroughTheService("/zips/cutShort.zip", zip);
        assertFalse(DownloadCommonZipHelper.isZipFileDownloaded(zip));
        assertFalse(DownloadCommonZipHelper.isZipFileDownloading(zip));
    }

    @Test
    public void aZipTheServerLacksIsReportedFailed() {
        // the only download fails: the caller hears it, to close its waiting dialog and say so
        List<String> done = downloadThroughTheService("/zips/missing.zip", FileConstants.DYNAMIC_ZIP.SO_IJKPLAYER);
        // onDownloadFail adds "failed", and that must be the first entry when the server has no
        // such file.
        assertEquals("failed", done.get(0));
    }

    /**
     * Downloads the server's file at path as the given zip, as the app does through
     * DownloadCommonZipService, and waits until its listener hears that the download ended; the
     * list holds what it heard.
     */
    private List<String> downloadThroughTheService(String path, FileConstants.ZIP_HOLDER zip) {
        // Filled by the listener callbacks and read by the runUntil condition below.
        final List<String> done = new ArrayList<>();
        // The URL is the server's host followed by the path as given, so the path must begin with
        // a slash.
        DownloadCommonZipHelper.startDownloadService(app, PointedApplication.server.getHost() + path,
                zip, new DownloadCommonZipHelper.DownloadZipListener() {
                    @Override
                    public void onZipDone(String zipKey) {
                        done.add(zipKey);
                    }

                    @Override
                    public void onDownloadStart(String zipKey) {
                    }

                    @Override
                    public void onDownloadFail(String zipKey) {
                        done.add("failed");
                    }

                    @Override
                    public void onDownloadProgress(String zipKey, int progress, int max, int action) {
                    }

                    @Override
                    public void onDownloadFinish(String filePath, String zipKey) {
                    }
                });
        Intent start;
        // Skips any other services started earlier until it finds DownloadCommonZipService. If
        // none matches, getNextStartedService returns null and the loop throws
        // NullPointerException.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!DownloadCommonZipService.class.getName().equals(start.getComponent().getClassName()));
        // Robolectric does not run a started service on its own, so the service is built from the
        // helper's intent and its command is run here.
        Robolectric.buildService(DownloadCommonZipService.class, start).create().startCommand(0, 1);

        // Returns on the first callback that adds an entry; callbacks that come later may still
        // add to the same list.
        PointedApplication.runUntil(() -> !done.isEmpty());
        return done;
    }
}
