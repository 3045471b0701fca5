/*
 * Keeps one composable lambda that shows PasswordChangeScreen with a newly remembered navigation
 * controller, so callers can reuse the same lambda object rather than building a new one.
 */
package com.jalberix.wialon.presentation.settings.passwordchange

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.compose.rememberNavController

object ComposableSingletonsPasswordChangeScreenKt {

    @Suppress("UNCHECKED_CAST")
    internal var passwordChangeScreen: @Composable () -> Unit =
        composableLambdaInstance(-512236279, false, @Composable {
            PasswordChangeScreen(rememberNavController())
        }) as @Composable () -> Unit
}
