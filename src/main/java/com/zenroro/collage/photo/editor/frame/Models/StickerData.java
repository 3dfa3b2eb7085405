/*
 * Holds the display data for one sticker group: a name, two int values for icon and banner, a
 * directory name and a description, all mutable through setters.
 */
package com.zenroro.collage.photo.editor.frame.Models;

public class StickerData {
    /**
     * Capitalised, unlike its sibling fields; getStickerName and setStickerName are its accessors.
     */
    String StickerName;
    String stickerDirectoryName;
    int stickerIcon;
    int stickerBanner;
    String stickerDiscription;

    /**
     * The argument order differs from the field order: name, icon, banner, directory name,
     * description. Icon and banner are both int, so swapping them compiles without complaint.
     */
    public StickerData(String StickerName, int stickerIcon, int stickerBanner, String stickerDirectoryName, String stickerDiscription) {
        this.StickerName=StickerName;
        this.stickerIcon=stickerIcon;
        this.stickerBanner=stickerBanner;
        this.stickerDirectoryName=stickerDirectoryName;
        this.stickerDiscription=stickerDiscription;
    }

    public int getStickerBanner() {
        return stickerBanner;
    }

    public String getStickerDirectoryName() {
        return stickerDirectoryName;
    }

    public String getStickerDiscription() {
        return stickerDiscription;
    }

    public int getStickerIcon() {
        return stickerIcon;
    }

    public String getStickerName() {
        return StickerName;
    }

    public void setStickerBanner(int stickerBanner) {
        this.stickerBanner = stickerBanner;
    }

    public void setStickerDirectoryName(String stickerDirectoryName) {
        this.stickerDirectoryName = stickerDirectoryName;
    }

    public void setStickerDiscription(String stickerDiscription) {
        this.stickerDiscription = stickerDiscription;
    }

    public void setStickerIcon(int stickerIcon) {
        this.stickerIcon = stickerIcon;
    }

    public void setStickerName(String stickerName) {
        this.StickerName = stickerName;
    }
}
