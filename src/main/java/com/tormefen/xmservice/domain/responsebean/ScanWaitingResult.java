/*
 * Carries one WaitingWordsBean. Being a static nested class, it can be created with new
 * ScanWaitingResult.WaitingWordsBean() without an outer instance.
 */
package com.tormefen.xmservice.domain.responsebean;

public class ScanWaitingResult extends Message {
    /**
     * createTime：显示时间
     * description：内容
     * id：记录id
     * type：内容展示样式(后台可选择)
     */

    public WaitingWordsBean waitingWords;

    public static class WaitingWordsBean {
        public String createTime;
        public String description;
        public String id;
        public String type;
    }
}
