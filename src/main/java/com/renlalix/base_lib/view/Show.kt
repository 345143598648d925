package com.renlalix.base_lib.view

import android.view.View

/** Whether this view is shown; false hides it and frees its space. */
var View.show: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setShow(value)
