/*
 * Paged tag result with category and year Conditions, icon URLs and TagInfo.Tag entries.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

public class TagList extends Message {
    public int total;
    public int size;
    public int start;

    public List<Condition> cateList;
    public List<String> iconList;

    public  class Condition {
        public String code;
        public String tagName;
    }

    public List<Condition> yearList;
    public List<TagInfo.Tag> tagList;
    /**
     * Builds a temporary TagInfo only to meet the inner-class rule, then returns a new empty Tag
     * without touching tagList.
     */
    public TagInfo.Tag getTag() {
        return new TagInfo().new Tag();
    }
}
