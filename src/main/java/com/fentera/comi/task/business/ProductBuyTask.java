/*
 * Buys a product by key: buyProduct queues the task, and doWork posts a signed request and turns
 * the reply into a PayEvent. That event is broadcast on EventCenter and later handed to the
 * listener from onEvent. It is built whatever the outcome, so the listener is called even when the
 * purchase fails.
 */
package com.fentera.comi.task.business;

import com.fentera.comi.support.account.ComiAccount;
import com.android.volley.VolleyError;
import com.fentera.comi.Configs;
import com.fentera.comi.ComiNativeUtils;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.event.PayEvent;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.task.protocol.ProtocolBody;
import com.fentera.comi.task.protocol.ProtocolResult;
import com.fentera.comi.task.protocol.ProtocolRequest;

public final class ProductBuyTask extends ComiTaskBase {

	public static interface ProductBuyListener {
		public void onProductBought(PayEvent result);
	}

	private class ProductBuyBody extends ProtocolBody {
		/**
		 * Read from the current account when the body is created, not passed in by the caller.
		 */
		public String ccid = ComiAccount.getCcid();
		public String product_key;
		public String cctoken;
		public int usertype;

		@Override
		public byte[] getBody() {
			// The sign is computed at serialization time, so it covers the field values set on the
			// body before getBody runs.
			sign = ComiNativeUtils.signBuyProduct(ccid, cctoken, os_version, os_type, device_id, product_key, channel);
			return ComiParser.toJsonBytes(this);
		}
	}
	
	private class ProductBuyResult extends ProtocolResult {
		public int ret;
		public String msg;
		ProductInfo product_info;
	}
	
	private String productKey = null;
	private String cctoken = null;
	private int usertype;
	private ProductBuyListener listener;
	private PayEvent result;

	public static void buyProduct(final String productKey, final String cctoken, final int usertype,
								  final ProductBuyListener listener) {
		final ProductBuyTask task = new ProductBuyTask();
		task.productKey = productKey;
		task.cctoken = cctoken;
		task.usertype = usertype;
		task.listener = listener;
		ComiTaskExecutor.getInstance().submit(task);
	}

	@Override
	protected final void doWork() {
		final ProductBuyBody body = new ProductBuyBody();
		body.product_key = productKey;
		body.cctoken = cctoken;
		body.usertype = usertype;

		final ProtocolRequest.Builder<ProductBuyResult> builder = new ProtocolRequest.Builder<ProductBuyResult> (
				Configs.productBuy(), ProductBuyResult.class);
		builder.method = 1;
		builder.body = body;
		
		final ProtocolRequest request = builder.build();
		ProductBuyResult productBuyResult = null;
		try {
			productBuyResult = (ProductBuyResult) performVolley(request).result;
		} catch (VolleyError e) {
			e.printStackTrace();
		}

		result = new PayEvent();
		result.productKey = productKey;
		// Integer.MIN_VALUE is kept only when no result came back; otherwise code is the server's
		// ret, and productInfo may still be null.
		result.code = Integer.MIN_VALUE;
		result.productInfo = productBuyResult != null ? productBuyResult.product_info : null;

		if (productBuyResult != null) result.code = productBuyResult.ret;
		EventCenter.post(result);
		// Sent on every path after posting, so onEvent runs even on failure; the PayEvent code
		// tells outcomes apart.
		sendEvent(499);
	}

	@Override
	protected final void onEvent(ComiTaskEvent ruslt) {
		super.onEvent(ruslt);

		if (listener != null) listener.onProductBought(result);
	}
}
