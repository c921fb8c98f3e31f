// Stand-in for the WeChat SDK's WXWebpageObject: written from how this app calls it.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
