// Stand-in for the vendor's speech SDK (com.baidu.speech.asr.ASRListener): an EventListener that is
// also told which event is a session's last.
package com.baidu.speech.asr;

import com.baidu.speech.EventListener;

public interface ASRListener extends EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length, boolean isLast);
}
