// Stand-in for ButterKnife's internal ViewBinder: implemented by the X$$ViewBinder classes in the tree.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
