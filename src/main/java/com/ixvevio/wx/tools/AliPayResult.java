package com.ixvevio.wx.tools;

/**
 * Parses the string Alipay's PayTask.pay returns:
 * resultStatus={9000};memo={...};result={...} (memo is not kept)
 */
public class AliPayResult {

	private String resultStatus;
	private String result;

	public AliPayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		// Each part is key={value}; a value may itself hold ';', so a part ends only at "};".
		int pos = 0;
		while (pos < rawResult.length()) {
			int eq = rawResult.indexOf("={", pos);
			if (eq < 0) {
				break;
			}
			String key = rawResult.substring(pos, eq).trim();
			int end = rawResult.indexOf("};", eq + 2);
			String value;
			if (end < 0) {
				int last = rawResult.lastIndexOf("}");
				value = rawResult.substring(eq + 2, last > eq + 1 ? last : rawResult.length());
				pos = rawResult.length();
			} else {
				value = rawResult.substring(eq + 2, end);
				pos = end + 2;
			}
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	/** The status code, e.g. "9000" for a completed payment; null if absent. */
	public String getResultStatus() {
		return resultStatus;
	}

	/** The signed order string returned by Alipay; null if absent. */
	public String getResult() {
		return result;
	}
}
