/*
 * Single activity that hosts a Conductor router inside a ChangeHandlerFrameLayout. Controllers
 * reach it through their activity for the shared ControllerEventManager, for hiding the keyboard
 * and for alert dialogs. The root NotificationController is set only when the router brought back
 * no controllers, so a recreated activity keeps its back stack.
 */
package com.jalberix.wialon.presentation

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.notifications.NotificationController

class MainActivity : AppCompatActivity() {

    val controllerEventManager = ControllerEventManager()

    lateinit var router: Router
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = ChangeHandlerFrameLayout(this)
        setContentView(container)
        // attachRouter rebuilds the saved back stack from savedInstanceState when one was saved.
        router = Conductor.attachRouter(this, container, savedInstanceState)
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(NotificationController()))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The router gets back first; the activity handles it only when the router has nothing
        // left to pop.
        if (!router.handleBack()) super.onBackPressed()
    }

    fun hideSoftKeyboard() {
        // With no focused view, the decor view's token is used, so the call still targets this
        // window.
        val token = (currentFocus ?: window.decorView).windowToken
        getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(token, 0)
    }

    fun showSuccessFullScreenAlert(message: String, onClose: () -> Unit) {
        showAlert(R.string.alert_success, message, onClose)
    }

    fun showErrorFullScreenAlert(message: String, onClose: () -> Unit) {
        showAlert(R.string.alert_error, message, onClose)
    }

    /**
     * onClose is tied to dismissal, not to the button, so it runs however the dialog closes; the
     * OK button has no listener and simply dismisses.
     */
    private fun showAlert(title: Int, message: String, onClose: () -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClose() }
            .show()
    }
}
