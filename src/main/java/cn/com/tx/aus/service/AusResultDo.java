package cn.com.tx.aus.service;

/** 接口返回：error为真时errorMessage为原因，否则resut为结果 */
public class AusResultDo {
	private boolean error;
	private String errorMessage;
	private Object resut;

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getResut() {
		return resut;
	}
}
