/*
 * Keeps one list for the whole process, reached through getInstance. Every method is synchronized
 * on that instance, so add, remove and find never run at the same time. Holders stay in the order
 * they were added, so the end of the list is the newest.
 */
package com.calvevex.swisstime_android.utils;

import com.calvevex.swisstime_android.utils.activity.ActivityHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of open screens: each base screen adds itself in onCreate and removes itself in
 * onDestroy, so one screen can find another that is still open.
 */
public class ActivityHolderManager {

    private static final ActivityHolderManager INSTANCE = new ActivityHolderManager();

    private final List<ActivityHolder> holders = new ArrayList<>();

    public static ActivityHolderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(ActivityHolder holder) {
        // Null holders and holders already in the list, as decided by equals, are ignored.
        if (holder != null && !holders.contains(holder)) {
            holders.add(holder);
        }
    }

    public synchronized void remove(ActivityHolder holder) {
        holders.remove(holder);
    }

    /**
     * The newest holder whose activity class has the simple or full name fromClz and, when
     * pageName is not null, was opened under that page name.
     */
    public synchronized ActivityHolder findHolder(String fromClz, String pageName) {
        // The search runs from the end, so when two screens of the same class are open, the one
        // added later is returned.
        for (int i = holders.size() - 1; i >= 0; i--) {
            ActivityHolder holder = holders.get(i);
            Class<?> clz = holder.getActivity().getClass();
            boolean sameClass = clz.getSimpleName().equals(fromClz) || clz.getName().equals(fromClz);
            // A null pageName matches any page name. Null is returned when nothing matches.
            if (sameClass && (pageName == null || pageName.equals(holder.getPageName()))) {
                return holder;
            }
        }
        return null;
    }
}
