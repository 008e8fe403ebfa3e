/*
 * Records, fetches and synchronizes per-episode praise flags for a comic between the local
 * database and the server. Each task runs one of four modes chosen by the type code given to the
 * constructor. Two modes write a local praise row and then call startSync. One mode merges server
 * and local rows for a comic and hands the map to the listener. The sync mode either commits
 * unreported local rows or asks the server for its stored rows. The static syncing flag and
 * lastSyncTime are shared by every instance and limit how often a sync task is queued.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiDB;
import com.fentera.comi.data.model.EpisodeExtInfo;
import com.fentera.comi.data.model.EpisodeExtInfo.EpisodeExtendInfoLite;
import com.fentera.comi.data.model.ExtInfoObtainBody;
import com.fentera.comi.data.model.ExtInfoObtainResult;
import com.fentera.comi.data.model.ExtInfoSyncBody;
import com.fentera.comi.data.model.ExtInfoSyncResult;
import com.fentera.comi.event.EpisodeExtInfoEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.support.account.ComiAccountInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.task.protocol.ProtocolRequest.Builder;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 章节点赞信息
 */
public class EpisodeExtInfoTask extends ComiTaskBase{
	/** 点赞：先写入本地，再同步到服务器 */// 501
	private static final int TASK_SET_EPISODE_EXT_INFO = 501;
	/** 取消点赞：先写入本地，再同步到服务器 */// 502
	private static final int TASK_SYNC_EPISODE_EXT_INFO = 502;
	/**获取服务器的ExtInfo 返回到本地 */// 503
	private static final int TASK_GET_EPISODE_EXT_INFO = 503;
	
	/**
	 * Type code for the background sync pass queued by startSync; its branch reads syncOperate
	 * rather than comicId and epId.
	 */
	private static final int TASK_EPISODE_EXT_SYNC = 504;
	
	/**
	 * Values for syncOperate, also sent to the server as the request's operate field: 1 sends
	 * unreported local rows, and 2 sends no rows and saves the server's returned list locally.
	 */
	private static final int OPERATE_COMMIT_ONLY 		= 1;
	private static final int OPERATE_COMMIT_AND_GET 	= 2;
	
	/**
	 * Only the result of TASK_GET_EPISODE_EXT_INFO reaches this listener; the other modes post no
	 * task event.
	 */
	public EpisodeExtInfoTask.ExtInfoTaskListener listener = null;
	
	/**
	 * Both must be set above zero before submitting the two local write modes, or those modes do
	 * nothing; the get mode reads only comicId.
	 */
	public long comicId = 0;
	public long epId = 0;
	/**
	 * Filled by the get mode and read later in onEvent; it stays null when the server call yields
	 * no list and the local list is null.
	 */
	private Map<Long, EpisodeExtInfo> extInfoMap = null;
	
	/**
	 * Set only by startSync; the sync branch does nothing while it is 0.
	 */
	private int syncOperate = 0;
	
	// 获取章节点赞是否正在同步
	private static boolean syncing = false;
	/**
	 * Together with syncing, this allows one queued sync at a time and at most one start per 5000
	 * ms; both are static, so all instances share them.
	 */
	private static long lastSyncTime = 0;
	/**
	 * Queues a sync task only when none is marked running and more than 5000 ms have passed since
	 * the last start. For example, a last start at 6000 ms and a call at 10000 ms gives 4000 ms,
	 * so the call is ignored. While the preference is not true, the full commit-and-get pass is
	 * chosen; after it is true, only commits are sent.
	 */
	public static void startSync(){
		long currentTime = System.currentTimeMillis();
		if(syncing == false && currentTime - lastSyncTime > 1000*5){
			syncing = true;
			lastSyncTime = currentTime;
			EpisodeExtInfoTask task = new EpisodeExtInfoTask(TASK_EPISODE_EXT_SYNC);
			if(!PreferenceTool.getBoolean2("comic_extend_info_sync")){
				task.syncOperate = OPERATE_COMMIT_AND_GET;
			}else{
				task.syncOperate = OPERATE_COMMIT_ONLY;
			}
			
			ComiTaskExecutor.getInstance().submit(task);
		}
	}
	
	/**
	 * Clears the throttle so that the next startSync queues a task at once; otherwise syncing is
	 * cleared only at the end of the sync branch.
	 */
	public static void resetSyncState(){
		syncing = false;
		lastSyncTime = 0;
	}
	
	/**
	 * Chooses the branch of doWork; -1 matches no case, so a task built without a valid code does
	 * nothing.
	 */
	private int taskType = -1;
	
	public EpisodeExtInfoTask(int _taskType){
		taskType = _taskType;
	}
	
	@Override
	protected final void doWork() {
		switch (taskType) {
		case TASK_SET_EPISODE_EXT_INFO:
		{
			// Both ids must be positive; otherwise nothing is saved, no event is posted and no
			// sync starts.
			if( (comicId <= 0) || (epId <= 0)){
				break;
			}

			EpisodeExtInfo saveExtInfo = new EpisodeExtInfo();
			EpisodeExtInfoEvent extraEvent = new EpisodeExtInfoEvent();

			saveExtInfo.mComicID 				= comicId;
			saveExtInfo.mEPID 					= epId;
			// Praise 1 marks the episode as praised, and report state 0 marks the row as not yet
			// sent, so the next commit pass picks it up.
			saveExtInfo.mPraise 				= 1;
			saveExtInfo.mReportStatePraise 		= 0;
			// 这个写当前用户ID
			saveExtInfo.mCCID = ComiAccount.getCcid();
			
			// The event reuses its fields: episodeNo 100 tags this write (101 tags the other write
			// mode), fileSize carries the comic id, totalSize the episode id, and locked the
			// result of the database save.
			extraEvent.episodeNo = 100;
			
			extraEvent.fileSize = comicId;
			extraEvent.totalSize = epId;

			extraEvent.locked = ComiDB.saveEpisodeExtInfo(saveExtInfo);

			EventCenter.post(extraEvent);
			// Starting a sync after the save lets the new unreported row go to the server; the
			// call is skipped when throttled.
			EpisodeExtInfoTask.startSync();
		}
			break;
		case TASK_SYNC_EPISODE_EXT_INFO:
		{
			if( (comicId <= 0) || (epId <= 0)){
				break;
			}

			EpisodeExtInfo saveExtInfo = new EpisodeExtInfo();
			EpisodeExtInfoEvent extraEvent = new EpisodeExtInfoEvent();

			saveExtInfo.mComicID = comicId;
			saveExtInfo.mEPID = epId;
			// The steps match the branch above, but praise value 2 is stored; because its praise
			// is not 1, the commit pass later lists this row for updateEpisodeExtInfoSyncState.
			saveExtInfo.mPraise = 2;
			saveExtInfo.mReportStatePraise = 0;
			// 这个写当前用户ID
			saveExtInfo.mCCID = ComiAccount.getCcid();
			
			extraEvent.episodeNo = 101;
			
			extraEvent.fileSize = comicId;
			extraEvent.totalSize = epId;

			extraEvent.locked = ComiDB.saveEpisodeExtInfo(saveExtInfo);

			EventCenter.post(extraEvent);
			EpisodeExtInfoTask.startSync();
		}
			break;
		case TASK_GET_EPISODE_EXT_INFO:
		{
			ExtInfoObtainBody bodyObj = new ExtInfoObtainBody();
			bodyObj.comic_id = this.comicId;

			// The body carries only the comic id; method 1 is set the same way for every server
			// call in this class.
			ProtocolRequest.Builder<ExtInfoObtainResult> builder = new ProtocolRequest.Builder<ExtInfoObtainResult>(Configs.getExtInfoObtainUrl(), ExtInfoObtainResult.class);
			builder.method = 1;
			builder.body = bodyObj;
			ProtocolRequest<ExtInfoObtainResult> request = builder.build();
			ExtInfoObtainResult obtainResultObj = null;
			try {
				// A VolleyError leaves the result null, so the merge below works from local rows
				// alone.
				obtainResultObj = performVolley(request).result;
			} catch (VolleyError e) {
				e.printStackTrace();
			}
			if (obtainResultObj != null && obtainResultObj.ep_ext_list != null){
				// Server rows are keyed by episode id, and arrayToHashMap keeps the first row for
				// any repeated id.
				extInfoMap = arrayToHashMap(obtainResultObj.ep_ext_list);
			}
			
			// Local rows override server rows for praise and report state, and local-only episodes
			// are added. For example, if the server has episodes 7 and 8 and local has 8 with
			// praise 2 plus 9, the map ends with 7 as sent, 8 with praise 2, and 9 from the local
			// row.
			List<EpisodeExtInfo> extInfoList = ComiDB.getEpisodeExtInfoList(comicId, ComiAccount.getCcid());
			if (extInfoList != null){
				if (extInfoMap == null){
					extInfoMap = new HashMap<Long, EpisodeExtInfo>();
				}
				
				for (EpisodeExtInfo localExtInfo : extInfoList){
					EpisodeExtInfo cloudExtInfo = extInfoMap.get(localExtInfo.mEPID);
					if (cloudExtInfo != null){
						cloudExtInfo.mPraise = localExtInfo.mPraise;
						cloudExtInfo.mReportStatePraise = localExtInfo.mReportStatePraise;
					}else{
						extInfoMap.put(localExtInfo.mEPID, localExtInfo);
					}
				}
			}
			
			// Extra 499 means a map exists. A non-null local list always creates one, even when
			// empty, so 498 follows only a server reply without a list together with a null local
			// list.
			sendEventWithExtra(TASK_GET_EPISODE_EXT_INFO, extInfoMap != null ? 499 : 498);
		}
			break;
		case TASK_EPISODE_EXT_SYNC:
		{
			if(syncOperate == 0){
				break;
			}else{
				if(syncOperate == OPERATE_COMMIT_ONLY){
	
					ComiAccountInfo currentUserInfo = ComiDB.getAccount();
	
					// Rows written while no account has a ccid are stored and looked up under this
					// fixed key; it is never sent to the server as a ccid.
					String notLoggedInCCID = "account_ccid_local";
					
					String currentCCID = (currentUserInfo != null && !TextTool.isEmpty(currentUserInfo.ccid)) ?  currentUserInfo.ccid : notLoggedInCCID;
					
					List<EpisodeExtInfo> needSyncExtInfoList = ComiDB.getEpisodeExtInfoListByCCID(currentCCID);
					
					if (needSyncExtInfoList != null && needSyncExtInfoList.size() > 0 ){
						List<EpisodeExtInfo.EpisodeExtendInfoLite> mLiteExtInfoList = new ArrayList<>();
						// 需要更新sync_state的list
						List<EpisodeExtInfo> needReloadStatePraiseExtInfoList = new ArrayList<EpisodeExtInfo>();
	
						
						// Rows with report state 1 were already accepted by the server and are
						// left out; every other row is sent in lite form.
						for(EpisodeExtInfo extInfo : needSyncExtInfoList){
							if (extInfo.mReportStatePraise == 1){
								continue;
							}
							
							mLiteExtInfoList.add(extInfo.toExtendInfoLite());
							
							// Rows whose praise is not 1 are also collected, holding only comic
							// and episode ids, and are passed to updateEpisodeExtInfoSyncState
							// after a successful send.
							if (extInfo.mPraise != 1){
								EpisodeExtInfo reloadExtInfo = new EpisodeExtInfo();
								reloadExtInfo.mComicID = extInfo.mComicID;
								reloadExtInfo.mEPID = extInfo.mEPID;
								needReloadStatePraiseExtInfoList.add(reloadExtInfo);
							}
						}
	
						// When every row is already reported, no request is made.
						if(mLiteExtInfoList.size() > 0 ){
							ExtInfoSyncBody extInfoBody = new ExtInfoSyncBody();
							
							extInfoBody.operate = syncOperate;
							if( !TextTool.isEmpty(currentCCID) && !notLoggedInCCID.equals(currentCCID)){
								extInfoBody.ccid = currentCCID;
							}
							extInfoBody.ep_ext_list =  mLiteExtInfoList;
								
							ProtocolRequest.Builder<ExtInfoSyncResult> epExtInfoSyncBuilder = new ProtocolRequest.Builder<ExtInfoSyncResult>(Configs.getExtInfoSyncUrl(), ExtInfoSyncResult.class);
							epExtInfoSyncBuilder.method = 1;
							epExtInfoSyncBuilder.body = extInfoBody;
							ProtocolRequest<ExtInfoSyncResult> syncRequest = epExtInfoSyncBuilder.build();
							ExtInfoSyncResult syncResult = null;
							try {
								syncResult = performVolley(syncRequest).result;
							} catch (VolleyError e) {
								e.printStackTrace();
							}
							
							// Only a reply with ret 0 changes local state; after a failed call the
							// rows stay unreported and are sent again by a later pass.
							if(syncResult != null && syncResult.ret == 0 ){
								if(needReloadStatePraiseExtInfoList.size() > 0){
									ComiDB.updateEpisodeExtInfoSyncState(needReloadStatePraiseExtInfoList);
								}
								// Marks this ccid's rows as reported so that later commit passes
								// skip them.
								ComiDB.markEpisodeExtInfoReported(currentCCID); 
							}
						}
					}
				}else if(syncOperate == OPERATE_COMMIT_AND_GET){
					
					// No rows are sent in this mode; the server answers with its stored list,
					// which is written locally below.
					ExtInfoSyncBody extInfoBody = new ExtInfoSyncBody();
					
					extInfoBody.operate = syncOperate;
					
					ComiAccountInfo currentUserInfo = ComiDB.getAccount();
					// The ccid is attached only for a real account, using the same rule as the
					// commit branch.
					if( (currentUserInfo != null) && (!TextTool.isEmpty(currentUserInfo.ccid)) && !"account_ccid_local".equals(currentUserInfo.ccid)){
						extInfoBody.ccid = currentUserInfo.ccid;
					}
						
					ProtocolRequest.Builder<ExtInfoSyncResult> epExtInfoSyncBuilder = new ProtocolRequest.Builder<ExtInfoSyncResult>(Configs.getExtInfoSyncUrl(), ExtInfoSyncResult.class);
					epExtInfoSyncBuilder.method = 1;
					epExtInfoSyncBuilder.body = extInfoBody;
					ProtocolRequest<ExtInfoSyncResult> syncRequest = epExtInfoSyncBuilder.build();
					ExtInfoSyncResult syncResult = null;
					try {
						syncResult = performVolley(syncRequest).result;
					} catch (VolleyError e) {
						e.printStackTrace();
					}
					
					if(syncResult != null && syncResult.ret == 0 ){
						boolean synchronousExtInfoResult = true;
						if ((syncResult.ep_ext_list != null) && (syncResult.ep_ext_list.size() > 0 )){
							List<EpisodeExtInfo> needToSavePraiseList = new ArrayList<EpisodeExtInfo>();
							// Local rows not yet reported keep their state and are sent by a later commit.
							String localCCID = (currentUserInfo != null && !TextTool.isEmpty(currentUserInfo.ccid)) ? currentUserInfo.ccid : "account_ccid_local";
							List<EpisodeExtInfo> localExtInfoList = ComiDB.getEpisodeExtInfoListByCCID(localCCID);
							// Keys join the two ids as comicId_epId, for example 12_345, so that a
							// pending local change for that episode is not overwritten by the
							// server's row.
							Set<String> pendingKeys = new HashSet<String>();
							if (localExtInfoList != null){
								for (EpisodeExtInfo localExtInfo : localExtInfoList){
									if (localExtInfo.mReportStatePraise != 1){
										pendingKeys.add(localExtInfo.mComicID + "_" + localExtInfo.mEPID);
									}
								}
							}
							for(EpisodeExtInfo.EpisodeExtendInfoLite itemExtInfo : syncResult.ep_ext_list){
								EpisodeExtInfo saveExtInfo = new EpisodeExtInfo(itemExtInfo);
								if (pendingKeys.contains(saveExtInfo.mComicID + "_" + saveExtInfo.mEPID)){
									continue;
								}
								// Saved server rows count as already reported, so commit passes
								// never send them back.
								saveExtInfo.mReportStatePraise = 1;
								needToSavePraiseList.add(saveExtInfo);
							}
							if (needToSavePraiseList.size() > 0){
								synchronousExtInfoResult = ComiDB.saveEpisodeExtInfoList(needToSavePraiseList); 
							}
						}
						// The value is true when there was nothing to save or the save succeeded,
						// and only true switches startSync to commit-only passes; after a failed
						// request the preference is left unchanged.
						PreferenceTool.putBoolean("comic_extend_info_sync", synchronousExtInfoResult);
					}
				}
				
				// Cleared after both modes, whether they succeed or fail, so the next startSync
				// can queue again once 5000 ms have passed.
				syncing = false;
			}
		}
			break;
		}
	}

	@Override
	protected final void onEvent(ComiTaskEvent event) {
		// Without a listener, the merged map is dropped.
		if (listener == null){
			return;
		}
		
		switch (event.type){
		case TASK_GET_EPISODE_EXT_INFO:
			// extra is 499 or 498 from doWork; with 498 the map passed on is null.
			listener.onExtInfoObtained(event.extra, extInfoMap);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 数组转换为HashMap
	 */
	private static Map<Long, EpisodeExtInfo> arrayToHashMap(List<EpisodeExtInfo.EpisodeExtendInfoLite> array){
		if (array == null){
			return null;
		}
		
		Map<Long, EpisodeExtInfo> map = new HashMap<Long, EpisodeExtInfo>();
		for (EpisodeExtInfo.EpisodeExtendInfoLite item : array){
			// Only the first entry for an episode id is converted; for example, two entries with
			// ep_id 5 yield one map entry built from the first.
			if (!map.containsKey(item.ep_id)){
				EpisodeExtInfo convItem = new EpisodeExtInfo(item);
				map.put(item.ep_id, convItem);
			}
		}
		
		return map;
	}

    /**
     * Receives the state code 499 or 498 and the merged map, which is null when the state is 498.
     */
    public static interface ExtInfoTaskListener {
    	public void onExtInfoObtained(int state, Map<Long, EpisodeExtInfo> extInfoMap);
    }
}
