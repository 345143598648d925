/*
 * Does the same grid or wrapping flow layout as FlowLayout, but also applies each child's left and
 * right margins. For this reason the layout-params overrides make every child carry
 * MarginLayoutParams. In grid mode each child is measured to exactly its column width minus its
 * margins, and the row height is that of the tallest child. In flow mode the margins count toward
 * the width used to decide wrapping. onLayout reads itemWidth, itemHeight and pointList, so
 * onMeasure must run first, and lineCount of -1 selects flow mode until it is set.
 */
package com.norvoro.external

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class FlowLayoutCompat : ViewGroup {

  constructor(context: Context?) : super(context)
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  // lineCount > 0 arranges children in a grid with that many columns; otherwise children flow and wrap
  var lineCount = -1
  var itemWidth = 0
  var itemHeight = 0
  val pointList: MutableList<Rect> by lazy { mutableListOf<Rect>() }

  /**
   * Returning false for plain LayoutParams makes ViewGroup convert them through
   * generateLayoutParams(p). This lets the MarginLayoutParams casts in onMeasure and onLayout
   * hold.
   */
  override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
    return p is MarginLayoutParams
  }

  override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
    return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  override fun generateLayoutParams(p: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
    return ViewGroup.MarginLayoutParams(p)
  }

  /**
   * Used for children inflated from XML, so their layout_margin attributes are read.
   */
  override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
    return ViewGroup.MarginLayoutParams(context, attrs)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val contentWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
    // Passed as each grid child's height spec, so a child may be at most as tall as the parent's
    // height size.
    val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)

    if (lineCount > 0) {
      itemWidth = contentWidth / lineCount
      itemHeight = 0
      pointList.clear()

      for (i in 0..(childCount - 1)) {
        val child = getChildAt(i)
        val params = child.layoutParams as ViewGroup.MarginLayoutParams

        child.measure(MeasureSpec.makeMeasureSpec(itemWidth - params.leftMargin - params.rightMargin,
                MeasureSpec.EXACTLY), childWidthMeasureSpec)
        // Every cell gets this tallest height in onLayout.
        itemHeight = max(itemHeight, child.measuredHeight)

        // Grid mode stores empty Rects, one per child, and onLayout does not read them in this
        // mode.
        pointList.add(Rect())
      }

      // Row count is rounded up: 7 children in 3 columns gives 7 / 3 + 1 = 3 rows.
      val contentHeight = (childCount / lineCount + (if (childCount % lineCount == 0) 0 else 1)) * itemHeight

      setMeasuredDimension(contentWidth + paddingLeft + paddingRight,
              contentHeight + paddingTop + paddingBottom)
    } else {
      // Flow children are measured against the parent spec without subtracting their margins.
      measureChildren(widthMeasureSpec, heightMeasureSpec)

      pointList.clear()

      var x = 0
      var y = 0
      var maxY = 0

      for (i in 0..(childCount - 1)) {
        val child = getChildAt(i)
        val width = child.measuredWidth
        val height = child.measuredHeight
        val params = child.layoutParams as ViewGroup.MarginLayoutParams
        val widthAndMargin = width + params.leftMargin + params.rightMargin

        // With contentWidth 300 and x at 250, a 40-pixel child with 10-pixel margins needs 60
        // pixels. Since 310 > 300, it wraps to a new row.
        if (x + widthAndMargin > contentWidth) {
          y += maxY
          maxY = 0
          x = 0
        }

        maxY = max(maxY, height)

        val left = x + params.leftMargin
        x += widthAndMargin

        // The Rect spans only the child between its horizontal margins, and vertical margins are
        // not applied.
        pointList.add(Rect(left, y, x - params.rightMargin, y + height))
      }

      setMeasuredDimension(contentWidth + paddingLeft + paddingRight,
              y + maxY + paddingTop + paddingBottom)
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    if (lineCount > 0) {
      for (i in 0..(childCount - 1)) {
        val child = getChildAt(i)
        val top = paddingTop + itemHeight * (i / lineCount)
        val params = child.layoutParams as ViewGroup.MarginLayoutParams

        // Margins shrink the child inside its cell and do not widen the cell.
        child.layout(paddingLeft + itemWidth * (i % lineCount) + params.leftMargin, top,
                paddingLeft + itemWidth * (i % lineCount + 1) - params.rightMargin, top + itemHeight)
      }
    } else {
      for ((i, point) in pointList.withIndex()) {
        val child = getChildAt(i)
        child.layout(paddingLeft + point.left, paddingTop + point.top,
                paddingLeft + point.right, paddingTop + point.bottom)
      }
    }
  }
}
