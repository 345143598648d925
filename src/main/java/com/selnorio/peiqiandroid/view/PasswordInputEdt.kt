/*
 * Limits an EditText to six characters through a length filter. It calls the listener from
 * setOnInputOverListener each time the text reaches exactly six characters, whether typed, pasted
 * or set in code.
 */
package com.selnorio.peiqiandroid.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/** A code entry of six characters that reports the code once the last one is typed. */
class PasswordInputEdt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs) {
    private val length = 6
    private var onInputOver: ((String) -> Unit)? = null

    init {
        // The assignment replaces any filters the layout set, leaving only the six-character cap.
        filters = arrayOf(InputFilter.LengthFilter(length))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Deleting one character and typing it again reaches six once more, so the
                // listener runs again.
                if (s != null && s.length == length) onInputOver?.invoke(s.toString())
            }
        })
    }

    fun setIsNumber(isNumber: Boolean) {
        inputType = if (isNumber) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
    }

    fun setOnInputOverListener(listener: (String) -> Unit) {
        onInputOver = listener
    }
}
