/*
 * Maps RecyclerView's flat positions onto groups and their children through an ExpandableList,
 * which holds both the groups and their expanded flags. Each bind and each view-type query works
 * the position out again from those flags, so row count and row types follow them directly. A
 * click on a group row arrives through onGroupClick, may be refused by the outside listener, and
 * then toggleGroup flips the flag and reports the change through onGroupExpanded or
 * onGroupCollapsed, which notify the group row and its child rows. The flag has to change before
 * those notifications, because getItemCount reads it.
 */
package com.selberex.ir.utils.view.expandableRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selberex.ir.utils.view.expandableRecyclerView.listeners.ExpandCollapseListener;
import com.selberex.ir.utils.view.expandableRecyclerView.listeners.OnChildClickListener;
import com.selberex.ir.utils.view.expandableRecyclerView.listeners.OnGroupClickListener;
import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableGroup;
import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableList;
import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableListPosition;
import com.selberex.ir.utils.view.expandableRecyclerView.viewholders.ChildViewHolder;
import com.selberex.ir.utils.view.expandableRecyclerView.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows each group as a row followed, while it is expanded, by one row per child. Subclasses
 * create and bind the two kinds of rows.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandCollapseListener, OnGroupClickListener {

    /**
     * Shared by every position lookup; toggleGroup changes its expandedGroupIndexes array in
     * place.
     */
    private final ExpandableList expandableList;
    private OnGroupClickListener groupClickListener;
    private OnChildClickListener childClickListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        // Before any toggle, getItemCount equals the number of groups; for example, three groups
        // give three rows.
        this.expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType as an ExpandableListPosition type, so any value
        // other than GROUP is built as a child row.
        if (viewType == ExpandableListPosition.GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Group row clicks come here first, as flat positions.
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: group A with 2 children, expanded, then group B. Flat 0 is A, 1 and 2 are A's
        // children 0 and 1, and 3 is B.
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.groups.get(listPos.groupPos);
        if (listPos.type == ExpandableListPosition.GROUP) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            // Expand or collapse runs after binding, so a reused holder takes its state from the
            // flag and not from the row it showed before.
            if (isGroupExpanded(listPos.groupPos)) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            CVH childHolder = (CVH) holder;
            // Set on every bind, so rows built before the listener was set report clicks too.
            childHolder.setOnChildClickListener(expandableList, childClickListener);
            onBindChildViewHolder(childHolder, position, group, listPos.childPos);
        }
    }

    @Override
    public int getItemCount() {
        // Walks all groups again on each call.
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    /**
     * Gets the flat position from GroupViewHolder and hands the outside listener the group index.
     * The group toggles only when that listener answers true, or when none is set.
     */
    @Override
    public boolean onGroupClick(View view, int flatPos) {
        // The outside listener gets the group index, not the flat row, so it does not depend on
        // which groups above are open.
        int groupPos = expandableList.getUnflattenedPosition(flatPos).groupPos;
        boolean toggle = groupClickListener == null || groupClickListener.onGroupClick(view, groupPos);
        if (toggle) {
            toggleGroup(groupPos);
        }
        return toggle;
    }

    public boolean isGroupExpanded(int groupPos) {
        // An index outside the groups given to the constructor throws
        // ArrayIndexOutOfBoundsException.
        return expandableList.expandedGroupIndexes[groupPos];
    }

    /**
     * Returns true when the group is expanded afterwards.
     */
    public boolean toggleGroup(int groupPos) {
        boolean expand = !expandableList.expandedGroupIndexes[groupPos];
        expandableList.expandedGroupIndexes[groupPos] = expand;
        // getFlattenedGroupIndex counts only the groups before this one, so the flag just set does
        // not move it. Example: A collapsed and B with 3 children; toggling B gives childStart 2
        // and childCount 3, so rows 2 to 4 are inserted.
        int childStart = expandableList.getFlattenedGroupIndex(groupPos) + 1;
        // The group's item count is its child count, the same number getVisibleRowCount adds while
        // it is expanded.
        int childCount = expandableList.groups.get(groupPos).getItemCount();
        if (expand) {
            onGroupExpanded(childStart, childCount);
        } else {
            onGroupCollapsed(childStart, childCount);
        }
        return expand;
    }

    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        // The group row is rebound so its holder shows the expanded state.
        notifyItemChanged(positionStart - 1);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        // The flag is already false here, so getItemCount already gives the smaller total that the
        // removal expects.
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        // Can be set or replaced at any time; null makes every group click toggle.
        this.groupClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }
}
