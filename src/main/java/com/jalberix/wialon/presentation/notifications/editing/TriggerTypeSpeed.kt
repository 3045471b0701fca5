/*
 * Edits the speed trigger of a notification in one of two modes: fixed limits (a low and high
 * speed) or road-based speeding with a tolerance. The trigger comes in as a JSON params string.
 * parseParams copies its speed values into fields, and the limits also into args, so the Bundle
 * constructor can rebuild the screen. onCreateView binds the layout, sets up the current mode and
 * shows Done only for valid input. Done rebuilds the JSON and reports the type and params to the
 * target controller. TriggerTypeSpeedDialog switches the mode by calling back typeChanged.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerNotificationEditSpeedBinding
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.notifications.utils.getSpeedUnitsForMeasure
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.onTextChanged
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.visible

/**
 * T must be a Controller that also implements both listener interfaces, because it becomes
 * targetController and receives the results from Done.
 */
class TriggerTypeSpeed<T> : Controller, TriggerTypeSpeedDialog.TypeListener
        where T : Controller, T : TriggerParameterListener, T : NotificationsTriggerTypeController.TypeListener {

    companion object {
        private const val ARG_LOW_SPEED = ".low_speed"
        private const val ARG_HIGH_SPEED = ".current_speed"
        private const val ARG_PARAMS = ".params"
        private const val SPEED_TYPE = ".speedType"
        private const val ARG_MEASURE = ".measure"

        /**
         * speedType values: SPEED_TYPE_LIMIT selects the fixed mode and SPEED_TYPE_GIS the road
         * mode.
         */
        private const val SPEED_TYPE_LIMIT = "speed"
        private const val SPEED_TYPE_GIS = "speeding_gis"
    }

    // Used when Conductor recreates the controller. The limits are read back from args, which
    // parseParams filled in the other constructor, and the tolerance from params.
    constructor(args: Bundle) : super(args) {
        lowLimit = args.getInt(ARG_LOW_SPEED)
        // The default of 100 matches the field initializer when parseParams never stored a high
        // limit.
        highLimit = args.getInt(ARG_HIGH_SPEED, 100)
        params = args.getString(ARG_PARAMS) ?: "{}"
        speedType = args.getString(SPEED_TYPE) ?: SPEED_TYPE_LIMIT
        measure = args.getInt(ARG_MEASURE)
        // This runs after the args reads, so when params hold both speed keys, their values
        // replace the limits just read.
        parseParams()
    }

    // Used to open the screen fresh. Storing params, type and measure in args lets the Bundle
    // constructor recreate it. If params lack either speed key, the limit keys are never written
    // and recreation falls back to 0 and 100.
    constructor(speedType: String, params: String, measure: Int, listener: T) : super() {
        this.params = params
        this.speedType = speedType
        this.measure = measure
        args.putString(ARG_PARAMS, params)
        args.putString(SPEED_TYPE, speedType)
        args.putInt(ARG_MEASURE, measure)
        // Results reach the listener only through targetController, which is cast at Done.
        targetController = listener
        parseParams()
    }

    private lateinit var binding: ControllerNotificationEditSpeedBinding

    private var lowLimit: Int = 0
    private var highLimit = 100
    // Kept as text because the road mode writes it back as a string.
    private var speedTolerance = "0"
    private var params: String = "{}"
    private var speedType: String = ""
    private var measure: Int = 1

    // Params that are empty, the literal "null" or no JSON object give an empty object.
    private fun paramsObject(): JsonObject = try {
        JsonParser().parse(params).asJsonObject
    } catch (e: Exception) {
        JsonObject()
    }

    // Limits are read only when both keys exist, so {"min_speed":20} leaves them at 0 and 100.
    private fun parseParams() {
        val jObj = paramsObject()
        if (jObj.has("min_speed") && jObj.has("max_speed")) {
            try {
                lowLimit = jObj["min_speed"].asInt
                args.putInt(ARG_LOW_SPEED, lowLimit)
            } catch (e: NumberFormatException) {
                args.putInt(ARG_LOW_SPEED, 0)
            }

            try {
                highLimit = jObj["max_speed"].asInt
                args.putInt(ARG_HIGH_SPEED, highLimit)
            } catch (e: NumberFormatException) {
                args.putInt(ARG_HIGH_SPEED, 0)
            }

        }
        // The tolerance is read on its own, independent of the limits; {"speeding_tolerance":"10"}
        // gives "10".
        if (jObj.has("speeding_tolerance")) speedTolerance = jObj["speeding_tolerance"].asString
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerNotificationEditSpeedBinding.inflate(inflater, container, false)
            .also { it.controlType.setOnClickListener { showChangeTypeDialog() } }
            .also {
                it.toolbar.setNavigationOnClickListener {
                    activity?.onBackPressed()
                }
            }

        // An empty type falls to the fixed mode. Any other non-empty type except SPEED_TYPE_LIMIT
        // picks the road mode here, while typeChanged picks it only for SPEED_TYPE_GIS.
        if (speedType.isNotEmpty() && speedType != SPEED_TYPE_LIMIT) {
            setRoadType()
        } else {
            setFixedType()
        }

        onTextChanged(binding.lowSpeedTextView) { editable ->
            val type = NotificationType.fromString(speedType) ?: NotificationType.SPEED
            // If the type does not resolve to SPEED, this handler leaves Done as it is.
            if (type == NotificationType.SPEED) {

                setVisible(editable.isNotBlank(), binding.editDone)
            }
            // For the fixed type, when both fields hold text, Done shows only if low is strictly
            // below high. For example, 60 and 60 hide it.
            if (type == NotificationType.SPEED && editable.isNotBlank() && binding.highSpeedTextView.text.isNotBlank()) {
                setVisible(binding.lowSpeedTextView.text.toString().toInt() < binding.highSpeedTextView.text.toString().toInt(), binding.editDone)
            }
        }
        onTextChanged(binding.highSpeedTextView) { editable ->
            val type = NotificationType.fromString(speedType) ?: NotificationType.SPEED
            when (type) {
                NotificationType.SPEED -> {

                    // Mirrors the low field's rule: with low 60, high 80 shows Done and high 50
                    // hides it.
                    setVisible(editable.isNotBlank(), binding.editDone)

                    if (editable.isNotBlank() && binding.lowSpeedTextView.text.isNotBlank()) {
                        setVisible(binding.highSpeedTextView.text.toString().toInt() > binding.lowSpeedTextView.text.toString().toInt(), binding.editDone)
                    }
                }

                else -> {

                }
            }
        }
        // Starts from the current params so unrelated keys survive. Defaults are added only for
        // keys that are absent.
        binding.editDone.setOnClickListener {
            hideKeyboard()
            val jObj = paramsObject()
            if (!jObj.has("sensor_type")) {
                jObj.addProperty("sensor_type", "")
            }
            if (!jObj.has("sensor_name_mask")) jObj.addProperty("sensor_name_mask", "")
            if (!jObj.has("lower_bound")) jObj.addProperty("lower_bound", 0)
            if (!jObj.has("upper_bound")) jObj.addProperty("upper_bound", 0)
            if (!jObj.has("driver")) jObj.addProperty("driver", 0)
            if (!jObj.has("merge")) jObj.addProperty("merge", 0)

            // All speed keys are removed before the current mode writes its own, so switching mode
            // leaves no keys from the other mode. For example, fixed mode with 30 and 90 yields
            // only min_speed 30 and max_speed 90.
            if (jObj.has("min_speed")) jObj.remove("min_speed")
            if (jObj.has("max_speed")) jObj.remove("max_speed")
            if (jObj.has("speeding_tolerance")) jObj.remove("speeding_tolerance")
            // An unresolved type is handled as the fixed SPEED mode, matching the text handlers.
            when (NotificationType.fromString(speedType) ?: NotificationType.SPEED) {
                NotificationType.SPEED_GIS -> {
                    jObj.addProperty("speeding_tolerance", binding.lowSpeedTextView.text.toString())
                }
                else -> {
                    jObj.addProperty("min_speed", binding.lowSpeedTextView.text.toString().toInt())
                    jObj.addProperty("max_speed", binding.highSpeedTextView.text.toString().toInt())
                }
            }

            (targetController as? NotificationsTriggerTypeController.TypeListener)?.typeChanged(NotificationType.fromString(speedType) ?: NotificationType.SPEED)
            (targetController as? TriggerParameterListener)?.parametersChanged(jObj.toString())

        }


        return binding.root
    }

    private fun showChangeTypeDialog() {
        // This controller is the dialog's listener, so the choice comes back through typeChanged.
        router.pushController(RouterTransaction.with(TriggerTypeSpeedDialog(speedType, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    // Rebuilds the visible fields for the chosen mode. Any value other than SPEED_TYPE_GIS gives
    // the fixed mode.
    override fun typeChanged(currentType: String) {
        speedType = currentType
        when (speedType) {
            SPEED_TYPE_GIS -> {
                setRoadType()
            }
            else -> {
                setFixedType()
            }
        }
    }

    private fun setFixedType() {
        // Field text is reset from the stored limits, not from earlier input, so switching back
        // from road shows highLimit and lowLimit again.
        binding.highSpeedTextView.setText(highLimit.toString())

        // On leaving the high field, an empty value copies low, and a value below low is raised to
        // it. For example, low 50 and high 30 become 50 and 50.
        binding.highSpeedTextView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (!hasFocus) {
                if (binding.highSpeedTextView.text.isEmpty()) {
                    binding.highSpeedTextView.setText(binding.lowSpeedTextView.text)
                } else {
                    if (binding.highSpeedTextView.text.toString().toInt() < binding.lowSpeedTextView.text.toString().toInt()) binding.highSpeedTextView.setText(binding.lowSpeedTextView.text)
                }
            }
        }

        // The road mode hides this field, so it is shown again here.
        binding.inputLayoutMax.visible()
        binding.lowSpeedTextView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (!hasFocus) {
                if (binding.lowSpeedTextView.text.isEmpty()) {
                    binding.lowSpeedTextView.setText(binding.highSpeedTextView.text)
                } else {
                    // The opposite clamp: a low of 70 with a high of 40 becomes 40.
                    if (binding.lowSpeedTextView.text.toString().toInt() > binding.highSpeedTextView.text.toString().toInt()) binding.lowSpeedTextView.setText(binding.highSpeedTextView.text)
                }
            }
        }
        // This replaces any tolerance the road mode put in the low field.
        binding.lowSpeedTextView.setText(lowLimit.toString())
        binding.permittedSpeedTextView.text = resources?.getString(R.string.notification_speed_control_type_fixed)
        binding.inputLayoutMin.hint = "${resources?.getString(R.string.value_from)}, ${getSpeedUnits()}"
        binding.inputLayoutMax.hint = "${resources?.getString(R.string.value_to)}, ${getSpeedUnits()}"
        binding.controlTypeHint.setText(resources?.getString(R.string.notification_speed_control_type_fixed))
    }

    private fun setRoadType() {
        binding.controlTypeHint.setText(resources?.getString(R.string.notification_speed_control_type_road))
        binding.permittedSpeedTextView.text = resources?.getString(R.string.notification_speed_control_type_road)
        binding.inputLayoutMin.hint = ""
        // The road type reuses the low field for the tolerance and hides the max field, so the
        // fixed type's clamping of the low field against the max is dropped.
        binding.lowSpeedTextView.setOnFocusChangeListener(null)
        binding.lowSpeedTextView.setText(speedTolerance)
        binding.inputLayoutMax.gone()
        // This overrides the text set a few lines above with the hint plus the speed units.
        binding.permittedSpeedTextView.text = "${resources?.getString(R.string.notification_speed_control_type_road_hint)}, ${getSpeedUnits()}"
    }

    private fun getSpeedUnits(): String {
        // The !! needs an attached activity; both mode setups call this and throw if the
        // controller is detached.
        return getSpeedUnitsForMeasure(activity!!, measure)
    }

    fun hideKeyboard() {
        if (activity == null) throw IllegalStateException("Not attached to Activity")
        // The activity must be a MainActivity, or the cast throws.
        hideSoftKeyboard(activity!! as MainActivity)
    }

}
