package com.fentera.comi.view;

import com.fentera.comi.data.model.ComiGsonDataBase;

public class ComiJsInterface$JSCallbackParam implements ComiGsonDataBase{
	public String account_event;
	public String page_pause_event;
	public String page_resume_event;
	public String page_destroy_event;
}
