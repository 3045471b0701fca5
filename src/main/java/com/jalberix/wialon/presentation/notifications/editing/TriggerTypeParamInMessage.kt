/*
 * Edits a numeric low/high range and an in-range or out-of-range choice, then hands the result
 * back to the controller that opened this screen. The starting values come from the args bundle,
 * which lets the screen be rebuilt after recreation. While the user types, both text watchers hide
 * the Done button when a field is blank or low exceeds high. When a field loses focus, it is
 * copied from the other field if it is empty or on the wrong side of it. Done reports the parsed
 * values to the target controller.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerNotificationEditParamsInMessagesBinding
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.onTextChanged
import com.jalberix.wialon.presentation.support.setVisible

/**
 * The two bounds on T mean the listener passed in can also be stored as the Conductor target
 * controller.
 */
class TriggerTypeParamInMessage<T> : Controller where T : Controller, T : TriggerTypeParamInMessage.MessageParameterListener {

    private lateinit var binding: ControllerNotificationEditParamsInMessagesBinding
    private var lowLimit = 0.0
    private var highLimit = 100.0
    private var isInRange: Boolean = true

    /**
     * Used when Conductor rebuilds the controller from its args. Bundle.getDouble and getBoolean
     * give 0.0 and false for a missing key, not the field defaults.
     */
    constructor(args: Bundle) : super(args) {
        lowLimit = args.getDouble(LOW_LIMIT)
        highLimit = args.getDouble(HIGH_LIMIT)
        isInRange = args.getBoolean(IS_IN_RANGE)
    }

    constructor(lowLimit: Double, highLimit: Double, isInRange: Boolean, listener: T) {
        this.lowLimit = lowLimit
        this.highLimit = highLimit
        this.isInRange = isInRange
        // Values are copied into args so that the bundle constructor can restore them later.
        args.putDouble(LOW_LIMIT, lowLimit)
        args.putDouble(HIGH_LIMIT, highLimit)
        args.putBoolean(IS_IN_RANGE, isInRange)
        // The listener is kept only as the target controller. Done reaches it again through a cast
        // rather than through a field.
        targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerNotificationEditParamsInMessagesBinding.inflate(inflater, container, false)
        binding.highValueTextView.setText(highLimit.toString())
        binding.toolbar
                .setNavigationOnClickListener { activity?.onBackPressed() }
        // A lone "-", "." or "-." while typing is treated as zero
        binding.lowValueTextView.onTextChanged {
            // Done shows for any non-blank text first, then the range check below may hide it
            // again.
            binding.editDone.setVisible(it.isNotBlank())
            if (it.isNotBlank() && binding.highValueTextView.text.isNotBlank()) {
                val high = with(binding.highValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this).toDouble() }
                val low = with(binding.lowValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this).toDouble() }
                // For example, low "5" and high "3" give 5 <= 3, which is false, so Done is
                // hidden.
                binding.editDone.setVisible(low <= high)
            }
        }

        binding.highValueTextView.onTextChanged {
            binding.editDone.setVisible(it.isNotBlank())
            if (it.isNotBlank() && binding.lowValueTextView.text.isNotBlank()) {
                val high = with(binding.highValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this).toDouble() }
                val low = with(binding.lowValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this).toDouble() }
                binding.editDone.setVisible(high >= low)
            }
        }

        binding.highValueTextView.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // These stay strings so they can be parsed only in the branch that compares them.
                val high = with(binding.highValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this) }
                val low = with(binding.lowValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this) }
                if (binding.highValueTextView.text.isEmpty()) {
                    // An emptied high field takes the low text, so the range collapses to one
                    // value.
                    binding.highValueTextView.setText(binding.lowValueTextView.text)
                } else {
                    if (high.toDouble() < low.toDouble()) {
                        // For example, with high "3" and low "5", high becomes "5" when it loses
                        // focus.
                        binding.highValueTextView.setText(binding.lowValueTextView.text)
                    }
                }
            }
        }

        binding.lowValueTextView.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val high = with(binding.highValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this) }
                val low = with(binding.lowValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this) }
                if (binding.lowValueTextView.text.isEmpty()) {
                    binding.lowValueTextView.setText(binding.highValueTextView.text)
                } else {
                    if (low.toDouble() > high.toDouble()) {
                        // This mirrors the high-field rule: low is pulled down to high rather than
                        // raised.
                        binding.lowValueTextView.setText(binding.highValueTextView.text)
                    }
                }
            }
        }

        // The low text is filled in only after both watchers are attached, unlike the high text
        // earlier, so only this field's initial setText can reach a watcher.
        binding.lowValueTextView.setText(lowLimit.toString())
        if (isInRange) {
            binding.inOutRadioGroup.check(R.id.inRadioButton)
        } else {
            binding.inOutRadioGroup.check(R.id.outRadioButton)
        }

        // A lone "-", "." or "-." is sent as 0.
        binding.editDone.setOnClickListener {
            // The keyboard is hidden before the values are reported.
            this.hideKeyboard()
            val high = with(binding.highValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this) }
            val low = with(binding.lowValueTextView.text.toString()) { (if (equals("-") or equals(".") or equals("-.")) "0" else this) }

            (targetController as? MessageParameterListener)
                    ?.parameterChanged(low.toDouble(), high.toDouble(), binding.inOutRadioGroup.checkedRadioButtonId == R.id.inRadioButton)
        }

        return binding.root
    }

    fun hideKeyboard() {
        // This throws when the controller is detached from an activity. It also requires the
        // activity to be a MainActivity.
        hideSoftKeyboard((activity ?: throw IllegalStateException("Not attached to Activity")) as MainActivity)
    }

    companion object {
        private const val LOW_LIMIT = "lowLimit"
        private const val HIGH_LIMIT = "highLimit"
        private const val IS_IN_RANGE = "isInRange"
    }

    /**
     * Receives the chosen range, where isInRange is true when the "in" radio button is checked.
     */
    interface MessageParameterListener {
        fun parameterChanged(lowValue: Double, highValue: Double, isInRange: Boolean)
    }

}
