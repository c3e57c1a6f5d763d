/*
 * Plain data holder for one media entry: id, display name, file path, MIME type, date added,
 * thumbnail reference and duration, each behind a getter and a setter, plus a selection flag.
 */
package com.dramevik.bbs.truckfriends.recordvideo.model;

public class MediaItem {

    private int id;
    private String name;
    private String path;
    private String mimeType;
    private long dateAdded;
    private String thumbnail;
    private long duration;
    /**
     * Read as a public field; setSelected writes the same field.
     */
    public boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
