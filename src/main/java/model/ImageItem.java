/*
 * Holds one image's media store id, file path, display name and size, plus mutable picker state.
 * It is Serializable so that a list of images can travel in an intent extra.
 */
package model;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

/**
 * One image of the device's media store, as the picker lists and returns it.
 */
public class ImageItem implements Serializable {
    private final long id;
    private final String path;
    private final String name;
    private final int width;
    private final int height;
    private boolean selected;
    private int selectionCount;

    public ImageItem(long id, String path, String name, int width, int height) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return Uri.fromFile(new File(path));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectionCount() {
        return selectionCount;
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }
}
