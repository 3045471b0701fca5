package com.jalberix.wialon.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller

/**
 * MVP base: the presenter is made by createPresenter() and gets this controller as its view while
 * the view exists; controllerEventListener is registered with MainActivity.controllerEventManager
 * while the controller has an activity, view or no view.
 */
abstract class BaseController<V, P : MvpPresenter<V>> : Controller {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    protected val presenter: P by lazy { createPresenter() }

    open val controllerEventListener: ControllerEventListener? = null

    init {
        addLifecycleListener(MvpLifecycleListener({ controllerEventListener }, { presenter }, {}))
    }

    protected abstract fun createPresenter(): P

    fun getComponent(): Component = Component(applicationContext!!)

    fun hideKeyboard() {
        (activity as? MainActivity)?.hideSoftKeyboard()
    }
}

internal class MvpLifecycleListener<V>(
    private val eventListener: () -> ControllerEventListener?,
    private val presenter: () -> MvpPresenter<V>,
    private val onPresenterAttached: () -> Unit,
) : Controller.LifecycleListener() {

    override fun postContextAvailable(controller: Controller, context: Context) {
        eventListener()?.let { (controller.activity as? MainActivity)?.controllerEventManager?.register(it) }
    }

    override fun preContextUnavailable(controller: Controller, context: Context) {
        eventListener()?.let { (controller.activity as? MainActivity)?.controllerEventManager?.unregister(it) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun postCreateView(controller: Controller, view: View) {
        presenter().attachView(controller as V)
        onPresenterAttached()
    }

    override fun preDestroyView(controller: Controller, view: View) {
        presenter().detachView()
    }
}
