/*
 * Sets equal spacing around RecyclerView items by filling the offset rectangle RecyclerView
 * requests for each child. Every item gets space on its leading sides, and only trailing items get
 * it on their trailing sides, according to a display mode. A mode of -1 is resolved from the
 * layout manager on first use.
 */
package com.selberex.ir.utils.view.recyclerView

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * RecycleView item space utility
 */
class EqualSpacingItemDecoration @JvmOverloads constructor(val space: Int, private var displayMode: Int = -1) : RecyclerView.ItemDecoration() {

    companion object {
        val HORIZONTAL = 0
        val VERTICAL = 1
        val GRID = 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // The adapter position is compared with state.itemCount to find the last item.
        val adapterPosition = parent.getChildViewHolder(view).adapterPosition
        val itemCount = state.itemCount

        setSpacingForDirection(outRect, parent.layoutManager, adapterPosition, itemCount)
    }

    private fun setSpacingForDirection(outRect: Rect, layoutManager: RecyclerView.LayoutManager?,
                                       position: Int, itemCount: Int) {

        // Resolve display mode automatically
        if (displayMode == -1) {
            // The result is stored in the field, so detection runs once and later layout manager
            // changes are not picked up.
            displayMode = resolveDisplayMode(layoutManager)
        }

        when (displayMode) {
            HORIZONTAL -> {
                outRect.left = space
                // With 3 items and space 8, the gaps between items and both ends are all 8.
                outRect.right = if (position == itemCount - 1) space else 0
            }
            VERTICAL -> {
                outRect.top = space
                outRect.bottom = if (position == itemCount - 1) space else 0
            }
            GRID -> if (layoutManager is GridLayoutManager) {
                // This is ceiling division: 7 items over 3 spans gives (7+2)/3 = 3 rows, so
                // position 6 (6/3 = 2) is in the last row.
                val totalRows = (itemCount + layoutManager.spanCount - 1) / layoutManager.spanCount

                // Only the last column and the last row add trailing space, so with space 8 every
                // gap between cells is 8 and the outer edges are also 8.
                outRect.left = space
                outRect.right = if (position % layoutManager.spanCount == layoutManager.spanCount - 1) space else 0
                outRect.top = space
                outRect.bottom = if (position / layoutManager.spanCount == totalRows - 1) space else 0
            }
        }
    }

    private fun resolveDisplayMode(layoutManager: RecyclerView.LayoutManager?): Int {
        return when {
            // This is checked first because GridLayoutManager is a LinearLayoutManager and also
            // reports a scroll direction, and a null manager falls through to VERTICAL.
            layoutManager is GridLayoutManager -> GRID
            layoutManager?.canScrollHorizontally() == true -> HORIZONTAL
            else -> VERTICAL
        }
    }
}
