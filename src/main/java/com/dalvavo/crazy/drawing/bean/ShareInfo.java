package com.dalvavo.crazy.drawing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, with ShareItem elements that are serializable too.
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
