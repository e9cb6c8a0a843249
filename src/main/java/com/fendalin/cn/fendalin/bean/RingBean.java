package com.fendalin.cn.fendalin.bean;

/**
 * One entry of the ring list: its shown name and its address ("default_ring_url", "no_ring_url"
 * or a file path).
 */
public class RingBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
