// Stand-in for the vendor's speech SDK (com.baidu.speech.EventListener): hears the recognizer's events.
package com.baidu.speech;

public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
