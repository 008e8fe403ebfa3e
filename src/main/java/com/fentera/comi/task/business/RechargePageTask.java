package com.fentera.comi.task.business;

import com.android.a.m;
import com.fentera.comi.ApiEndpoints;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.util.StringUtils;
import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.task.BaseTask;
import com.fentera.comi.task.TaskResult;
import com.fentera.comi.task.net.BaseRequestBody;
import com.fentera.comi.task.net.BaseResult;
import com.fentera.comi.task.net.NetRequest;
import com.fentera.comi.user.UserManager;

import java.util.List;

public final class RechargePageTask extends BaseTask {

	public static interface RechargePageListener {
		public void onRechargePage(boolean success, RechargePageResult result);
	}

	private static class RechargePageBody extends BaseRequestBody {
		public String ccpwd;

		@Override
		public byte[] getBody() {
			sign = StringUtils.md5(getBaseSign() + ";fentera");
			return JsonUtils.toJson(this);
		}
	}
	
	public static class RechargePageResult extends BaseResult {
		public int ret;
		public String msg;
		public String wealth_balance;
		public String prompt;
		public List<RechargeCardInfo> cards;
		public List<BaseContent> banner_list;
	}
	
	private RechargePageResult result;

	public RechargePageListener listener;
	public String cardPassword;

	@Override
	protected final void execute() {
		final RechargePageBody body = new RechargePageBody();
		body.ccpwd = cardPassword;
		
		final NetRequest.RequestBuilder<RechargePageResult> builder = new NetRequest.RequestBuilder<RechargePageResult> (
				ApiEndpoints.rechargePage(), RechargePageResult.class);
		builder.method = 1;
		builder.body = body;
		
		final NetRequest request = builder.build();
		RechargePageResult temp = null;
		try {
			temp = this.<RechargePageResult>send(request).data;
		} catch (m e) {
			e.printStackTrace();
		}
		
		// A response without cards counts as failure, and result stays null.
		if (temp != null && temp.ret == 0 && temp.cards != null) {
			result = temp;
		}

		// The listener only sees success when the task result carries type 499 with code 501 and a
		// result was kept.
		notifyResult(499, 501);
	}

	@Override
	protected final void onResult(final TaskResult ruslt) {
		if (listener == null) return;

		if (ruslt.type != 499) {
			listener.onRechargePage(false, null);
			return;
		}

		if (ruslt.code == 501 && result != null) {
			// The stored wealth balance is updated before the listener runs, so it reads the new
			// value.
			UserManager.updateWealthBalance(result.wealth_balance);
			listener.onRechargePage(true, result);
		} else {
			listener.onRechargePage(false, null);
		}
	}
}
