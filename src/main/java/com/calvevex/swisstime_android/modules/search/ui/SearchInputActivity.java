/*
 * A search screen built on BaseTitleActivity's hooks: initViews sets the title and finds the input
 * box, and initListeners adds one click handler that reads the box and opens SearchResultActivity
 * with the text under the "title" extra. No data is loaded, so initData and initOther stay empty.
 */
package com.calvevex.swisstime_android.modules.search.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

/**
 * 搜索：the typed text opens the results whose title or brand holds it.
 */
public class SearchInputActivity extends BaseTitleActivity {

    /**
     * Assigned in initViews and read only by the click handler, so it relies on initViews having
     * run before any click.
     */
    private EditText inputEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_input;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.search);
        inputEt = (EditText) findViewById(R.id.search_input_et);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.search_btn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty: "  " becomes "",
                // shows the search hint toast and opens nothing.
                String title = inputEt.getText().toString().trim();
                if (title.isEmpty()) {
                    showToastRes(R.string.search_hint);
                    return;
                }
                // The go_back string id is handed to buildIntent along with the target class, and
                // the query travels only in the "title" extra.
                Intent intent = BaseNavigator.buildIntent(R.string.go_back, SearchInputActivity.this, SearchResultActivity.class);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initOther() {
    }
}
