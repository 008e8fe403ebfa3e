// Replacement for ButterKnife's Finder under its obfuscated name (butterknife.a.c_2), used by X$$ViewBinder classes;
// its static a(View, int, String, Class) stands for Utils.findRequiredViewAsType in some X_ViewBinding classes.
package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

public enum c_2 {
    VIEW, ACTIVITY, DIALOG;

    public View a(Object source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public <T> T a(Object source, int id, String who, Class<T> cls) {
        return Utils.castView(a(source, id, who), id, who, cls);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(View view) {
        return (T) view;
    }
}
