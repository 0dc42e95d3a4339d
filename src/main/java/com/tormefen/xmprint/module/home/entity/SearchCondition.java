/*
 * Mutable holder for two strings, a category code and an ordering value.
 */
package com.tormefen.xmprint.module.home.entity;

/**
 * 名称：SearchCondition<br>
 */

public class SearchCondition {
    private String CategoryCode;
    private String OrderBy;

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        // The parameter differs from the field only in case, so no this qualifier is needed.
        CategoryCode = categoryCode;
    }

    public String getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(String orderBy) {
        OrderBy = orderBy;
    }
}
