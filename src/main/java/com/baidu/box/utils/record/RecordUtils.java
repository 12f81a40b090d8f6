/*
 * Checks whether the microphone can actually be used. It opens a short-lived AudioRecord with the
 * static parameters below, starts it, reads its recording state, then stops and releases it.
 */
package com.baidu.box.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * yinpinluzhi 类
 */
public class RecordUtils {

    // AudioRecord需要的参数
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public static int bufferSizeInBytes = 0;

    public static boolean hasPermission() {
        // This is recomputed on every probe. getMinBufferSize returns a negative error code for an
        // unsupported parameter combination, which makes the AudioRecord constructor throw and
        // leaves the result false.
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean result = false;
        if (audioRecord != null) {
            // If startRecording throws, audioRecord is non-null but not recording, so the result
            // is false and the recorder is still released.
            result = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
