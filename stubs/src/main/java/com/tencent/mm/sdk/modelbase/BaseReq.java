// Stand-in for the WeChat SDK's BaseReq: written from how this app calls it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
