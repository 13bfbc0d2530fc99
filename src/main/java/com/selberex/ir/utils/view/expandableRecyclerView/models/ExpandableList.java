package com.selberex.ir.utils.view.expandableRecyclerView.models;

import java.util.List;

/**
 * The groups and which of them are expanded. A group takes one flat row, plus one row per child
 * while it is expanded.
 */
public class ExpandableList {

    public List<? extends ExpandableGroup> groups;
    /**
     * Indexed like groups; every group starts collapsed.
     */
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    private int getVisibleRowCount(int groupPos) {
        return expandedGroupIndexes[groupPos] ? groups.get(groupPos).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += getVisibleRowCount(i);
        }
        return count;
    }

    /**
     * Turns a flat position into group and child indexes.
     */
    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int rowsLeft = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            if (rowsLeft == 0) {
                return new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1, flatPos);
            }
            int rows = getVisibleRowCount(i);
            if (rowsLeft < rows) {
                return new ExpandableListPosition(ExpandableListPosition.CHILD, i, rowsLeft - 1, flatPos);
            }
            rowsLeft -= rows;
        }
        throw new IndexOutOfBoundsException("No row at flat position " + flatPos);
    }

    /**
     * The flat position of a group's own row.
     */
    public int getFlattenedGroupIndex(int groupPos) {
        int flatPos = 0;
        for (int i = 0; i < groupPos; i++) {
            flatPos += getVisibleRowCount(i);
        }
        return flatPos;
    }
}
