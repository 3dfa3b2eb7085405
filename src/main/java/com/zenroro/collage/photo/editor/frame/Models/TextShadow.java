package com.zenroro.collage.photo.editor.frame.Models;

/**
 * Shadow radius plus two offsets, stored as given with no checks.
 */
public class TextShadow {
    int radius, left,right;

    public TextShadow(int radius, int left, int right)
    {
        this.radius=radius;
        this.left=left;
        this.right=right;
    }

    public int getLeft() {
        return this.left;
    }

    public int getRadius() {
        return this.radius;
    }

    public int getRight() {
        return this.right;
    }

    public void setLeft(int i) {
        this.left = i;
    }

    public void setRadius(int i) {
        this.radius = i;
    }

    public void setRight(int i) {
        this.right = i;
    }
}
