package com.jalberix.wialon.data.repository.notification

/**
 * Action types of a notification, as the server names them in the "t" key of an action.
 */
enum class NotificationAction(val value: String) {
    REGISTER_EVENT_FOR_UNIT("event")
}
