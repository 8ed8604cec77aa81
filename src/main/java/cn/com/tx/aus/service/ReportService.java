/*
 * Sends a user report to the report endpoint, putting a fixed bracketed app label in front of the
 * text before posting through BaseService.execute.
 */
package cn.com.tx.aus.service;

import java.util.HashMap;
import java.util.Map;

public class ReportService extends BaseService {
	private static ReportService instance = new ReportService();

	public static ReportService getInstance() {
		return instance;
	}

	private ReportService() {
	}

	/**
	 * 举报信息
	 * 
	 * @return
	 */
	public AusResultDo addReport(Integer uid, String skey, String text) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid.toString());
		map.put("skey", skey);
		// The label is added on every call, so the server gets the label, two spaces, then the
		// text; a null text becomes the string "null".
		map.put("content", "【同城激情婚恋】  " + text);
		AusResultDo result = execute(addReport, map);
		return result;
	}
}
