/*
 * Request carrying a document id, which is stored only through setDocId.
 */
package com.tormefen.xmservice.domain.responsebean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 购买文档请求
 */

public class ReqBuy extends BaseRequestBean {
   private String docId;
   public void setDocId(String docId){
       this.docId=docId;
   }


}
