package com.dalvavo.crazy.drawing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, but its ShareItem elements are not, so serializing a non-empty list fails.
 */
public class ShareInfo implements Serializable {
    List<ShareItem> imageList;

    public List<ShareItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ShareItem> imageList) {
        this.imageList = imageList;
    }
}
