package com.jalberix.wialon.domain

/**
 * Remote feature flags. Remote config can't be had here, so these are plain values, all on.
 */
object Features {
    var isGeneralNotificationsEnabledRemote = true
    var isNotificationsTriggerAlarmEnabledRemote = true
    var isNotificationsTriggerGeoFenceEnabledRemote = true
    var isNotificationsTriggerSpeedEnabledRemote = true
    var isNotificationsTriggerParamsInMsgEnabledRemote = true
    var isNotificationsActionEventEnabledRemote = true
}
