/*
 * Shows a Conductor dialog for choosing a speed trigger type, either "speed" or "speeding_gis", as
 * a radio choice. The chosen type is kept in the args Bundle so the Bundle constructor can rebuild
 * the dialog, and the caller is kept as target controller. OK reports the checked option through
 * TypeListener and then pops the dialog.
 */
package com.jalberix.wialon.presentation.notifications.editing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.databinding.ControllerNotificationChangeTypeSpeedBinding

class TriggerTypeSpeedDialog<T> : Controller where T : Controller, T : TriggerTypeSpeedDialog.TypeListener {
    private var selectedType = "speed"
    private lateinit var binding: ControllerNotificationChangeTypeSpeedBinding
    /**
     * Conductor uses this to restore the dialog; a missing key falls back to "speed".
     */
    constructor(args: Bundle) : super(args){
        selectedType = args.getString("selectedType") ?: "speed"
    }

    constructor(selectedType: String, listener: T)  {
        this.selectedType = selectedType
        // Saving the type into args keeps the selection across recreation through the Bundle
        // constructor.
        args.putString("selectedType", selectedType)
        targetController = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerNotificationChangeTypeSpeedBinding.inflate(inflater, container, false)
        // Any value other than these two leaves no radio button checked.
        when {
            selectedType == "speed" -> binding.radioGroup.check(R.id.fixedRadioButton)
            else -> {
                if (selectedType == "speeding_gis") {
                    binding.radioGroup.check(R.id.roadRadioButton)
                }
            }
        }

        binding.btnOk.setOnClickListener {
            when (binding.radioGroup.checkedRadioButtonId) {
                // If the target is gone or is not a TypeListener, no callback fires, but the
                // dialog still pops.
                R.id.fixedRadioButton -> (targetController as? TypeListener)?.typeChanged("speed")
                R.id.roadRadioButton -> (targetController as? TypeListener)?.typeChanged("speeding_gis")
            }
            router.popController(this)
        }
        binding.btnDismiss.setOnClickListener {
            router.popController(this)
        }
        // Tapping the dialog window closes it without reporting a type.
        binding.dialogWindow.setOnClickListener {
            router.popController(this)
        }
        return binding.root
    }

    interface TypeListener {
        fun typeChanged(currentType: String)
    }
}
