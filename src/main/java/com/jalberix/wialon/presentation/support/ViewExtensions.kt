/*
 * Helpers for visibility, text watching, the soft keyboard and debounced clicks. The boolean
 * setVisible forms switch between VISIBLE and GONE, never INVISIBLE. The vararg form applies one
 * value to several views. onTextChanged reports only from afterTextChanged, with the whole text
 * each time.
 */
package com.jalberix.wialon.presentation.support

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.jalberix.wialon.presentation.MainActivity

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * No views does nothing.
 */
fun setVisible(isVisible: Boolean, vararg views: View) {
    views.forEach { it.setVisible(isVisible) }
}

/**
 * Calls onChanged with the new text after each change.
 */
fun EditText.onTextChanged(onChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            onChanged(s.toString())
        }
    })
}

/**
 * From Java the extension is ViewExtensionsKt.onTextChanged(EditText, Function1), as SearchView
 * calls it, so this wrapper takes another JVM name to avoid the clash.
 */
@JvmName("onEditTextChanged")
fun onTextChanged(editText: EditText, onChanged: (String) -> Unit) = editText.onTextChanged(onChanged)

fun hideSoftKeyboard(activity: MainActivity) = activity.hideSoftKeyboard()

fun View.showSoftKeyboard() {
    // Focus comes first because showSoftInput acts on the view that has input focus.
    requestFocus()
    context.getSystemService(InputMethodManager::class.java)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Ignores taps that come within debounceMillis of the last one handled.
 */
fun View.setOnClickWithDebounceListener(debounceMillis: Long = 600, onClick: (View) -> Unit) {
    // Kept in the closure, so each call gets its own timer. Example with 600 ms: taps at 1000,
    // 1400 and 1700 ms run the first and the third, because 1400 is only 400 ms after the last
    // handled tap.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= debounceMillis) {
            lastClick = now
            onClick(it)
        }
    }
}
