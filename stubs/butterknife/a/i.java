// Stand-in for ButterKnife's ViewBinder under its obfuscated name (butterknife.a.i), implemented by X$$ViewBinder classes.
package butterknife.a;

import butterknife.Unbinder;

public interface i {
    Unbinder a(c_2 finder, Object target, Object source);
}
