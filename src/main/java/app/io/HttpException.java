/*
 * Unchecked exception carrying an ErrorInfo. Both constructors set the code, while category and
 * detail come from the four-argument constructor or from setDetail. Only the code can be read
 * back, through getErrorCode.
 */
package app.io;

public class HttpException extends RuntimeException{
	private ErrorInfo info = new ErrorInfo();
	
	public HttpException(int errorCode, String detailedMessage){
		super(detailedMessage);
		info.errorCode = errorCode;
	}
	
	public HttpException(int category, int detail, int errorCode, String detailedMessage){
		super(detailedMessage);
		info.errorCode = errorCode;
		info.category = category;
		info.detail = detail;
	}
	
	public int getErrorCode(){
		return info.errorCode;
	}
	
	
	/**
	 * Overwrites both values, including any that the constructor set.
	 */
	public void setDetail(int category, int detail){
		info.category = category;
		info.detail = detail;
	}
}
