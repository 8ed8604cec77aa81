package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's response type (no SDK is served here). */
public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
