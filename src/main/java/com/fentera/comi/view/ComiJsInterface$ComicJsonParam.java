package com.fentera.comi.view;

import com.fentera.comi.data.model.ComiGsonDataBase;

public class ComiJsInterface$ComicJsonParam implements ComiGsonDataBase {
	public long comic_id;
	public long ep_id;
}
