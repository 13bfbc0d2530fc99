/*
 * Reports a group expand or collapse as a start position and item count.
 */
package com.selberex.ir.utils.view.expandableRecyclerView.listeners;

public interface ExpandCollapseListener {
    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
