/*
 * Shows a CategoryFragment for the category id carried by the launching intent, and reports the
 * category entry to Analytics once. onCreate reads the stat info and the id, hooks the title bar's
 * back action to finish, and puts the fragment into the content container. onResume sends the
 * report on the first resume only.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.model.StatInfo;
import com.fentera.comi.fragment.CategoryFragment;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.widget.ComiTitleBar;

/**
 * 漫画分类
 * 
 */
public class CategoryActivity extends BaseActivity {

    /**************************************************************************
     * member
     **************************************************************************/
    private boolean mStatReported = false;
    
    @BindView(R.id.category_titlebar)
    ComiTitleBar mComiTitleBar;

    /**
     * Stat info from the intent. When it is null, the report is sent with a null source name.
     */
    private StatInfo mStatInfo = null;
    
    /**************************************************************************
     * life cycle
     **************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        ButterKnife.bind(this);

        mStatInfo = Intents.getStatInfo(getIntent());
        int categoryId = Intents.getCategoryId(getIntent());
        
        mComiTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                finish();
            }
        };

        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding this one; the second
        // argument is passed as 0.
        fragmentManager.replace(R.id.category_content, CategoryFragment.newInstance(categoryId, 0));
        fragmentManager.commit();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The flag lives only in this instance, so later resumes skip the report but a recreated
        // activity reports again.
        if (!mStatReported) {
            mStatReported = true;
            Analytics.reportCategoryEnter(null != mStatInfo ? mStatInfo.stat_from_name : null);
        }
    }
    
}
