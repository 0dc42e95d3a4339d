/*
 * Paged list of UserInfo.userBean with int counters total, size and start.
 */
package com.tormefen.xmservice.domain.responsebean;

import java.util.List;

/**
 * 用户列表
 */

public class UserList extends  Message {
    public List<UserInfo.userBean> userList;
  public  int total;
  public  int  size;
  public  int  start;

}
