/*
 * Request body naming one game by its id, held in a public field.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqShareGame extends BaseRequestBean {
    //游戏ID
    public String gameId;
}
