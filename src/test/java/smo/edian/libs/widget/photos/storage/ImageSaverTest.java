/*
 * Runs ImageSaver against a real activity whose DownloadService binding resolves to a service
 * Robolectric created, and answers the storage permission request by hand. Each test asks to save
 * img/poster.png from the BackendStub. Then it either grants, so the download callback receives
 * the file, or denies, so a dialog explains and its positive button leads on. The shared callback
 * records only the saved file. The tests also watch the media scanner, the latest dialog and the
 * started activities.
 */
package smo.edian.libs.widget.photos.storage;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.listener.DownloadCallback;
import vip.tetao.coupons.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving an image asks for storage first; granted it downloads through DownloadService, denied it explains. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    @BeforeClass
    public static void host() {
        AppHost.setUp();
    }

    /**
     * A one-element array so the anonymous callback can set it; it stays null unless onSuccess
     * runs, which the permanent-denial test checks.
     */
    private final File[] saved = {null};
    private final DownloadCallback callback = new DownloadCallback() {
        public void onStart() {
        }

        public void onProgress(float fraction, long totalBytes) {
        }

        public void onSuccess(File file) {
            saved[0] = file;
        }

        public void onError(String msg) {
        }
    };

    /**
     * The default case goes through saveImageFromActivity.
     */
    private AppCompatActivity askToSave() {
        return askToSave(false);
    }

    /** The image is asked for as one to keep (opened when saved) or, with FOR_LATER, as one to use later. */
    private AppCompatActivity askToSave(boolean forLater) {
        Application app = RuntimeEnvironment.getApplication();
        // the host binds the app's own download service when it is asked to
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Registers the service's binder for the DownloadService component, so a bindService call
        // from the app connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        if (forLater) {
            // saveImageChecked with true requests the for-later case.
            ImageSaver.saveImageChecked(activity, AppHost.backend.baseUrl() + "img/poster.png", true, callback);
        } else {
            ImageSaver.saveImageFromActivity(activity, AppHost.backend.baseUrl() + "img/poster.png", callback);
        }
        return activity;
    }

    /** The user answers the system permission dialog. */
    private static void answer(AppCompatActivity activity, boolean grant) {
        // The request the saver made on the activity; its first permission must be write storage,
        // or the helper fails before answering.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (grant) {
            // Granting marks every requested permission as held and reports each as 0, which is
            // PERMISSION_GRANTED.
            AppHost.grantRequestedPermissions(activity);
        } else {
            // Denial reports one PERMISSION_DENIED result under the request's own code.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        }
    }

    private static String dialogMessage() {
        // Waits up to 2 s for any dialog to appear before its message text is read.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void grantedSavesTheImage() throws IOException {
        AppCompatActivity activity = askToSave();
        answer(activity, true);
        // The download runs on real threads, so the main looper is pumped for up to 10 s until
        // onSuccess fills the array.
        assertTrue(AppHost.waitFor(() -> saved[0] != null, 10000));
        // The file takes its name from the last segment of the requested URL.
        assertEquals("poster.png", saved[0].getName());
        // the file holds the PNG itself, not the transfer's compressed bytes
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(4, in.read(head));
        }
        // These four bytes open the PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // the saved image is offered to the gallery, from the download's own thread
        assertTrue(AppHost.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()), 5000));
    }

    @Test
    public void imageForLaterIsSavedButNotOfferedToTheGalleryAfterTheGrant() {
        answer(askToSave(true), true);
        assertTrue(AppHost.waitFor(() -> saved[0] != null, 10000));
        assertEquals("poster.png", saved[0].getName());
        // waitFor returning false after 1 s means no path at all reached the media scanner in that
        // time.
        assertFalse(AppHost.waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty(), 1000));
    }

    @Test
    public void denialOffersToAskAgain() {
        // With the rationale flag set, the denial counts as a plain refusal and the first message
        // variant is expected; the permanent-denial test leaves the flag unset.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AppCompatActivity activity = askToSave();
        // Kept so that a second request can be told from the first by its code.
        int firstRequest = shadowOf(activity).getLastRequestedPermission().requestCode;
        answer(activity, false);
        assertTrue(dialogMessage().startsWith("你拒绝了软件的存储权限"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // it asks again
        assertTrue(AppHost.waitFor(() -> shadowOf(activity).getLastRequestedPermission().requestCode != firstRequest, 2000));
    }

    @Test
    public void permanentDenialSendsToSettings() {
        AppCompatActivity activity = askToSave();
        // Without the rationale flag the denial is treated as permanent, and the settings message
        // appears instead.
        answer(activity, false);
        assertTrue(dialogMessage().startsWith("由于你关闭了软件的存储权限"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] settings = {null};
        // Started intents are drained one per pass until one opens the application details
        // settings; any others are skipped.
        assertTrue(AppHost.waitFor(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction())) {
                settings[0] = started;
            }
            return settings[0] != null;
        }, 2000));
        // The settings screen opens for this app's own package through a package: URI.
        assertEquals("package:vip.tetao.coupons", settings[0].getDataString());
        // Nothing was downloaded after the denial.
        assertEquals(null, saved[0]);
    }
}
