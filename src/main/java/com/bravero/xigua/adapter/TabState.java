/*
 * Holds the header's two tab labels and which tab is selected, where true means the left tab.
 * ActivityTabClickListener overwrites selected on each click.
 */
package com.bravero.xigua.adapter;

public class TabState {
    final ActivityTagAdapter owner;
    public boolean selected;
    public String firstLabel;
    public String secondLabel;

    public TabState(ActivityTagAdapter owner, boolean selected, String firstLabel, String secondLabel) {
        this.owner = owner;
        this.selected = selected;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}
