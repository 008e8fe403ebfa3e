// Replacement for the app's tab-click interface kept in MagicIndicator's package (see d_2): on a tab click,
// a(currentIndex, tabIndex) is called first, then a(position) if the clicked tab was already the selected one.
package net.lucode.hackware.magicindicator;

public interface c_2 {
    void a(int position);

    void a(int currentIndex, int tabIndex);
}
