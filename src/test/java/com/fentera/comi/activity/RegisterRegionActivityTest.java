/*
 * Follows a region pick from the register screen. The region area starts RegisterRegionActivity
 * for a result, and the list is built from that same intent. The test taps a country row and hands
 * its result back to the register screen by hand, which must then show the country's calling code
 * and name.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The register screen's region opens the region list (countries under their letters); the picked
 * country's calling code goes into the register screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterRegionActivityTest extends ScreenTest {

    @Test
    public void pickedRegionSetsTheCallingCode() {
        Intent start = new Intents.Builder(RuntimeEnvironment.getApplication(), RegisterActivity.class).setRegisterType(1).build();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
        click(register.findViewById(R.id.register_region_area));
        ShadowActivity.IntentForResult request = shadowOf(register).getNextStartedActivityForResult();
        RegisterRegionActivity regions = Robolectric.buildActivity(RegisterRegionActivity.class, request.intent).setup().get();

        // Letter headers and country rows are both holders; the first text of each is used, so a
        // header reads as its letter.
        List<View> rows = holders(regions.mRecyclerView);
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(texts(row).get(0));
        }
        // Each letter header comes right before its countries, and both letters and countries run
        // in alphabetical order.
        assertEquals("[C, China, H, Hong Kong, J, Japan, T, Taiwan, U, United States]", names.toString());

        // The click goes to the region_name_root view of the row found by the country's position
        // in the same list.
        click(rows.get(names.indexOf("Japan")).findViewById(R.id.region_name_root));
        // Robolectric does not pass a result between two activities, so the test feeds the region
        // screen's result code and intent into the register screen's receiveResult.
        shadowOf(register).receiveResult(request.intent, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
        assertEquals("81", register.mInputRegionCode.getText().toString());
        assertEquals("Japan", register.mTxtRegionName.getText().toString());
    }
}
