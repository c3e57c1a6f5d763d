package com.dramevik.bbs.news.entity;

/**
 * Adapts a title and two icon values to the tab layout's CustomTabEntity, which reads them through
 * the three getters. The fields are public and mutable, so later assignments change what the
 * getters return.
 */
public class NewsTabEntry implements com.flyco.tablayout.listener.CustomTabEntity {

    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public NewsTabEntry(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
