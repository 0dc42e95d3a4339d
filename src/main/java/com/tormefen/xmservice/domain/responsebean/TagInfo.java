/*
 * Defines the Tag record but holds no Tag field itself. Because Tag is a non-static inner class,
 * each Tag needs a TagInfo instance.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;

/**
 * 热门标签
 */

public class TagInfo extends Message{

    public class Tag implements Serializable {
        public int id;
        public String code;
        public String tagName;
        public String tagUrl;
        public String btnUrl;      //个人编辑页用，跳转链接地址
        public String promotionUrl;//推广链接
        public String promotionName;//推广名称
        public String promotionType;//个人编辑页用，打开类型：0：经典 1：应用
        public String promotionSort;      //排序
        public String isConcern;
    }
}
