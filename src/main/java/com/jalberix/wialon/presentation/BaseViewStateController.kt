package com.jalberix.wialon.presentation

import android.os.Bundle

/**
 * MVP base with a view state: on the first view of this instance createViewState() and
 * onNewViewStateInstance() run; on a later view, or the first one after a restore from saved
 * state, onViewStateInstanceRestored(instanceStateRetained) and onRestored() run. Both come after
 * the presenter is attached.
 */
abstract class BaseViewStateController<V, P : MvpPresenter<V>, VS> : MvpController<V, P> {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    protected val component: Component
        get() = Component(applicationContext!!)

    private var viewState: VS? = null
    private var restoredFromSavedState = false

    protected abstract fun createViewState(): VS

    protected abstract fun onNewViewStateInstance()

    protected open fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {}

    protected open fun onRestored() {}

    open fun getControllerEventListener(): ControllerEventListener? = null

    final override fun eventListener() = getControllerEventListener()

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoredFromSavedState = true
    }

    final override fun onPresenterAttached() {
        val retained = viewState != null
        if (!retained) viewState = createViewState()
        if (retained || restoredFromSavedState) {
            restoredFromSavedState = false
            onViewStateInstanceRestored(retained)
            onRestored()
        } else {
            onNewViewStateInstance()
        }
    }
}
