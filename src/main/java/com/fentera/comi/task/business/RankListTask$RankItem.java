package com.fentera.comi.task.business;

import com.fentera.comi.data.model.BriefComiItem;

import java.util.ArrayList;

/**
 * One rank list prepared for display. name is never null.
 */
public class RankListTask$RankItem {
    public String name;
    public long updateTime;
    public ArrayList<BriefComiItem> comiList;
}
