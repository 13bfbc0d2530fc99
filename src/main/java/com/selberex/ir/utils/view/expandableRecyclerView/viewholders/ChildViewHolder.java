/*
 * Child row holder that forwards clicks on its whole item view as group and child indices. The
 * ExpandableList passed to setOnChildClickListener works these indices out from the row's layout
 * position. That setter must run before getGroupPos or getChildPos is called, since both read
 * expandableList.
 */
package com.selberex.ir.utils.view.expandableRecyclerView.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selberex.ir.utils.view.expandableRecyclerView.listeners.OnChildClickListener;
import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableList;
import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableListPosition;

public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ExpandableList expandableList;
    private OnChildClickListener onChildItemClickListener = null;

    public ChildViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
    }

    public OnChildClickListener getOnChildItemClickListener() {
        return onChildItemClickListener;
    }

    public void setOnChildClickListener(ExpandableList expandableList, OnChildClickListener onChildClickListener) {
        this.expandableList = expandableList;
        this.onChildItemClickListener = onChildClickListener;
    }

    public int getGroupPos() {
        // The layout position reflects the latest layout pass, so the indices match the row the
        // user sees.
        return expandableList.getUnflattenedPosition(this.getLayoutPosition()).groupPos;
    }

    public int getChildPos() {
        return expandableList.getUnflattenedPosition(this.getLayoutPosition()).childPos;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored; expandableList is only read when a listener
        // exists, because both are set together.
        if (onChildItemClickListener != null) {
            ExpandableListPosition elp = expandableList.getUnflattenedPosition(getLayoutPosition());
            onChildItemClickListener.onChildClick(v, elp.groupPos, elp.childPos);
        }
    }
}
