// Stand-in for the Baidu wallet SDK's voiceprint service (com.baidu.wallet.voice.controller.VoiceprintController): not
// rebuilt, so the settings icon is never shown.
package com.baidu.wallet.voice.controller;

import android.content.Context;

public class VoiceprintController {
    public interface IShowVoiceSettingListener {
        void onResult(boolean show);
    }

    private static VoiceprintController instance;

    public static synchronized VoiceprintController getInstance() {
        if (instance == null) {
            instance = new VoiceprintController();
        }
        return instance;
    }

    public void showHideSettings(Context context, IShowVoiceSettingListener listener) {
        listener.onResult(false);
    }
}
