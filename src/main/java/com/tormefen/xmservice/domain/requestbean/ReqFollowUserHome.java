/*
 * Request carrying only a concernedUserId, the same id field ReqFollowOrCancelUser uses, without
 * its event.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqFollowUserHome extends BaseRequestBean{

    private String concernedUserId;

    public void setConcernedUserId(String concernedUserId) {
        this.concernedUserId = concernedUserId;
    }
}
