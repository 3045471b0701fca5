/*
 * Conductor controller whose whole view is a ComposeView showing passwordChangeScreen.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.bluelinelabs.conductor.Controller

/**
 * Hosts the Compose password change screen.
 */
class PasswordChangeController : Controller {

    constructor() : super()

    /**
     * Conductor recreates controllers reflectively, so this constructor has no caller in the code
     * itself.
     */
    @Suppress("unused")
    constructor(args: Bundle) : super(args)

    /**
     * A new ComposeView is built each time the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        ComposeView(inflater.context).apply { setContent(ComposableSingletonsPasswordChangeScreenKt.passwordChangeScreen) }
}
