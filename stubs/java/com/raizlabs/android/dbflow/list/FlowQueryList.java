// Stand-in for DBFlow 3's FlowQueryList: the rows a query found (see FlowManager).
package com.raizlabs.android.dbflow.list;

import java.util.ArrayList;

public class FlowQueryList<T> extends ArrayList<T> {
}
