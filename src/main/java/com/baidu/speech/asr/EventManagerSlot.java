/*
 * Bridges callers to a SlotControl and delivers its events to registered listeners on the main
 * thread. If building SlotControl throws in the constructor, the field stays null and every send
 * is ignored. Each send first gives SlotControl a new forwarding listener, then posts the event.
 * That forwarder fans each event out to the current listener list, posting one main-thread task
 * per listener.
 */
package com.baidu.speech.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;

import java.util.ArrayList;

public class EventManagerSlot implements EventManager  {

    private SlotControl slotControl;

    private ArrayList<EventListener> listeners = new ArrayList<>();
    private Context context;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread
     * SlotControl reports on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public EventManagerSlot(Context context) {
        this.context = context;
        try {
            slotControl = new SlotControl(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerListener(EventListener listener) {
        // Nulls are dropped, but the same listener can be added twice, and it then gets each event
        // twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void send(String event, String params, byte[] date, int offset, int length) {
        // Empty or null event names are ignored.
        if (!TextUtils.isEmpty(event) && slotControl != null) {
            slotControl.setListener(new EventListener() {

                @Override
                public void onEvent(final String name, final String params, final byte[] date, final int offset, final int length) {
                    synchronized (listeners) {
                        // deliver each event to every registered listener on the main thread
                        for (final EventListener listener : listeners) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onEvent(name, params, date, offset, length);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            slotControl.postEvent(event, params);
        }
    }

    @Override
    public void unregisterListener(EventListener listener) {
        // Removes one occurrence only; a listener that was never registered is ignored.
        listeners.remove(listener);
    }

}
