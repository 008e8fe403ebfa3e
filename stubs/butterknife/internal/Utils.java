// Replacement for ButterKnife's internal Utils: view lookups used by the X_ViewBinding classes in the tree.
package butterknife.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Utils {
    private Utils() {
    }

    /** Finds a view under a View, Activity or Dialog source; null if there is none. */
    public static View findView(Object source, int id) {
        if (source instanceof View) {
            return ((View) source).findViewById(id);
        }
        if (source instanceof Activity) {
            return ((Activity) source).findViewById(id);
        }
        if (source instanceof Dialog) {
            return ((Dialog) source).findViewById(id);
        }
        throw new IllegalArgumentException("Cannot find views in " + source);
    }

    public static View findRequiredView(Object source, int id, String who) {
        View view = findView(source, id);
        if (view == null) {
            // The message gives only the numeric id; ButterKnife's also names the resource entry.
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    public static View findRequiredView(View source, int id, String who) {
        return findRequiredView((Object) source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.", e);
        }
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... views) {
        // Keeps nulls and gives a mutable list; ButterKnife's listOf drops null views and returns
        // an immutable list.
        return new ArrayList<>(Arrays.asList(views));
    }
}
