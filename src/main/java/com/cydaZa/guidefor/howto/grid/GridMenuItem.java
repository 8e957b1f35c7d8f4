/*
 * Holds the three values the home grid needs for one cell; nothing changes them after
 * construction.
 */
package com.cydaZa.guidefor.howto.grid;

/**
 * One home grid button: its position, the name of its drawable and its title.
 */
public class GridMenuItem {

    /**
     * GridMenuAdapter returns this as the cell's item id.
     */
    private int position;
    private String icon;
    private String title;

    public GridMenuItem(int position, String icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
