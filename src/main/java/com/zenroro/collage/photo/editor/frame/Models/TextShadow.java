/*
 * Holds three int shadow settings (radius, left and right), set together by the constructor or one
 * at a time by the setters. No ranges are checked, so negative values pass through unchanged.
 */
package com.zenroro.collage.photo.editor.frame.Models;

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

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
