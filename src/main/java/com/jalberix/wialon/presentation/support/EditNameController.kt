/*
 * Shows a dialog for editing a name as a Conductor controller. It checks the input on every
 * keystroke and, on confirm, either calls the target controller's EditNameListener or posts an
 * event through MainActivity's controllerEventManager. After that it pops itself. All three
 * constructors store their values in args, so the Bundle constructor can rebuild the same state
 * after recreation. The keyboard is shown shortly after attach and hidden on detach, confirm and
 * dismiss. A one-shot global layout listener moves the dialog to the bottom when the visible frame
 * is short.
 */
package com.jalberix.wialon.presentation.support

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.databinding.ControllerEditNameBinding
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.notifications.NotificationController

class EditNameController<T> : Controller, ViewTreeObserver.OnGlobalLayoutListener
        where T : Controller, T : EditNameController.EditNameListener {

    // saveName compares the edited text with this value, so re-entering the same name notifies
    // nobody.
    private var currentName: String
    private lateinit var binding: ControllerEditNameBinding
    // This is zero unless the minLength constructor or a restored bundle sets it. At zero, any
    // non-blank text without a leading space passes; at 3, "ab" keeps OK disabled.
    private var minLength = 0
    // When this is null, the result goes straight to the target controller. When it is set, the
    // result is turned into an activity-level event.
    private var targetControllerClass: String? = null

    companion object {
        private const val ARG_CURRENT_NAME = ".current_name"
        private const val ARG_MIN_LENGTH = "arg_min_length"
        private const val ARG_TARGET_CONTROLLER_CLASS = "target_controller_class"
    }

    @Suppress("unused")
    constructor(args: Bundle) : super(args) {
        // A missing key gives an empty name here, and a missing minimum gives 0 on the next line.
        currentName = args.getString(ARG_CURRENT_NAME).orEmpty()
        minLength = args.getInt(ARG_MIN_LENGTH)
        targetControllerClass = args.getString(ARG_TARGET_CONTROLLER_CLASS)
    }

    // This form never writes ARG_MIN_LENGTH, so minLength stays 0 here and after restore.
    constructor(
        currentName: String,
        listener: T,
        targetControllerClass: String? = null,
    ) : super() {
        this.currentName = currentName
        args.putString(ARG_CURRENT_NAME, currentName)
        targetController = listener
        this.targetControllerClass = targetControllerClass
        args.putString(ARG_TARGET_CONTROLLER_CLASS, targetControllerClass)
    }

    // This form leaves targetControllerClass null, so saveName always uses the direct listener
    // path.
    constructor(
        currentName: String,
        minLength: Int,
        listener: T
    ) : super() {
        this.currentName = currentName
        this.minLength = minLength
        args.putString(ARG_CURRENT_NAME, currentName)
        args.putInt(ARG_MIN_LENGTH, minLength)
        targetController = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        binding = ControllerEditNameBinding.inflate(inflater, container, false)

        binding.okButton.setOnClickListener { saveName() }

        if (currentName.isNotEmpty()) {
            // This runs before the text-change listener below is attached, so it does not update
            // the OK button's enabled state.
            binding.nameTextView.setText(currentName)
        }
        binding.nameTextView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = binding.nameTextView.text.toString()
                // This is the same rule that enables OK. Done is consumed (returns true) even when
                // the text fails and nothing is saved.
                if (!text.isBlank() && !text.startsWith(" ") && text.length >= minLength) {
                    saveName()
                }
                true
            } else {
                false
            }
        }
        binding.nameTextView.onTextChanged { text ->
            binding.okButton.isEnabled =
                !text.isBlank() && !text.startsWith(" ") && text.length >= minLength
        }
        // Dismissing goes through handleBack, so the listener gets cancel() rather than
        // nameChanged.
        binding.dismissButton.setOnClickWithDebounceListener {
            hideKeyboard()
            handleBack()
        }

        // The listener removes itself at the end of its first pass with a view, so only one layout
        // is adjusted.
        binding.dialogWindow.viewTreeObserver.addOnGlobalLayoutListener(this)

        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The 500 ms delay gives the attached view time to settle before it asks for the keyboard.
        view.postDelayed({ binding.nameTextView.showSoftKeyboard() }, 500)
    }

    override fun onGlobalLayout() {
        view?.let { view ->
            val r = Rect()
            binding.dialogWindow.getWindowVisibleDisplayFrame(r)
            val screenHeight = r.height()
            // Example: root height 2000 and container 600 give a threshold of 1300. A visible
            // frame of 1100 (keyboard open) docks the dialog to the bottom and sets the window
            // height to 1100.
            val heightThreshold = (view.rootView.height + binding.dialogContainer.height) / 2
            val containerLayoutParams =
                binding.dialogContainer.layoutParams as FrameLayout.LayoutParams
            val windowLayoutParams = binding.dialogWindow.layoutParams
            binding.dialogWindow.layoutParams = windowLayoutParams
            // When the visible frame shrinks (keyboard shown), dock the dialog to the bottom
            if (screenHeight < heightThreshold) {
                containerLayoutParams.gravity = Gravity.BOTTOM
                windowLayoutParams.height = screenHeight
            } else {
                containerLayoutParams.gravity = Gravity.CENTER
                windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            if (binding.dialogContainer.layoutParams != containerLayoutParams) {
                binding.dialogContainer.layoutParams = containerLayoutParams
            }
            if (binding.dialogWindow.layoutParams != windowLayoutParams) {
                binding.dialogWindow.layoutParams = windowLayoutParams
            }
            binding.dialogWindow.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        hideKeyboard()
    }

    private fun saveName() {
        // With no view, it returns without popping.
        view ?: return
        hideKeyboard()

        val text = binding.nameTextView.text
        // Blank or unchanged text notifies no one, but the controller is still popped below.
        if (!text.isNullOrBlank() && currentName != text.toString()) {
            if (targetControllerClass == null) {
                (targetController as? EditNameListener)
                    ?.nameChanged(text.toString())
            } else {
                (activity as? MainActivity)?.let { activity ->
                    val event = when (targetControllerClass) {
                        // Only NotificationController maps to an event. Any other class name, or
                        // an activity that is not MainActivity, drops the change.
                        NotificationController::class.qualifiedName -> NotificationController.OnNotificationNameChanged(
                            text.toString()
                        )
                        else -> null
                    }
                    event?.also {
                        activity.controllerEventManager.post(it)
                    }
                }
            }
        }
        router.popController(this)
    }

    override fun handleBack(): Boolean {
        (targetController as? EditNameListener)?.cancel()
        router.popController(this)
        return true
    }

    fun hideKeyboard() {
        // This throws IllegalStateException when the controller is not attached to an activity.
        val activity = activity ?: error("Not attached to Activity")
        (activity as MainActivity).hideSoftKeyboard()
    }

    interface EditNameListener {
        /**
         * Cancel is a no-op by default, so listeners only need to handle a changed name.
         */
        fun cancel() {}

        fun nameChanged(currentName: String)
    }
}
