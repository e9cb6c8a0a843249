package com.fendalin.cn.fendalin.bean;

/**
 * A piece of music on the device: its title and file path.
 */
public class Song {
    private String song;
    private String path;

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
