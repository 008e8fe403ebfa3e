package com.fentera.comi.view;

public class ComiJsInterface$ComiJsInterfaceListener{
	/**
	 * 拦截JS消息
	 *
	 * @param msg_id 消息id
	 * @param receiveJson 消息内容
	 *
	 * @return 如果返回true，则消息不下发，否则下发
	 */
	public boolean interceptJsMessage(int msg_id, String receiveJson){
		return false;
	}
}
