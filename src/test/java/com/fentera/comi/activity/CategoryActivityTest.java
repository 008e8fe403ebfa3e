/*
 * Builds a category page from an intent made by the app's intent builder with a category id, a
 * name and a third argument. It then checks the grid's cells and the intent a cell tap starts. The
 * offline case runs inside offline with the local database cleared, so nothing cached can fill the
 * grid and the error view must show.
 */
package com.fentera.comi.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.data.ComiDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A category page, opened from a category cell, shows the server's categories as a grid; a tapped
 * cell opens that category.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends ScreenTest {

    private static CategoryActivity open() {
        // The page opens on category 1, so a tapped cell must start an intent with a different id
        // to prove the tap took effect.
        Intent intent = new Intents.Builder(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .setCategory(1, "Fantasy", 0).build();
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    @Test
    public void theGridShowsTheCategoriesAndATappedCellOpensIt() throws Exception {
        CategoryActivity activity = open();
        final RecyclerView grid = activity.findViewById(R.id.rv_category);
        await(() -> grid.getVisibility() == View.VISIBLE);
        // the header row, then a cell each of the three categories that hold comics
        List<View> cells = holders(grid);
        assertEquals(4, cells.size());

        // Index 2 is the second cell after the header; its category id in the server data is 2.
        click(cells.get(2).findViewById(R.id.iv_category_item));
        Intent next = next(activity);
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, Intents.getCategoryId(next));
    }

    @Test
    public void anUnreachableServerShowsTheErrorView() throws Exception {
        // offline takes a block that returns the activity; the wait on the error view runs inside
        // it, while the server cannot be reached.
        offline(() -> {
            ComiDB.clearAll(); // drops the categories an earlier test left cached
            final CategoryActivity activity = open();
            await(() -> activity.findViewById(R.id.category_error).getVisibility() == View.VISIBLE);
            return activity;
        });
    }
}
