package com.calvevex.swisstime_android.modules.watch.ui;

import static com.calvevex.swisstime_android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.calvevex.swisstime_android.AppTestSupport;
import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.modules.watch.bean.ExperienceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SelectExperienceActivityTest {

    @Test
    public void listsTheHallsAndReturnsThePickedOne() {
        ApiServer server = AppTestSupport.startServer();
        SelectExperienceActivity halls = Robolectric.buildActivity(SelectExperienceActivity.class).setup().get();
        ListView list = halls.findViewById(R.id.experience_list);
        waitFor("the halls", () -> list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        ExperienceBean picked = (ExperienceBean) shadowOf(halls).getResultIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        assertEquals("SwissTime Beijing Hall", picked.getName());
        server.stop();
    }
}
