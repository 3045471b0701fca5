package com.jalberix.wialon.presentation

/**
 * An event that one controller posts through MainActivity.controllerEventManager for another.
 */
interface ControllerEvent
