/*
 * Parses a payment result string of semicolon-separated key={value} parts into status, result and
 * memo, then derives success from the status. For "resultStatus={9000};memo={};result={ok}",
 * succeed is true and the message is "succeed"; any other status gives the memo as the message.
 */
package com.torvovo.trgame.alipay;

public class AliPayResult {
	
	public String resultStatus = ""; // 返回码
	public String result = "";
	public String memo = "";
	

	private String resultStatusMsg = "";
	
	private boolean succeed = false;

	// 返回结果（Success or Fail）
	public AliPayResult(String rawResult) {

		try {
			String[] resultParams = rawResult.split(";");
			for (String resultParam : resultParams) {
				// resultStatus is tested before result because it also starts with "result";
				// swapping the branches would store the status in result.
				if (resultParam.startsWith("resultStatus")) {
					resultStatus = getValue(resultParam, "resultStatus");
				} else if (resultParam.startsWith("result")) {
					result = getValue(resultParam, "result");
				} else if (resultParam.startsWith("memo")) {
					memo = getValue(resultParam, "memo");
				}
			}

			// 返回码为9000时视为成功
			succeed = "9000".equals(resultStatus);
			resultStatusMsg = succeed ? "succeed" : memo;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatusMsg() {
		return resultStatusMsg;
	}

	public boolean isSucceed() {
		return succeed;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

}
