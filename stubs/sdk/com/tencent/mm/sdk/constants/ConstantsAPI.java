package com.tencent.mm.sdk.constants;

/** Stand-in for the WeChat SDK's constants (no SDK is served here). */
public class ConstantsAPI {
	public static final int COMMAND_PAY_BY_WX = 5;
}
