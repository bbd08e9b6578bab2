/*
 * Mirrors one letter group of the brand or city dictionary: the group letter and its entries,
 * read-only since only getters exist. Each BrandBean extends the index bar library's pinyin base
 * bean and supplies its target string through getTarget.
 */
package com.calvevex.swisstime_android.modules.search.bean;

import com.calvevex.swisstime_android.bean.BaseBean;

import java.util.List;

/**
 * One initial-letter group of brandsDictUrl (or cityAllUrl): {letter, list:[{id, name, letter}]}.
 */
public class BrandListBean extends BaseBean {

    private String letter;
    private List<BrandBean> list;

    public String getLetter() {
        return letter;
    }

    public List<BrandBean> getList() {
        return list;
    }

    /**
     * One brand (or city); indexed by its letter, or by its name when it has none.
     */
    public static class BrandBean extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean {

        private String id;
        private String name;
        private String letter;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getTarget() {
            // Example: letter "" with name "Alpha" gives "Alpha", while letter "A" gives "A"; a
            // null letter also falls back to the name.
            return letter != null && letter.length() > 0 ? letter : name;
        }
    }
}
