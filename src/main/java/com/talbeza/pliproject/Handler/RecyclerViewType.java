/*
 * Three layout kinds: vertical list, horizontal list and grid.
 */
package com.talbeza.pliproject.Handler;

public enum RecyclerViewType {

    LINEAR_VERTICAL,
    LINEAR_HORIZONTAL,
    GRID
}
