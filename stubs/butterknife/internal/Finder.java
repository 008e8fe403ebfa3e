// Replacement for ButterKnife's internal Finder: looks views up for the X$$ViewBinder classes in the tree.
// castView(View) is the unchecked cast the binders apply to a view they have already looked up.
package butterknife.internal;

import android.view.View;

public enum Finder {
    VIEW, ACTIVITY, DIALOG;

    /**
     * The constants don't differ here; in ButterKnife each one casts the source to its own type.
     */
    public View findRequiredView(Object source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
        return Utils.castView(findRequiredView(source, id, who), id, who, cls);
    }

    public <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> T castView(View view) {
        return (T) view;
    }
}
