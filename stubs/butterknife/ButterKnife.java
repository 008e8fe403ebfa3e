// Replacement for ButterKnife's runtime, serving every binder generation in the tree: for a target class X (or its
// nearest superclass that has one) it runs X_ViewBinding(X, View), else X$$ViewBinder (internal.ViewBinder), else
// the static X$$ViewInjector.inject(Finder, X, Object).
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** The view lookup that X$$ViewInjector classes are handed. */
    public enum Finder {
        VIEW, ACTIVITY, DIALOG;

        public View findRequiredView(Object source, int id, String who) {
            return Utils.findRequiredView(source, id, who);
        }
    }

    public static void inject(Activity target) {
        bind(target, target);
    }

    public static void inject(View target) {
        bind(target, target);
    }

    public static void inject(Dialog target) {
        bind(target, target);
    }

    public static void inject(Object target, Activity source) {
        bind(target, (Object) source);
    }

    public static void inject(Object target, View source) {
        bind(target, (Object) source);
    }

    public static void inject(Object target, Dialog source) {
        bind(target, (Object) source);
    }

    /** Runs the static reset(X) of the target's X$$ViewInjector, which clears the injected fields. */
    public static void reset(Object target) {
        for (Class<?> cls = target.getClass(); cls != null && !isFramework(cls); cls = cls.getSuperclass()) {
            Class<?> injector = helper(cls, "$$ViewInjector");
            if (injector != null) {
                for (Method m : injector.getMethods()) {
                    if (m.getName().equals("reset") && m.getParameterTypes().length == 1) {
                        invoke(m, target);
                        return;
                    }
                }
            }
        }
    }

    public static Unbinder bind(Activity target) {
        return bind(target, (Object) target);
    }

    public static Unbinder bind(View target) {
        return bind(target, (Object) target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, (Object) target);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, (Object) source);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, (Object) source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, (Object) source);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    /**
     * ButterKnife caches the binding found per class, but this stub repeats the reflective lookup
     * on every call.
     */
    private static Unbinder bind(final Object target, Object source) {
        int kind = source instanceof View ? 0 : source instanceof Activity ? 1 : 2;
        for (Class<?> cls = target.getClass(); cls != null && !isFramework(cls); cls = cls.getSuperclass()) {
            Class<?> binding = helper(cls, "_ViewBinding");
            if (binding != null) {
                for (Constructor<?> c : binding.getConstructors()) {
                    Class<?>[] types = c.getParameterTypes();
                    if (types.length == 2 && types[1] == View.class) {
                        try {
                            return (Unbinder) c.newInstance(target, rootView(source));
                        } catch (InvocationTargetException e) {
                            throw rethrow(e.getCause());
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException("Unable to bind views for " + cls.getName(), e);
                        }
                    }
                }
            }
            Class<?> binder = helper(cls, "$$ViewBinder");
            if (binder != null) {
                Object instance;
                try {
                    instance = binder.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to bind views for " + cls.getName(), e);
                }
                if (instance instanceof ViewBinder) {
                    @SuppressWarnings("unchecked")
                    ViewBinder<Object> viewBinder = (ViewBinder<Object>) instance;
                    return viewBinder.bind(butterknife.internal.Finder.values()[kind], target, source);
                }
            }
            Class<?> injector = helper(cls, "$$ViewInjector");
            if (injector != null) {
                for (Method m : injector.getMethods()) {
                    if (m.getName().equals("inject") && m.getParameterTypes().length == 3) {
                        invoke(m, Finder.values()[kind], target, source);
                        return new Unbinder() {
                            @Override
                            public void unbind() {
                                reset(target);
                            }
                        };
                    }
                }
            }
        }
        return Unbinder.EMPTY;
    }

    private static View rootView(Object source) {
        if (source instanceof Activity) {
            return ((Activity) source).getWindow().getDecorView();
        }
        if (source instanceof Dialog) {
            return ((Dialog) source).getWindow().getDecorView();
        }
        return (View) source;
    }

    private static boolean isFramework(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static Class<?> helper(Class<?> cls, String suffix) {
        try {
            return Class.forName(cls.getName() + suffix, true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void invoke(Method m, Object... args) {
        try {
            m.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to bind views with " + m, e);
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException("Unable to bind views", cause);
    }
}
