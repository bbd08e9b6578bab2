// Stand-in for SuspensionIndexBar V1.0.0 (mcxtzhang): IIndexBarDataHelper.
// Written for this project from its callers (only the members the app calls); the library is not served
// by any reachable registry.
package com.mcxtzhang.indexlib.IndexBar.helper;

import java.util.List;

public interface IIndexBarDataHelper {
    /** Sorts the list in place by index letter ("#" last), then by target text. */
    IIndexBarDataHelper sortSourceDatas(List<? extends com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean> datas);
}
