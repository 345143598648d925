/*
 * Clips its image to a rectangle with 8 dp corners that follows the view's current size.
 */
package com.selnorio.peiqiandroid.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/** An image view with rounded corners. */
class RoundRectImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        // At density 2 the radius is 16 px.
        val radius = 8 * resources.displayMetrics.density
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // The clip must come before super.onDraw; otherwise the image draws with square corners.
        canvas.clipPath(clip)
        super.onDraw(canvas)
    }
}
