package com.zenroro.collage.photo.editor.frame.Models;

/**
 * Collage grid choice: thumbnail drawable, grid layout, an id and the layout type (1: cells in
 * LinearLayouts, 2: cells wrapped in RelativeLayouts).
 */
public class Collage {
    int thumb, layout, id, type;

    public Collage(int thumb, int layout, int id, int type) {
        this.thumb = thumb;
        this.layout = layout;
        this.id = id;
        this.type = type;
    }

    public int getThumb() {
        return thumb;
    }

    public int getLayout() {
        return layout;
    }

    public int getType() {
        return type;
    }
}
