package com.selberex.ir.utils.view.expandableRecyclerView.models;

/**
 * Where a flat list position falls: a group row, or a child row inside a group.
 */
public class ExpandableListPosition {

    public static final int GROUP = 1;
    public static final int CHILD = 2;

    /**
     * GROUP or CHILD; also used as the adapter's view type.
     */
    public final int type;
    public final int groupPos;
    /**
     * -1 for a group row.
     */
    public final int childPos;
    public final int flatListPos;

    public ExpandableListPosition(int type, int groupPos, int childPos, int flatListPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.flatListPos = flatListPos;
    }
}
