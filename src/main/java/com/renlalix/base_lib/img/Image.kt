package com.renlalix.base_lib.img

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread

/** Shows [src]: a drawable id, or an image URL fetched off the main thread. */
fun ImageView.loadImage(src: Any?) {
    when (src) {
        is Int -> setImageResource(src)
        is String -> if (src.startsWith("http")) thread {
            val bitmap = try {
                URL(src).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) post { setImageBitmap(bitmap) }
        }
    }
}

fun ImageView.loadImage(url: String, placeholder: Int) {
    setImageResource(placeholder)
    loadImage(url)
}
