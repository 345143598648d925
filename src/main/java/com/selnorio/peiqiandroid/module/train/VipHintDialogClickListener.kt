package com.selnorio.peiqiandroid.module.train

import android.view.View

// Clicks on the dialog view do nothing
inline val VipHintDialogClickListener: (View) -> Unit
    get() = { }
