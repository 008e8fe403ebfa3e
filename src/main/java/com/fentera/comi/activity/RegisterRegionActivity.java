/*
 * Shows a scrolling list of countries grouped under letter headings and, when a country is tapped,
 * returns its ISO code to the caller and closes. RegionAdapter flattens UserApi.getCountries()
 * once into a list in which heading entries (a CountryInfo holding only a sort letter) come before
 * each run of countries. getItemViewType tells the two kinds apart by an empty country name. Each
 * name row's holder keeps the ISO of the country last bound to it, so its click handler can put
 * that code into the result Intent. The title bar's back button finishes without a result.
 */
package com.fentera.comi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.user.UserApi;
import com.fentera.comi.user.model.CountryInfo;
import com.fentera.comi.widget.ComiTitleBar;

import java.util.ArrayList;
import java.util.List;

public class RegisterRegionActivity extends BaseActivity {
    @BindView(R.id.region_titlebar) ComiTitleBar mComiTitleBar;

    @BindView(R.id.region_recyclerview) RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regions);
        // The @BindView fields are filled here, so this must run before the title bar and the
        // RecyclerView are used below.
        ButterKnife.bind(this);

        mComiTitleBar.listener = new ComiTitleBar.OnTitleBarListener() {
            @Override
            public void onTitleBarBackClick() {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        };

        RegionAdapter adapter = new RegionAdapter();
        // LinearLayoutManager lays the rows out in a single vertical column.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final class RegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<CountryInfo> countries = new ArrayList<>();

        public RegionAdapter()
        {
            // An index entry (no country name) precedes each new sort letter
            String currentSortLetter = "UNKNOW";
            for (CountryInfo country : UserApi.getCountries()) {
                // The "UNKNOW" start value makes the first country's letter count as new, so the
                // list opens with a heading. A heading is added whenever a letter differs from the
                // previous country's, so countries that are out of letter order produce repeated
                // headings. Example: Albania A, Algeria A, Bahamas B gives [A, Albania, Algeria,
                // B, Bahamas].
                if (!currentSortLetter.equals(country.mSortLetter)) {
                    countries.add(new CountryInfo(null, null, null, country.mSortLetter));
                    currentSortLetter = country.mSortLetter;
                }
                countries.add(country);
            }
        }

        @Override
        public int getItemCount() {
            return countries.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is a heading row and type 1 a country row; getItemViewType returns no other
            // values.
            switch (viewType) {
                case 0: {
                    return new RegionIndexViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.region_index_view, parent, false));
                }
                case 1: {
                    return new RegionNameViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.region_name_view, parent, false));
                }
            }

            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Heading entries are built with a null name. Any country whose name TextTool.isEmpty
            // reports as empty would also be drawn as a heading.
            if (TextTool.isEmpty(countries.get(position).mCountryName)) {
                return 0;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is worked out again from the entry, and the instanceof checks keep a holder
            // of the other kind from being cast.
            switch (getItemViewType(position)) {
                case 0: {
                    if (holder instanceof RegionIndexViewHolder) {
                        RegionIndexViewHolder indexHolder = (RegionIndexViewHolder)holder;
                        CountryInfo countryInfo = countries.get(position);
                        if (countryInfo != null) {
                            indexHolder.indexText.setText(countryInfo.mSortLetter);
                        }
                    }
                    break;
                }

                case 1: {
                    if (holder instanceof RegionNameViewHolder) {
                        RegionNameViewHolder nameHolder = (RegionNameViewHolder)holder;
                        CountryInfo countryInfo = countries.get(position);
                        if (countryInfo != null) {
                            nameHolder.nameText.setText(countryInfo.mCountryName);
                            // Stored so the holder's click handler can return this row's country;
                            // when the holder is rebound on scroll, this is overwritten with the
                            // new row's ISO.
                            nameHolder.countryIso = countryInfo.mCountryISO;
                        }
                    }
                    break;
                }

            }
        }
    }

    private final class RegionIndexViewHolder extends RecyclerView.ViewHolder {
        TextView indexText;

        public RegionIndexViewHolder(View view) {
            super(view);
            indexText = (TextView) view.findViewById(R.id.region_index_txt);
        }
    }

    private final class RegionNameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        String countryIso = null;

        private LinearLayout rootLayout;

        public RegionNameViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.region_name_txt);
            rootLayout = (LinearLayout) view.findViewById(R.id.region_name_root);
            // The listener sits on the row's root layout, so a tap anywhere on the row selects it.
            rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // countryIso is the value last bound to this holder, so the result matches the row on
            // screen.
            Intent intent = new Intents.Builder()
                    .setCountryIso(countryIso)
                    .build();

            // The pick is returned with RESULT_OK so the caller can read the selection.
            setResult(Activity.RESULT_OK, intent);
            // Closing right after setResult hands the Intent back to the activity that started
            // this one.
            finish();
        }
    }
}
