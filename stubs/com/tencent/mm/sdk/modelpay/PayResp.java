/* Stand-in for the old WeChat SDK's PayResp (com.tencent.mm.sdk.modelpay); command type 5 = pay. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
