/*
 * Integer result codes: 0 means success, and each positive value names one kind of failure, from
 * generic failure to busy.
 */
package com.arcsoft.videoeditor.util;

public class ErrCode {
	public static final int RESULT_OK = 0;							// 成功
	
	public static final int ERR_FAIL = 1;							// 失败
	
	public static final int ERR_INVALID_PARAMETER = 2;				// 参数错误引起的失败
	
	public static final int ERR_NO_MEMORY = 3;						// 没有内存
	
	public static final int ERR_UNSUPPORTED = 4;					// 参数错误引起的不支持
	
	public static final int ERR_NOT_READY = 5;						// 对象没有准备好
	
	public static final int ERR_BUSY = 6;							// 繁忙

}
