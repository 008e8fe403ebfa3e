package com.fentera.comi.event;

/**
 * 	包含 account 信息的事件
 *
 */
public class AccountEvent
{
	/**
	 * Defaults to 0 when no status is set.
	 */
	public int 			status 		= 0;
	public Throwable 	error;				//	错误对象，代表通信失败
	public int 			resultCode;			//	服务器返回的错误码
	public int			type;
	public int			result;
}
