/*
 * Fetches the recharge page (balance, prompt, cards, banners), sending an optional card password.
 * doWork keeps the answer only when ret is 0 and cards is non-null, and always sends event 499
 * with extra 501. onEvent then updates the account's wealth balance and reports success, or
 * reports failure with null.
 */
package com.fentera.comi.task.business;

import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.model.BaseContent;
import com.fentera.comi.data.model.RechargeCardInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;
import com.fentera.comi.support.account.ComiAccount;

import java.util.List;

public final class RechargePageTask extends ComiTaskBase {

	public static interface RechargePageListener {
		public void onRechargePage(boolean success, RechargePageResult result);
	}

	private static class RechargePageBody extends ProtocolBody {
		public String ccpwd;

		@Override
		public byte[] getBody() {
			sign = TextTool.md5(getBaseSign() + ";fentera");
			return ComiParser.toJsonBytes(this);
		}
	}
	
	public static class RechargePageResult extends ProtocolResult {
		public int ret;
		public String msg;
		public String wealth_balance;
		public String prompt;
		public List<RechargeCardInfo> cards;
		public List<BaseContent> banner_list;
	}
	
	private RechargePageResult result;

	/**
	 * Both public fields must be set before the task runs: doWork reads cardPassword and onEvent
	 * reads listener.
	 */
	public RechargePageListener listener;
	public String cardPassword;

	@Override
	protected final void doWork() {
		final RechargePageBody body = new RechargePageBody();
		body.ccpwd = cardPassword;
		
		final ProtocolRequest.Builder<RechargePageResult> builder = new ProtocolRequest.Builder<RechargePageResult> (
				Configs.rechargePage(), RechargePageResult.class);
		builder.method = 1;
		builder.body = body;
		
		final ProtocolRequest request = builder.build();
		RechargePageResult temp = null;
		try {
			temp = (RechargePageResult) performVolley(request).result;
		} catch (VolleyError e) {
			e.printStackTrace();
		}
		
		// An answer with ret 0 but null cards counts as a failure; result stays null.
		if (temp != null && temp.ret == 0 && temp.cards != null) {
			result = temp;
		}

		// Always 499 with extra 501, so success depends only on whether result was set.
		sendEventWithExtra(499, 501);
	}

	@Override
	protected final void onEvent(ComiTaskEvent ruslt) {
		if (listener == null) return;

		// Any other event type counts as a failure.
		if (ruslt.type != 499) {
			listener.onRechargePage(false, null);
			return;
		}

		if (ruslt.extra == 501 && result != null) {
			// The wealth balance is updated only on success, and before the listener runs.
			ComiAccount.updateWealthBalance(result.wealth_balance);
			listener.onRechargePage(true, result);
		} else {
			listener.onRechargePage(false, null);
		}
	}
}
