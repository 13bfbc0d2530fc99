/*
 * Reports a click on a child row with its group and child indices.
 */
package com.selberex.ir.utils.view.expandableRecyclerView.listeners;

import android.view.View;

public interface OnChildClickListener {
    void onChildClick(View view, int groupPosition, int childPosition);
}
