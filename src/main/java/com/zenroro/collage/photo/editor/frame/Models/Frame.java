/*
 * A serializable, mutable record for one frame. The seven-argument constructor fills id, type,
 * layout, thumb, image, downloaded and noofimage. The remaining fields are reachable only through
 * setters: name, url, status, progress, the two shape name and URL pairs, and downloadPerSize.
 * They stay null or 0 until set. The no-argument constructor leaves every field at its default.
 */
package com.zenroro.collage.photo.editor.frame.Models;

import java.io.Serializable;

public class Frame implements Serializable {
    /**
     * Status codes 0 to 7, declared out of numeric order; nothing in this class restricts status
     * to them.
     */
    public static final int STATUS_COMPLETE = 6;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECT_ERROR = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_DOWNLOAD_ERROR = 5;
    public static final int STATUS_INSTALLED = 7;
    public static final int STATUS_NOT_DOWNLOAD = 0;
    public static final int STATUS_PAUSED = 4;
    /**
     * Kept as text rather than a number, so its format is whatever the caller stores.
     */
    private String downloadPerSize;
    private String name;
    private int progress;
    private String shapename1;
    private String shapename2;
    private String shapeurl1;
    private String shapeurl2;
    /**
     * Starts at 0, which equals STATUS_NOT_DOWNLOAD, so a new Frame reads as not downloaded.
     */
    private int status;
    private String url;
    /**
     * Package-private, unlike the fields above, so classes in the Models package can read and
     * write them directly.
     */
    int id, type, noofimage;
    String layout, thumb, image;
    /**
     * Separate from status: setStatus(STATUS_INSTALLED) does not set this flag, and setDownloaded
     * does not touch status.
     */
    boolean downloaded;

    public Frame(int id, int type, String layout, String thumb, String image, boolean downloaded,int noofimage) {
        this.id = id;
        this.type = type;
        this.layout = layout;
        this.thumb = thumb;
        this.image = image;
        this.downloaded = downloaded;
        this.noofimage=noofimage;
    }

    public Frame() {

    }



    public String getDownloadPerSize() {
        return this.downloadPerSize;
    }

    public int getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getLayout() {
        return this.layout;
    }

    public String getName() {
        return this.name;
    }

    public int getNoofimage() {
        return this.noofimage;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getShapename1() {
        return this.shapename1;
    }

    public String getShapename2() {
        return this.shapename2;
    }

    public String getShapeurl1() {
        return this.shapeurl1;
    }

    public String getShapeurl2() {
        return this.shapeurl2;
    }

    public int getStatus() {
        return this.status;
    }

    public String getThumb() {
        return this.thumb;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoofimage(int noofimage) {
        this.noofimage = noofimage;
    }

    /**
     * Stores any int; no range such as 0 to 100 is enforced.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setShapename1(String shapename1) {
        this.shapename1 = shapename1;
    }

    public void setShapename2(String shapename2) {
        this.shapename2 = shapename2;
    }

    public void setShapeurl1(String shapeurl1) {
        this.shapeurl1 = shapeurl1;
    }

    public void setShapeurl2(String shapeurl2) {
        this.shapeurl2 = shapeurl2;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
