package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request type (no SDK is served here). */
public abstract class BaseReq {
}
