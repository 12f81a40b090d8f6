// Stand-in for the vendor's speech SDK's recognizer engine (com.baidu.speech.asr.SlotControl). No
// recognizer is here: "asr.start" is answered with an "asr.finish" that carries an error, then
// "asr.exit"; other commands are ignored.
package com.baidu.speech.asr;

import android.content.Context;

import com.baidu.speech.EventListener;

public class SlotControl {

    private EventListener listener;

    public SlotControl(Context context) {
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void postEvent(String event, String params) {
        if (listener != null && "asr.start".equals(event)) {
            listener.onEvent("asr.finish",
                    "{\"error\":2,\"sub_error\":2100,\"desc\":\"Speech recognition is not available\"}", null, 0, 0);
            listener.onEvent("asr.exit", "{}", null, 0, 0);
        }
    }
}
