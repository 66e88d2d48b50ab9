/*
 * Checks WebActivity's launch routing: a deep link carrying sub values loads the tracker URL, and
 * other links end on MenuActivity.
 */
package com.obtero.app;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;
import com.google.firebase.iid.FirebaseInstanceId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void linkLoadsTrackerAndStoresSubs() throws Exception {
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Example: the path jje1_ab_jje3_c_x_jje4_d gives sub1=ab, sub3=c and sub4=d, and the
        // absent sub2 becomes the text null.
        String url = WebActivity.LINK_REF + token + "&app_id=APP_ID&sub1=ab&sub2=null&sub3=c&sub4=d";
        assertEquals(url, Launch.url(Launch.open("obtero://open/jje1_ab_jje3_c_x_jje4_d")));
        // A later plain launch gives the same URL, so the subs must persist between launches.
        assertEquals(url, Launch.url(Launch.open("-")));
    }

    @Test
    public void otherwiseMenuShowsAppName() throws Exception {
        assertTrue(Launch.open("obtero://open/jje2_b_") instanceof MenuActivity);
        // Each test starts fresh, so no subs are stored here and a plain launch shows the menu.
        ViewGroup content = Launch.open("-").findViewById(android.R.id.content);
        assertEquals("Obtero", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
