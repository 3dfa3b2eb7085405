/*
 * Pairs an int identifier with a display name for a filter effect. Both are set by the constructor
 * and can be replaced through the setters, with no checks on either.
 */
package com.zenroro.collage.photo.editor.frame.Models;

public class Filtereffect {
    int imgFilterID;
    String filterName;

    public Filtereffect(int imgFilterID, String filterName)
    {
        this.imgFilterID=imgFilterID;
        this.filterName=filterName;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getImgFilterID() {
        return imgFilterID;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setImgFilterID(int imgFilterID) {
        this.imgFilterID = imgFilterID;
    }
}
