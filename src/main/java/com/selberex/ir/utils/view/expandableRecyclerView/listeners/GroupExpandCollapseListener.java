package com.selberex.ir.utils.view.expandableRecyclerView.listeners;

import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableGroup;

/**
 * The GroupExpandCollapseListener interface holds callback
 * methods to be invoked when an expandable list group changes state.
 */
public interface GroupExpandCollapseListener {
    /**
     * Callback method to be invoked when an ExpandableListGroup has been
     * expanded.
     *
     * @param group the group that was expanded
     */
    void onGroupExpanded(ExpandableGroup group);

    /**
     * Callback method to be invoked when an ExpandableListGroup has been
     * collapsed.
     *
     * @param group the group that was collapsed
     */
    void onGroupCollapsed(ExpandableGroup group);
}
