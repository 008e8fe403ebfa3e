/*
 * Lists wealth entries under a fixed header: position 0 is the inflated head layout, and positions
 * 1 to n show result.wealth_list entries shifted down by one. Nothing shows unless result is set
 * and wealth_avail is non-empty. Two view types keep the list from giving a header view to an
 * entry row or the reverse. Entry rows are WealthDetailItemView instances showing wealth, source
 * and dead_time, and the nested binding class fills and clears their fields.
 */
package com.fentera.comi.view.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.toolbox.TextTool;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class WealthDetailAdapter extends BaseAdapter {
    public DutyTask.MineWealthDetailResult result;
    private Context context;

    public WealthDetailAdapter(Context context) {
        this.context = context;
    }

    public final int getCount() {
        // For example, wealth_avail non-empty with 3 entries gives 4 rows; an empty wealth_avail
        // gives 0 even with entries; a null wealth_list gives 1, the header alone.
        if(this.result == null) {
            return 0;
        } else {
            // one extra row for the header at position 0
            return TextTool.isEmpty(this.result.wealth_avail) ? 0 : (this.result.wealth_list == null?0:this.result.wealth_list.size()) + 1;
        }
    }

    public final Object getItem(int position) {
        // Position 0 returns a boxed 0 that getView never reads; position 3 maps to
        // wealth_list.get(2).
        return position == 0?0:this.result.wealth_list.get(position - 1);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    public final int getItemViewType(int position) {
        // Must agree with getViewTypeCount: 0 for the header and 1 for entry rows.
        return position == 0?0:1;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if(position == 0) {
            // The header is static, so a recycled header is returned as is; inflating with a null
            // parent means the root's layout_ attributes are not applied.
            return convertView == null?LayoutInflater.from(this.context).inflate(R.layout.wealth_detail_item_head_view, null):convertView;
        } else {
            WealthDetailAdapter.WealthDetailItemView detailItemView;
            // The instanceof test keeps a header view from being cast to an entry row.
            if(convertView != null && convertView instanceof WealthDetailAdapter.WealthDetailItemView) {
                detailItemView = (WealthDetailAdapter.WealthDetailItemView)convertView;
            } else {
                detailItemView = new WealthDetailAdapter.WealthDetailItemView(this.context);
                convertView = detailItemView;
            }

            DutyTask.MineWealthDetailResult.WealthItem item = (DutyTask.MineWealthDetailResult.WealthItem)this.getItem(position);
            if(item != null) {
                detailItemView.mTv1.setText(item.wealth);
                detailItemView.mTv2.setText(item.source);
                detailItemView.mTv3.setText(item.dead_time);
            }

            return convertView;
        }
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, 0 and 1, or recycling can
     * mix the two kinds.
     */
    public final int getViewTypeCount() {
        return 2;
    }

    static class WealthDetailItemView extends RelativeLayout {
        @BindView(R.id.wealth_detail_item_tv1)
        TextView mTv1;
        @BindView(R.id.wealth_detail_item_tv2)
        TextView mTv2;
        @BindView(R.id.wealth_detail_item_tv3)
        TextView mTv3;

        public WealthDetailItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.wealth_detail_item_view, this);
            ButterKnife.bind(this);
        }
    }

    public static class WealthDetailItemView_ViewBinding implements Unbinder {

    	private WealthDetailAdapter.WealthDetailItemView object;

    	public WealthDetailItemView_ViewBinding(WealthDetailAdapter.WealthDetailItemView target,
    			View source) {
    		super();
    		this.object = target;
    		target.mTv1 = Utils.findRequiredViewAsType(source, R.id.wealth_detail_item_tv1, "field \'mTv1\'", TextView.class);
    		target.mTv2 = Utils.findRequiredViewAsType(source, R.id.wealth_detail_item_tv2, "field \'mTv2\'", TextView.class);
    		target.mTv3 = Utils.findRequiredViewAsType(source, R.id.wealth_detail_item_tv3, "field \'mTv3\'", TextView.class);
    	}

    	public void unbind() {
    		WealthDetailAdapter.WealthDetailItemView target = this.object;
    		if (target != null) {
    			this.object = null;
    			target.mTv1 = null;
    			target.mTv2 = null;
    			target.mTv3 = null;
    		} 
    	}
    }
}
