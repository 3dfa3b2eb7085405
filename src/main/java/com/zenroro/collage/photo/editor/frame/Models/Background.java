package com.zenroro.collage.photo.editor.frame.Models;

/**
 * Background category: its title (a pattern folder name for pattern categories) and its icon.
 */
public class Background {
    String title;
    int image;

    public Background(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
