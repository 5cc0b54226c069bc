/*
 * Resolves the launcher activity from the package manager, builds it through Robolectric and
 * prints its title. It then walks the view tree depth first and prints each button's label and
 * enabled state.
 */
package co.jp.valtabex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints the title screen. Not a test that surefire runs by
 * default: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("co.jp.valtabex");
        // The class name is loaded by reflection, so the printed screen follows the launch intent,
        // not a class fixed here.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The launch intent is handed to the activity, so it sees the same intent the launcher
        // gives.
        Activity title = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println(title.getTitle() + " (" + screen.getSimpleName() + ")");
        print(title.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof Button) {
            Button button = (Button) view;
            System.out.println("  [" + button.getText() + "] " + (button.isEnabled() ? "enabled" : "locked"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
