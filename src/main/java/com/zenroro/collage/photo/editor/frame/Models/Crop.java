package com.zenroro.collage.photo.editor.frame.Models;

/**
 * Crop ratio choice: icon, label and the two sides of the ratio (left:right).
 */
public class Crop {
    int image, left, right;
    String text;

    public Crop(int image, String text, int left, int right) {
        this.image = image;
        this.text = text;
        this.left = left;
        this.right = right;
    }

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }
}
