/*
 * Shows a Yes/No dialog. Only Yes runs onYes, and No just closes it.
 */
package com.jalberix.wialon.presentation.support.common

import android.app.Activity
import androidx.appcompat.app.AlertDialog

fun showYesNoDialog(activity: Activity, message: String, onYes: () -> Unit) {
    AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(android.R.string.yes) { _, _ -> onYes() }
        .setNegativeButton(android.R.string.no, null)
        .show()
}
