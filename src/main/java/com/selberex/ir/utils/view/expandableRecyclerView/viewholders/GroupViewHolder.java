package com.selberex.ir.utils.view.expandableRecyclerView.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selberex.ir.utils.view.expandableRecyclerView.listeners.OnGroupClickListener;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Empty by default, so subclasses override expand and collapse only when they animate.
     */
    public void expand() {
        //Use this to perform your view animations for expand
    }

    public void collapse() {
        //use this to perform your view animations for collapse
    }

    @Override
    public void onClick(View view) {

        if (listener != null) {
            // Passes the flat layout position; the listener's result is not used.
            listener.onGroupClick(view, getLayoutPosition());
        }
    }

    /**
     * Until this is set, clicking the row does nothing.
     */
    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }
}
