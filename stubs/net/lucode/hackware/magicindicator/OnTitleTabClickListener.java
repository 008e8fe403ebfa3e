// Replacement for the app's tab-click interface kept in MagicIndicator's package (see TitleTabHelper): on a tab click,
// onTabClick(currentIndex, tabIndex) is called first, then onTabReselected(position) if the clicked tab was already the selected one.
package net.lucode.hackware.magicindicator;

public interface OnTitleTabClickListener {
    void onTabReselected(int position);

    void onTabClick(int currentIndex, int tabIndex);
}
