package com.calvevex.swisstime_android.utils;

import android.content.Context;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.bean.HomeBrandBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Option lists in the app's language.
 */
public class LanguageProvider {

    private final Context context;

    public LanguageProvider(Context context) {
        this.context = context;
    }

    /**
     * 排序选项：id is the watch list's "order" value ("" default, "1" price up, "2" price down);
     * the default is selected.
     */
    public List<HomeBrandBean> getSortList() {
        String[] names = context.getResources().getStringArray(R.array.sort_names);
        List<HomeBrandBean> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            HomeBrandBean item = new HomeBrandBean();
            item.setId(i == 0 ? "" : String.valueOf(i));
            item.setName(names[i]);
            item.setSelect(i == 0);
            list.add(item);
        }
        return list;
    }
}
