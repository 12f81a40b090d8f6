// Stand-in for the vendor's speech SDK (com.baidu.speech.EventManager): takes commands for the recognizer.
package com.baidu.speech;

public interface EventManager {

    void registerListener(EventListener listener);

    void send(String event, String params, byte[] data, int offset, int length);

    void unregisterListener(EventListener listener);
}
