package com.jalberix.wialon.presentation.notifications.editing

/**
 * What the trigger settings screens report their parameters JSON to.
 */
interface TriggerParameterListener {
    fun parametersChanged(parameters: String)
}
