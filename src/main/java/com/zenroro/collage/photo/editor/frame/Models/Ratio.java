package com.zenroro.collage.photo.editor.frame.Models;

/**
 * Aspect ratio choice: icon and label such as "4:5".
 */
public class Ratio {
    int image;
    String title;

    public Ratio(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
