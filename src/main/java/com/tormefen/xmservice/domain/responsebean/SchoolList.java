/*
 * Two-level school list: each SchoolBeanInfo holds a tag name, code and list of School entries
 * with the same two fields. start is a String.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;
import java.util.List;

/**
 * 学校列表接口返回bean
 */
public class SchoolList extends Message {

    public  List<SchoolBeanInfo> schoolList;
    public  String start;
    public  class SchoolBeanInfo implements Serializable{
        public  String tagName;
        public  String code  ;
        public  List<School> school;
    }
    public  class School implements Serializable{
        public  String tagName;
        public  String code  ;
    }
}
