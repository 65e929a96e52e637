/*
 * A callback for a list row that receives the clicked view, its position and whether the press was
 * long.
 */
package com.blogspot.pribenix.picstar;

public interface ItemClickListener {
    void OnClick(android.view.View view, int position, boolean isLongClick);
}
