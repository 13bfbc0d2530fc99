/*
 * Reports a click on a group row by its flat list position, returning a boolean.
 */
package com.selberex.ir.utils.view.expandableRecyclerView.listeners;

import android.view.View;

public interface OnGroupClickListener {
    boolean onGroupClick(View view, int flatPos);
}
