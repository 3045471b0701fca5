package com.jalberix.wialon.presentation

interface MvpPresenter<V> {
    fun attachView(view: V)

    fun detachView()
}

/**
 * Keeps the attached view; results that arrive after detachView reach nobody.
 */
abstract class BasePresenter<V> : MvpPresenter<V> {
    protected var view: V? = null

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }
}
