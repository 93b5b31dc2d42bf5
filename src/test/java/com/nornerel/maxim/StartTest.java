/*
 * Checks what the very first start shows: the auto-start prompt, then the permission request, then
 * the login screen, and the dialog shown when permissions are denied for good. Each test launches
 * the splash screen through a new AppHost and stops it afterwards.
 */
package com.nornerel.maxim;

import android.app.Activity;

import com.karumi.dexter.DexterActivity;
import com.nornerel.maxim.view.activity.AccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theFirstStartAsksForAutoStartThenTheElevenPermissionsThenShowsTheLogin() {
        Activity splash = host.launch();
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.general_autoStart_message)));
        // Skipping the auto-start prompt must lead to Dexter's activity, which asks for eleven
        // permissions in one request.
        assertTrue(host.clickText(host.app.getString(R.string.skip)) instanceof DexterActivity);
        assertEquals(11, shadowOf(host.current).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(host.answerPermissions(splash, true) instanceof AccountActivity);
        // A second launch must go straight to the login screen, with no prompt again.
        assertTrue(host.launch() instanceof AccountActivity);
    }

    @Test
    public void aPermissionDeniedForGoodAtTheStartShowsTheAppsDialog() {
        Activity splash = host.launch();
        host.clickText(host.app.getString(R.string.skip));
        host.answerPermissions(splash, false);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.general_permissionForeverDenied_message)));
    }
}
