/*
 * Factory function that creates a new BoardView bound to the stored context on every call.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context

import com.selnorio.peiqiandroid.module.main.user.BoardView

internal class BoardViewInitializer(private val context: Context) : () -> BoardView {

    override fun invoke() = BoardView(context)
}
