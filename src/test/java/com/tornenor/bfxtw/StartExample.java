/*
 * Launches the app the way the launcher would: it looks up the package's launch intent, builds
 * whichever activity that intent names with the intent attached, and then prints the title, the
 * loaded page, the logged-in user and any activity started next. The ApiServer is started first
 * through StandIn and closed by try-with-resources, so the requests made during setup reach it.
 */
package com.tornenor.bfxtw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tornenor.bfxtw.account.AccountHelper;
import com.tornenor.bfxtw.bean.User;
import com.tornenor.bfxtw.stub.ApiServer;
import com.tornenor.bfxtw.widget.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test; the test run leaves it out): launches the app in Robolectric the way the
 * launcher does, against the stand-in API server, and prints what the screen holds.
 * Run it with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        try (ApiServer server = StandIn.start()) {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Class.forName on the launch component keeps the entry activity's name out of this
            // code, and asSubclass throws at once if that class is not an Activity.
            Activity main = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            User user = AccountHelper.getUser();
            Intent next = shadowOf(main).getNextStartedActivity();
            System.out.println("API server (stand-in): " + server.url());
            System.out.println("screen: " + main.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
            // This line relies on the launched activity's layout having the webview; otherwise the
            // cast or the getUrl call fails.
            System.out.println("page: " + ((X5WebView) main.findViewById(R.id.webview)).getUrl());
            System.out.println("logged in: " + (user == null ? "nobody" : user.getSns_user()));
            System.out.println("next activity: " + (next == null ? "none" : next.getComponent().getClassName()));
        }
    }
}
