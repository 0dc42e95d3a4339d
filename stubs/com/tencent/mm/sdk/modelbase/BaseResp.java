/* Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
