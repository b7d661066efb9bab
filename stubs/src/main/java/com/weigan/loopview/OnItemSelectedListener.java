/*
 * Stand-in for the weigan LoopView wheel (not served here): told the item a wheel settles on.
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
