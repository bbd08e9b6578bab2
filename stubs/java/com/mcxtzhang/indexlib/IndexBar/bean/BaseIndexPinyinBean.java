// Stand-in for SuspensionIndexBar V1.0.0 (mcxtzhang): BaseIndexPinyinBean.
// Written for this project from its callers (only the members the app calls); the library is not served
// by any reachable registry. No pinyin conversion: the index letter comes from the bean itself.
package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * Base of every item shown in an indexed list. Subclasses return the text the item is indexed by from
 * {@link #getTarget()} (e.g. the brand's letter or name); the index letter is its first character
 * upper-cased, or "#" when that is not A-Z. A bean with its own tag (e.g. a "热" header) calls
 * {@link #setBaseIndexTag(String)} or overrides {@link #getBaseIndexTag()}.
 */
public abstract class BaseIndexPinyinBean {
    private String baseIndexTag;

    /** The text this item is indexed and sorted by. */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        if (baseIndexTag != null && baseIndexTag.length() > 0) return baseIndexTag;
        String t = getTarget();
        char ch = t == null || t.trim().isEmpty() ? '#' : Character.toUpperCase(t.trim().charAt(0));
        return ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#";
    }

    public BaseIndexPinyinBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    /** Title drawn by the decoration above this item's group. */
    public String getSuspensionTag() {
        return getBaseIndexTag();
    }

    /** Whether the decoration draws a group title for this item. */
    public boolean isShowSuspension() {
        return true;
    }
}
