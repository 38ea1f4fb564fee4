/*
 * Synchronous listener registry: each registered listener is called in turn, on the dispatching
 * thread, with an event type and optional data. Registration, removal and dispatch all synchronize
 * on the listener set. A dispatch therefore keeps other threads from adding or removing listeners
 * until every listener has returned.
 */
package com.ixtavio.android.children.application.events;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class EventManager {

    public static enum EventType {
        TASK_FINISHED, FOLLOWING_TASK_REQUESTED, ASSET_READY_TO_DOWNLOAD,
        ASSET_DOWNLOADED, DMA_LOADED, TIME_OVER, STOP_TIMER, SHOW_COURSE,
        PDF_DOWNLOADED, NO_ASSET_TO_DOWNLOAD, ASSET_DOWNLOAD_PROGRESS, ASSET_DOWNLOAD_FAILED, RESOURCE_SERVICE_START_FAIL
    }

    /**
     * As a HashSet, adding the same listener twice keeps one entry, and the order in which
     * listeners are notified is unspecified.
     */
    private final Set<EventListener> listeners = new HashSet<EventListener>();
    Object lock = new Object();

    public void addListener(EventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The shorter forms pass null data; this one also uses a placeholder source tag for the log.
     */
    public void dispatchEvent(EventType eventType) {
        dispatchEvent(eventType, null, "unknownClass");
    }

    public void dispatchEvent(EventType eventType, String sourceClass) {
        dispatchEvent(eventType, null, sourceClass);
    }

    public void dispatchEvent(EventType eventType, Object data, String sourceClass) {
        // The event data itself is not logged here
        Log.d(sourceClass, "dispatch event " + eventType.toString() + " with data: " + null + " to " + listeners.size() + " listeners - For more details enable the log in ApplicationEventManager");

        synchronized (listeners) {
            for (EventListener listener : listeners) {
                notifyListener(listener, eventType, data);
            }
        }
        Log.d(toString(), "Event " + eventType.toString() + " dispatched");
    }

    /**
     * Called once per listener per dispatch; an exception thrown by a listener leaves this loop,
     * and listeners not yet reached are not notified.
     */
    public void notifyListener(EventListener listener, EventType eventType, Object data){
        listener.onEvent(eventType, data);
    }

}
