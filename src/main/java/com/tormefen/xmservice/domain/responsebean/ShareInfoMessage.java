package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;

/**
 * Share content. shareType takes values 1 to 4, as described above.
 */
public class ShareInfoMessage extends Message {

    /**
     * id
     * shareTitle   分享标题
     * shareDesc    分享描述
     * shareUrl     分享URL
     * shareType    分享类型，1：邀请好友，2：普通分享，3：独立生态联盟，4：不独立生态联盟
     * shareIcon    分享图片
     * attr1        附加属性1
     * attr2        附加属性2
     * attr3        附加属性3
     */
    public ShareInfoBean shareInfo;

    /**
     * Inner Serializable class; serializing it also drags in the outer class.
     */
    public class ShareInfoBean implements Serializable{
        public int id;
        public String shareTitle;
        public String shareDesc;
        public String shareUrl;
        public int shareType;
        public String shareIcon;
        public String attr1;
        public String attr2;
        public String attr3;
    }
}
