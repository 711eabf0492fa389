package com.norvovex.cuteglitterwallpaper.Classes;

/**
 * One wallpaper of a grid: its name, which is also the favourites table's key, and the addresses
 * of its large and small images. No caller sets an id, so getId() gives null.
 */
public class ClassModel {
    String id, cname, imaglarge, img_small;

    public ClassModel(String cname, String imaglarge, String img_small) {
        this.cname = cname;
        this.imaglarge = imaglarge;
        this.img_small = img_small;
    }

    public String getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getImaglarge() {
        return imaglarge;
    }

    public String getImg_small() {
        return img_small;
    }
}
