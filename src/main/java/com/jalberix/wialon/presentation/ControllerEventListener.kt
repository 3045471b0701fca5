package com.jalberix.wialon.presentation

interface ControllerEventListener {
    fun onControllerEvent(controllerEvent: ControllerEvent)
}

/**
 * Hands each posted event to every registered listener.
 */
class ControllerEventManager {
    private val listeners = mutableListOf<ControllerEventListener>()

    fun register(listener: ControllerEventListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unregister(listener: ControllerEventListener) {
        listeners.remove(listener)
    }

    fun post(event: ControllerEvent) {
        // A listener may pop controllers, which unregisters listeners while this loop runs.
        listeners.toList().forEach { it.onControllerEvent(event) }
    }
}
