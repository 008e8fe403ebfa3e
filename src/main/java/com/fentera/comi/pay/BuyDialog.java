/*
 * Ties the dialog's buttons to a coin purchase. The instance registers itself as its own listener,
 * and setProduct must run before confirm. The account token and user type are read only when the
 * user confirms.
 */
package com.fentera.comi.pay;

import android.content.Context;

import com.fentera.comi.data.model.ProductInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.comi.task.business.ProductBuyTask;
import com.fentera.comi.widget.dialog.ConfirmDialog;

/**
 * Confirm dialog that buys a product with the account's coins: confirm sends ProductBuyTask and the
 * result goes to buyListener; cancel closes the dialog. from and the stat params tell where the
 * purchase started.
 */
public class BuyDialog extends ConfirmDialog implements ConfirmDialog.ConfirmDialogListener {
    public ProductBuyTask.ProductBuyListener buyListener;
    final String from;
    int[] statParams;
    private ProductInfo product;

    public BuyDialog(Context context, String from) {
        super(context);
        this.from = from;
        // Registering itself sends the base dialog's confirm and cancel to onConfirm and onCancel
        // below.
        this.listener = this;
    }

    public void setStatParams(int areaId, int contentType, int contentId, int productId) {
        statParams = new int[]{areaId, contentType, contentId, productId};
    }

    /**
     * Title and message (which may hold the price in coins as its first argument) of the product.
     */
    public void setProduct(ProductInfo product, int titleRes, int messageRes) {
        this.product = product;
        setTitle(titleRes);
        // With no product the format argument is 0, so the message still formats.
        setMessage(getContext().getString(messageRes, product != null ? product.price_kubi : 0));
    }

    @Override
    public void onConfirm() {
        // Without a product, confirm sends nothing, and this method does not dismiss the dialog.
        if (product != null) {
            ProductBuyTask.buyProduct(product.product_key, ComiAccount.getToken(), ComiAccount.getUserType(), buyListener);
        }
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
