/*
 * Serializable record of one shareable drawing: its id, word, status and image path, all set by
 * the constructor.
 */
package com.dalvavo.crazy.drawing.bean;

import java.io.Serializable;

/**
 *分享图
 */
public class ShareItem implements Serializable {

    public int id;
    //作品词语
    public String wordName;
    //画作状态
    public int status;
    //图片路径
    public String url;

    public ShareItem(int id, String wordName, int status, String url) {
        this.id = id;
        this.wordName = wordName;
        this.status = status;
        this.url = url;
    }
}
