/*
 * Runs WebActivity under Robolectric for each link in the open system property. It prints the URL
 * the web view last loaded, or the name and title of the activity it handed off to. Each open
 * builds the activity, drains the main looper, then follows at most one started activity.
 */
package com.obtero.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// The start (see README); - opens from the launcher
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Links are separated by spaces, and an unset property means one launcher start.
        for (String link : System.getProperty("open", "-").split(" ")) {
            Activity a = open(link);
            System.out.println(a instanceof WebActivity ? url(a) : a.getLocalClassName() + ": " + a.getTitle());
        }
    }

    static Activity open(String link) throws Exception {
        Intent intent = link.equals("-") ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Runs work queued on the paused main looper so anything posted during setup is done
        // before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A WebActivity that finished itself is taken to have started another activity, and only
        // that one hop is followed.
        if (!a.isFinishing()) return a;
        Intent next = shadowOf(a).getNextStartedActivity();
        // The next activity is built with the very intent that was started, so its data and extras
        // arrive intact.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    static String url(Activity a) {
        // Reads Robolectric's record of the last URL passed to the view with id web.
        return shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
    }
}
