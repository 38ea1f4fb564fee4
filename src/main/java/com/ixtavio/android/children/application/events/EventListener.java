/*
 * Callback for dispatched events; the payload is untyped and must be cast by the implementation.
 */
package com.ixtavio.android.children.application.events;

/**
 * Receives the events dispatched by an EventManager.
 */
public interface EventListener {

	void onEvent(EventManager.EventType type, Object data);
}
