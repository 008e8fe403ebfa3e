/*
 * Supplies rows for an AdapterView from result.reward_list, one row per reward showing its
 * formatted time, description and kubi amount. The result field is public and assigned by callers;
 * getCount reports zero while it is null. Rows are RewardDetailItemView instances, reused when the
 * list passes one back. The nested binding class fills and clears a row's three text fields.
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
import com.fentera.comi.toolbox.TimeTool;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class RewardDetailAdapter extends BaseAdapter {
    public DutyTask.MineWealthDetailResult result;
    private Context context;

    public RewardDetailAdapter(Context context) {
        this.context = context;
    }

    public final int getCount() {
        // A null result gives an empty list; once it is set, the count follows reward_list's size.
        return this.result == null ? 0 : this.result.reward_list.size();
    }

    public final Object getItem(int position) {
        // No null check on result: the list only asks for positions below getCount, which is zero
        // while result is null.
        return this.result.reward_list.get(position);
    }

    public final long getItemId(int position) {
        // Ids are just positions, so they do not stay tied to a reward when the list contents
        // change.
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        RewardDetailAdapter.RewardDetailItemView detail;
        // The cast holds because this adapter has a single view type, so any recycled view was
        // made by this method.
        if(convertView == null) {
            detail = new RewardDetailAdapter.RewardDetailItemView(this.context);
        } else {
            detail = (RewardDetailAdapter.RewardDetailItemView)convertView;
        }

        DutyTask.MineWealthDetailResult.RewardItem item = (DutyTask.MineWealthDetailResult.RewardItem)this.getItem(position);
        if(item != null) {
            detail.mTvDataTime.setText(TimeTool.formatDateTime(item.date_time));
            detail.mTvDesc.setText(item.desc);
            // The amount is put into the kubi_detail_item resource pattern; for example, kubi 30
            // is passed as the Integer 30.
            detail.mTvKubi.setText(String.format(this.context.getString(R.string.kubi_detail_item), Integer.valueOf(item.kubi)));
        }

        return detail;
    }

    static class RewardDetailItemView extends RelativeLayout {
        @BindView(R.id.tv_date_time)
        TextView mTvDataTime;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_kubi)
        TextView mTvKubi;

        public RewardDetailItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.reward_detail_item_view, this);
            ButterKnife.bind(this);
        }
    }

    public static class RewardDetailItemView_ViewBinding implements Unbinder {

    	private RewardDetailAdapter.RewardDetailItemView object;

    	public RewardDetailItemView_ViewBinding(RewardDetailAdapter.RewardDetailItemView target, View source) {
    		super();
    		this.object = target;
    		target.mTvDataTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field \'mTvDataTime\'", TextView.class);
    		target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field \'mTvDesc\'", TextView.class);
    		target.mTvKubi = Utils.findRequiredViewAsType(source, R.id.tv_kubi, "field \'mTvKubi\'", TextView.class);
    	}

    	public void unbind() {
    		RewardDetailAdapter.RewardDetailItemView target = this.object;
    		if(target != null) {
    			this.object = null;
    			target.mTvDataTime = null;
    			target.mTvDesc = null;
    			target.mTvKubi = null;
    		}

    	}
    }
}
