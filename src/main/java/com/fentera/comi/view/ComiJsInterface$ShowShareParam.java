package com.fentera.comi.view;

import com.fentera.comi.data.model.ComiGsonDataBase;

public class ComiJsInterface$ShowShareParam implements ComiGsonDataBase{
	public String title;
	public String describe;
	public String imageurl;
	/**
	 * 分享链接
	 */
	public String page_url;
}
