package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * Category tree up to three levels deep: Category, then Child, then Child2. Child2 has no children
 * list.
 */
public class CategoryList extends Message{
    public List<Category> cateList;

    public class Category {
        public String cateName	;//分类名称	string
        public String cateCode	;//分类编号	string
        public String cateUrl	;//分类链接	string
        public String cateParentCode;	//分类父编号	string
        public String cateDepth	;//分类级别	string

        /**
         * May be null when a category has no subcategories.
         */
        public List<Child> children;//2级子目录
    }

    public class Child {
        public String cateName	;//分类名称	string
        public String cateCode	;//分类编号	string
        public String cateUrl	;//分类链接	string
        public String cateParentCode;	//分类父编号	string
        public String cateDepth	;//分类级别	string

        public List<Child2> children;//三级目录
    }

    public class Child2{
        public String cateName	;//分类名称	string
        public String cateCode	;//分类编号	string
        public String cateUrl	;//分类链接	string
        public String cateParentCode;	//分类父编号	string
        public String cateDepth	;//分类级别	string
    }

}
