/*
 * Robolectric tests of the splash screen, each built from the package's launcher intent with the
 * main looper under the test's control. They check four things: the get-started button appears
 * after three seconds, a language picked in the spinner is saved and picked again at the next
 * launch, the privacy link shows the policy, and get-started opens either the all-files-access
 * settings or the main screen depending on the app-op mode. launch() holds the setup and the
 * three-second wait that most tests share.
 */
package com.example.todo.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import com.example.todo.MyApplicationSubclass;
import com.example.todo.R;
import com.example.todo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * setup() takes the activity through create, start and resume, and the three-second idle then
     * runs work that was posted with a delay of up to that long, so the views are in their final
     * state when this returns.
     */
    private SplashScreenActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.todo");
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid and package on the shadow
     * AppOpsManager; mode is an AppOpsManager constant, such as MODE_ERRORED for denied or
     * MODE_ALLOWED for granted.
     */
    private static void allFilesAccess(SplashScreenActivity activity, int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), mode);
    }

    @Test
    public void startShowsGetStartedAfterThreeSeconds() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.todo");
        // Built here rather than through launch(), so the button can be read before the delayed
        // work has run.
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        assertTrue(activity.getApplication() instanceof MyApplicationSubclass);
        View button = activity.findViewById(R.id.splashScreenGetStartedButton);
        assertEquals(View.INVISIBLE, button.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, button.getVisibility());
        // the click listener is set once the anonymous sign-in has completed
        assertTrue(button.hasOnClickListeners());
    }

    @Test
    public void chosenLanguageIsSavedAndSelectedOnNextStart() {
        SplashScreenActivity activity = launch();
        Spinner spinner = activity.findViewById(R.id.changeLanguage);
        // The spinner offers 13 languages; position 5 is the one that the asserts below expect to
        // give "fr".
        assertEquals(13, spinner.getAdapter().getCount());
        spinner.setSelection(5);
        // The spinner only tells its listener on layout (see SpinnerSelectionShadow), so without
        // this pass the language would not be stored or applied.
        TestSupport.layout(activity);
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("Locale.Helper.Selected.Language", null));
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A second launch in the same test reads the stored preference back and has to land on the
        // same position.
        Spinner next = launch().findViewById(R.id.changeLanguage);
        assertEquals(5, next.getSelectedItemPosition());
    }

    @Test
    public void privacyLinkShowsThePolicy() {
        SplashScreenActivity activity = launch();
        activity.findViewById(R.id.privacyPolicy).performClick();
        // getLatestDialog gives the dialog shown most recently, which is the one the click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.PrivacyPolicy), TestSupport.message(dialog));
    }

    @Test
    public void getStartedOpensMainWithStorageAccessElseAsksForIt() {
        SplashScreenActivity activity = launch();
        // a device has one external storage volume; all-files access starts denied
        ShadowEnvironment.addExternalDir("emulated");
        allFilesAccess(activity, AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.splashScreenGetStartedButton).performClick();
        // While access is denied, the click starts the system settings screen for all-files access
        // instead of the app's next screen.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());

        // getNextStartedActivity takes started intents off in order, and the settings intent was
        // already taken above, so the next one read is from this second click.
        allFilesAccess(activity, AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.splashScreenGetStartedButton).performClick();
        // Runs whatever the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
