package com.pelvomex.xiaoniuandroid.model;

import java.io.Serializable;

/**
 * An item of a grid or list built in the app: a desk tile (id, name, desc, imgUrl as a drawable
 * resource id), a dictionary entry (count holds its code) or a photo slot (sign is the photo's
 * key, data its url, must whether it is required).
 */
public class DeskItem implements Serializable {
    private int id;
    private String sign;
    private String name;
    private String desc;
    private int imgUrl;
    private String count;
    private String data;
    private boolean must;
    private boolean showDel;

    /**
     * Leaves id and imgUrl at 0, the flags false and the texts null.
     */
    public DeskItem() {
    }

    /**
     * Parameters run sign, showDel, name, must, data. Swapping the two booleans or the three
     * strings compiles without complaint. id, desc, imgUrl and count keep their defaults.
     */
    public DeskItem(String sign, boolean showDel, String name, boolean must, String data) {
        this.sign = sign;
        this.showDel = showDel;
        this.name = name;
        this.must = must;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isMust() {
        return must;
    }

    public void setMust(boolean must) {
        this.must = must;
    }

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }
}
