/*
 * Demo page showing a list with a sticky header: a RecyclerView of five TestBean items under a
 * header that shows the name of the first visible item. initData fills testBeans and sets up the
 * adapter and layout manager. The scroll listener from initListeners pushes the header up as the
 * next item reaches it, and swaps the name when the first visible position changes.
 * currentPosition is the state shared between that listener and updateName.
 */
package com.calvevex.swisstime_android.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.home.adapter.TestAdapter;
import com.calvevex.swisstime_android.modules.home.bean.TestBean;
import com.calvevex.swisstime_android.widget.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends BaseTitleActivity {
    private LinearLayout titleLayout;
    private TextView nameText;
    private RecyclerView recyclerView;
    private TestAdapter adapter;
    private BridgeWebView webView;
    /**
     * Header height, refreshed at each scroll state change. It stays 0 until the first change, so
     * before then the header only moves once the next item's top reaches 0.
     */
    private int titleHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_demo;
    }

    @Override
    protected void initViews() {
        // These ids live in the layout that BaseTitleActivity inflated into its content frame.
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        titleLayout = (LinearLayout) findViewById(R.id.title_ll);
        nameText = (TextView) findViewById(R.id.name_tv);
    }

    /**
     * Set in initData, after the scroll listener is registered; the list cannot scroll before
     * initData gives it this manager and the adapter.
     */
    private LinearLayoutManager layoutManager;
    private Context context = this;
    /**
     * Index of the item whose name the header shows. It starts at 0 to match the name set in
     * initData.
     */
    private int currentPosition = 0;

    @Override
    protected void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                titleHeight = titleLayout.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 下一项顶到标题时，把标题往上推
                View nextItem = layoutManager.findViewByPosition(currentPosition + 1);

                // findViewByPosition returns null when the next item is not laid out, for example
                // past the last item, and the header then stays where it is.
                if (nextItem != null) {
                    if (nextItem.getTop() <= titleHeight) {
                        // With titleHeight 100 and the next item's top at 60, y = -(100 - 60) =
                        // -40, so the header's bottom meets the item's top. With the top at 120
                        // the header returns to 0.
                        int y =  -(titleHeight - nextItem.getTop());
                        titleLayout.setY(y);
                    } else {
                        titleLayout.setY(0);
                    }
                    LogUtils.debug("TOT", "view.getTop()=" + nextItem.getTop());
                }


                // When layoutManager.findFirstVisibleItemPosition() moves to a new position, the header snaps back to 0 and
                // shows that item's name.
                if (currentPosition != layoutManager.findFirstVisibleItemPosition()) {
                    currentPosition = layoutManager.findFirstVisibleItemPosition();
                    titleLayout.setY(0);
                    updateName();
                    LogUtils.debug("TOT", "mCurrentPosition=" + currentPosition);
                }
            }
        });
    }


    private void preInitData() {
    }

    @Override
    protected void initData() {
        preInitData();
        TestBean bean1 = new TestBean("吼吼", R.mipmap.p01);
        TestBean bean2 = new TestBean("呵呵", R.mipmap.p03);
        TestBean bean3 = new TestBean("嘻嘻", R.mipmap.p04);

        // bean1 and bean2 are added twice, giving five entries, so positions 3 and 4 show the same
        // names as positions 0 and 1.
        testBeans.add(bean1);
        testBeans.add(bean2);
        testBeans.add(bean3);
        testBeans.add(bean1);
        testBeans.add(bean2);

        adapter = new TestAdapter(this, testBeans);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // The header starts with the first item's name, matching currentPosition 0; get(0) needs
        // the list to be non-empty here.
        nameText.setText(testBeans.get(0).getName());
    }

    /**
     * The list is created at construction and filled by initData.
     */
    List<TestBean> testBeans = new ArrayList<>();

    @Override
    protected void initOther() {
    }

    private void updateName() {
        // currentPosition is an adapter position, and the adapter was built from this same list,
        // so it indexes testBeans directly.
        nameText.setText(testBeans.get(currentPosition).getName());
    }
}
