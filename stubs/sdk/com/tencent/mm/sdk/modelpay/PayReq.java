package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's payment request (no SDK is served here): only the order it pays. */
public class PayReq extends BaseReq {
	public String prepayId;
}
