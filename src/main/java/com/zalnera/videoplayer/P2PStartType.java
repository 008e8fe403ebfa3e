/*
 * Holds the p2p start settings from the config service; P2PStartTypeHandler fills each field from
 * the element of the same name and fills playerSoftwareDecode from the player element.
 */
package com.zalnera.videoplayer;

public class P2PStartType {
	/*
	 * 获取p2p开启方案功能时对应的几组参数
	 */
	public static final String APP_TYPE_PHONE = "android_phone";
	public static final String APP_TYPE_PAD = "android_pad";
	public static final String APP_TYPE_PHONE_SPORT = "sports_aphone";
	public static final String APP_TYPE_TV = "android_tv";

	private String flag;
	private String msg;
	private String level;
	private String playmode;

	/**
	 * Public and written directly by the handler, unlike the other fields.
	 */
	public String playerSoftwareDecode;// 软解开关

	public String getFlag() {
		return flag;
	}

	public String getLevel() {
		return level;
	}

	public String getMsg() {
		return msg;
	}

	public String getPlaymode() {
		return playmode;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPlaymode(String playmode) {
		this.playmode = playmode;
	}

	@Override
	public String toString() {
		// playerSoftwareDecode is left out of this text.
		return "flag:" + flag + ",msg:" + msg + ",level:" + level + ",playmode:" + playmode;
	}

}
