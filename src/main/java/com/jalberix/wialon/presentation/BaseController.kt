package com.jalberix.wialon.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller

/**
 * MVP base of both controller bases: the presenter is made by createPresenter() and gets this
 * controller as its view while the view exists; the event listener is registered with
 * MainActivity.controllerEventManager while the controller has an activity, view or no view.
 */
abstract class MvpController<V, P : MvpPresenter<V>> : Controller {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    protected val presenter: P by lazy { createPresenter() }

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postContextAvailable(controller: Controller, context: Context) {
                eventListener()?.let { (activity as? MainActivity)?.controllerEventManager?.register(it) }
            }

            override fun preContextUnavailable(controller: Controller, context: Context) {
                eventListener()?.let { (activity as? MainActivity)?.controllerEventManager?.unregister(it) }
            }

            @Suppress("UNCHECKED_CAST")
            override fun postCreateView(controller: Controller, view: View) {
                presenter.attachView(this@MvpController as V)
                onPresenterAttached()
            }

            override fun preDestroyView(controller: Controller, view: View) {
                presenter.detachView()
            }
        })
    }

    protected abstract fun createPresenter(): P

    internal abstract fun eventListener(): ControllerEventListener?

    internal open fun onPresenterAttached() {}

    fun hideKeyboard() {
        (activity as? MainActivity)?.hideSoftKeyboard()
    }
}

/**
 * MVP base whose subclasses give their event listener as the property controllerEventListener.
 */
abstract class BaseController<V, P : MvpPresenter<V>> : MvpController<V, P> {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    open val controllerEventListener: ControllerEventListener? = null

    final override fun eventListener() = controllerEventListener

    fun getComponent(): Component = Component(applicationContext!!)
}
