package com.fentera.comi.task.business;

import com.android.a.m;
import com.fentera.comi.ApiEndpoints;
import com.fentera.comi.ComiNativeUtils;
import com.fentera.comi.util.JsonUtils;
import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.event.EventBus;
import com.fentera.comi.event.PayEvent;
import com.fentera.comi.task.BaseTask;
import com.fentera.comi.task.TaskManager;
import com.fentera.comi.task.TaskResult;
import com.fentera.comi.task.net.BaseRequestBody;
import com.fentera.comi.task.net.BaseResult;
import com.fentera.comi.task.net.NetRequest;

public final class ProductBuyTask extends BaseTask {

	public static interface ProductBuyListener {
		public void onProductBought(PayEvent result);
	}

	/**
	 * Inner class: its getBody reads the outer task's fields; the sign is produced natively from
	 * the listed fields only.
	 */
	private class ProductBuyBody extends BaseRequestBody {
		public String product_key;
		public String cctoken;
		public int usertype;

		@Override
		public byte[] getBody() {
			sign = ComiNativeUtils.signBuyProduct(ccid, cctoken, os_version, os_type, device_id, product_key, channel);
			return JsonUtils.toJson(this);
		}
	}
	
	private class ProductBuyResult extends BaseResult {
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
		TaskManager.getInstance().submit(task);
	}

	@Override
	protected final void execute() {
		final ProductBuyBody body = new ProductBuyBody();
		body.product_key = productKey;
		body.cctoken = cctoken;
		body.usertype = usertype;

		final NetRequest.RequestBuilder<ProductBuyResult> builder = new NetRequest.RequestBuilder<ProductBuyResult> (
				ApiEndpoints.productBuy(), ProductBuyResult.class);
		builder.method = 1;
		builder.body = body;
		
		final NetRequest request = builder.build();
		ProductBuyResult productBuyResult = null;
		try {
			productBuyResult = this.<ProductBuyResult>send(request).data;
		} catch (m e) {
			e.printStackTrace();
		}

		result = new PayEvent();
		result.productKey = productKey;
		// MIN_VALUE marks that no response was parsed; otherwise code is the server's ret, which
		// may itself signal failure.
		result.code = Integer.MIN_VALUE;
		result.productInfo = productBuyResult != null ? productBuyResult.product_info : null;

		if (productBuyResult != null) result.code = productBuyResult.ret;
		// The event is posted to all subscribers even on failure, before the listener sees it.
		EventBus.post(result);
		notifyResult(499);
	}

	@Override
	protected final void onResult(final TaskResult ruslt) {
		super.onResult(ruslt);

		if (listener != null) listener.onProductBought(result);
	}
}
