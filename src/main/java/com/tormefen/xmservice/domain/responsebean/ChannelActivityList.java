/*
 * Response listing banners and category labels, each entry holding an image, a target URL and a
 * display name.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;
import java.util.List;

public class ChannelActivityList extends Message implements Serializable  {
    //banner位：showUrl：打开的地址 imgUrl： 图片地址 showName:banner显示名称
    public List<Url> urlList;

    //分类：	showUrl：跳转路径 imgUrl： 图片地址 showName:显示名称
    public List<Label> labelList;
    /**
     * Url and Label hold the same three fields. As non-static inner classes, each instance belongs
     * to an enclosing ChannelActivityList.
     */
    public class Url implements Serializable  {
        public String showUrl;
        public String imgUrl;
        public String showName;
    }

    public class Label implements Serializable {
        public String showUrl;
        public String imgUrl;
        public String showName;
    }

}
