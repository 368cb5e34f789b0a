package com.privaren.znl.bean;

/**
 * One cell of the nine-cell media grid: type 0 is an image, 1 a voice clip and 2 a video.
 */
public class Place9Bean {
    private int type;
    private String path;

    public Place9Bean(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path == null ? "" : path;
    }
}
