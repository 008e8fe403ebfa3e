package com.fentera.comi.view.reader;

import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.EpisodeEffectInfo;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.FrameInfo;

import java.util.List;

public interface ReaderOprationBar$ReaderOprationBarListener
{
    void onTitleClick();
    
    void onCommentCountChanged(int commentCount);
    
    void onFramesLoaded(int loadResult, long epId, Bookmark bookmark, List<FrameInfo> frames, EpisodeEffectInfo effectInfo);
    
    void onExtInfoChanged(EpisodeExtInfo epExtInfo);
    
    void onDanmakuToggled(boolean bEnable);
    
    void onPraiseResult(boolean isSuccess, long epId, String epTitle, String message);
    
    void onBottomClick();
    
    void onEpisodeChanged();
    
    void onCutClick();
    
    void onCatalogClick();
    
    void onBarHidden();
}
