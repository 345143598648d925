/*
 * Lays children out either as a grid with lineCount columns or as rows that wrap. onMeasure sizes
 * the children and stores the geometry: itemWidth and itemHeight for the grid, or one Rect per
 * child in pointList for the flow. onLayout only places children from that stored state, so it
 * depends on onMeasure having run first.
 */
package com.norvoro.external

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class FlowLayout : ViewGroup {

  constructor(context: Context?) : super(context)
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  // lineCount > 0 arranges children in a grid with that many columns; otherwise children flow and wrap
  var lineCount = 3
  var itemWidth = 0
  var itemHeight = 0
  val pointList: MutableList<Rect> by lazy { mutableListOf<Rect>() }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val contentWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight

    if (lineCount > 0) {
      // Integer division drops the remainder, so 1000 pixels over 3 columns gives 333 each and
      // leaves 1 pixel empty.
      itemWidth = contentWidth / lineCount

      var contentHeight = 0
      if (childCount > 0) {
        measureChildren(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
        // Row height comes from the first child only, and onLayout gives every child that height.
        itemHeight = getChildAt(0).measuredHeight
        // Row count is rounded up: 7 children in 3 columns gives (6 / 3) + 1 = 3 rows.
        contentHeight = (((childCount - 1) / lineCount) + 1) * itemHeight
      }

      setMeasuredDimension(contentWidth + paddingLeft + paddingRight,
              contentHeight + paddingTop + paddingBottom)
    } else {
      measureChildren(widthMeasureSpec, heightMeasureSpec)

      pointList.clear()

      var x = 0
      var y = 0
      var maxY = 0

      for (i in 0..(childCount - 1)) {
        val child = getChildAt(i)
        val width = child.measuredWidth
        val height = child.measuredHeight

        // A child that does not fit moves to a new row below the tallest child of the current one.
        // A child wider than the content still starts at x 0.
        if (x + width > contentWidth) {
          y += maxY
          maxY = 0
          x = 0
        }

        maxY = max(maxY, height)

        // Rects are relative to the content area, and onLayout adds the padding.
        pointList.add(Rect(x, y, x + width, y + height))
        x += width
      }

      setMeasuredDimension(contentWidth + paddingLeft + paddingRight,
              y + maxY + paddingTop + paddingBottom)
    }
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    if (lineCount > 0) {
      for (i in 0..(childCount - 1)) {
        val child = getChildAt(i)
        // Child i goes to row i / lineCount and column i % lineCount, so with 3 columns child 4 is
        // at row 1, column 1.
        val top = paddingTop + itemHeight * (i / lineCount)
        child.layout(paddingLeft + itemWidth * (i % lineCount), top,
                paddingLeft + itemWidth * (i % lineCount + 1), top + itemHeight)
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
