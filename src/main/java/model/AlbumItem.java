package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of images. Category -1 is a device folder shown under its own name; the "all images"
 * album has the picker's default category.
 */
public class AlbumItem {
    private final long id;
    private final String name;
    private final int category;
    private final List items = new ArrayList();
    private boolean selected;

    public AlbumItem(long id, String name, int category) {
        this.id = id;
        this.name = name;
        this.category = category;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }

    public List getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    /** The first image's path, or null for an empty folder. */
    public String getCoverPath() {
        return items.isEmpty() ? null : ((ImageItem) items.get(0)).getPath();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
