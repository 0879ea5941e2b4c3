/*
 * Tests FilePicker against a Robolectric activity. The chooser starts only when some app handles
 * ACTION_GET_CONTENT for the type, and only once per picker. Results are read from a single data
 * URI or from ClipData. Document URIs from the external storage and downloads providers are mapped
 * to file paths.
 */
package org.ralmeza.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void opensOnlyOneChooserAndOnlyWithAHandler() {
        final FilePicker picker = new FilePicker(activity);
        // Nothing resolves the intent yet, so no chooser is started.
        assertFalse(picker.startPicker("video/*", "Input", false, true));

        final ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "files";
        handler.activityInfo.name = "files.Picker";
        // Registers a handler for ACTION_GET_CONTENT with the video type, so the next start can
        // resolve it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), handler);
        assertTrue(picker.startPicker("video/*", "Input", false, true));
        // The chooser goes out with request code 9973; onActivityResult below is given the same
        // code.
        assertEquals(9973, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A second start on the same picker is refused once a chooser has been started.
        assertFalse(picker.startPicker("video/*", "Input", false, true));
    }

    @Test
    public void givesThePickedReadableFiles() throws Exception {
        final File first = new File(activity.getFilesDir(), "a.mp4");
        final File second = new File(activity.getFilesDir(), "b.mp4");
        assertTrue(first.createNewFile() && second.createNewFile());

        final FilePicker picker = new FilePicker(activity);
        // A single file arrives as the result's data URI and comes back as its absolute file.
        assertTrue(picker.onActivityResult(9973, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(first))));
        assertArrayEquals(new File[] {first.getAbsoluteFile()}, picker.getSelectedFiles());

        final ClipData clipData = ClipData.newRawUri("files", Uri.fromFile(first));
        clipData.addItem(new ClipData.Item(Uri.fromFile(second)));
        final Intent several = new Intent();
        several.setClipData(clipData);
        // ClipData items come back in clip order; exactly two files, so the earlier single
        // selection was replaced, not extended.
        assertTrue(picker.onActivityResult(9973, Activity.RESULT_OK, several));
        assertArrayEquals(new File[] {first.getAbsoluteFile(), second.getAbsoluteFile()}, picker.getSelectedFiles());

        final FilePicker cancelled = new FilePicker(activity);
        // A cancelled result with no intent gives false and an empty array, not null.
        assertFalse(cancelled.onActivityResult(9973, Activity.RESULT_CANCELED, null));
        assertEquals(0, cancelled.getSelectedFiles().length);
    }

    @Test
    public void mapsDocumentsToTheirPath() {
        // Registers the authority as a documents provider so its URIs are recognised as document
        // URIs.
        addDocumentsProvider("com.android.externalstorage.documents");
        final Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/a.mp4");
        // A "primary:" document id maps to a path under the external storage directory.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4").getAbsoluteFile(),
                FilePicker.uriToFile(activity, uri, false));

        addDocumentsProvider("com.android.providers.downloads.documents");
        final Uri raw = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:/storage/emulated/0/Download/a.mp4");
        // A "raw:" id from the downloads provider gives the path after the prefix as it stands.
        assertEquals(new File("/storage/emulated/0/Download/a.mp4"), FilePicker.uriToFile(activity, raw, false));
        final Uri media = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:12");
        // A downloads id not in raw form maps to no file.
        assertNull(FilePicker.uriToFile(activity, media, false));
    }

    /**
     * Adds a provider for the documents provider intent with the given authority to the shadow
     * package manager.
     */
    private void addDocumentsProvider(String authority) {
        final ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
    }
}
