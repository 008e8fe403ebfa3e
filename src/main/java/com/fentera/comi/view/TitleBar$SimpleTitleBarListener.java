package com.fentera.comi.view;

/**
 * No-op base listener, so callers override only the callbacks they need.
 */
public class TitleBar$SimpleTitleBarListener {
    public void onLeftClick() {
    }

    public void onSearch(String str) {
    }

    public void onShareClick() {
    }

    public void onRightTextClick() {
    }

    public void onSettingClick() {
    }
}
