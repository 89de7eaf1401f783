/*
 * Exercises the Util helpers and the logging switch under Robolectric, with external storage
 * reported as mounted. Each test builds a fresh Activity, and files go to private storage,
 * external storage or a JUnit temporary folder. tearDown resets RGPluginsLog.loggerEnabled so a
 * switch value read in one test does not carry over to the next. The zip helper writes each
 * entry's own name as its content, so the text of an extracted file shows which entry produced it.
 */
package com.veldatro.plugins.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity activity;

	@Before
	public void setUp() {
		// Reported as mounted so the external-storage helpers below have somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The switch is cached once it has been read; clearing it makes the next log call read it
		// again.
		RGPluginsLog.loggerEnabled = null;
	}

	@Test
	public void testShowToastShowsTheText() {
		Util.showToast(activity, "Saved", Toast.LENGTH_SHORT);
		// Idling lets any work posted to the main thread run before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testShowDialogHasTheMessageAndOnlyTheGivenButtons() {
		// Only the positive label is usable; "" and null must leave their buttons hidden, which
		// shows as GONE.
		Util.showDialog(activity, "Quit?", "Yes", "", null);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Quit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
	}

	@Test
	public void testPermissionIsAskedOnlyWhenMissingAndTheRationaleOffersSettings() {
		// The permission is not granted and no rationale is due, so it is requested at once.
		Util.requestForPermission(activity, Manifest.permission.CAMERA, "Why", "Allow", "No", "Settings");
		assertArrayEquals(new String[] {Manifest.permission.CAMERA},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);

		Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
		// The permission is granted beforehand, so no request may be made.
		shadowOf(granted.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		Util.requestForPermission(granted, Manifest.permission.RECORD_AUDIO, "Why", "Allow", "No", "Settings");
		assertNull(shadowOf(granted).getLastRequestedPermission());

		Activity rationale = Robolectric.buildActivity(Activity.class).setup().get();
		// With a rationale due, a dialog appears instead of a request; its neutral button must
		// open the app's settings and its positive button must ask.
		shadowOf(rationale.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		Util.requestForPermission(rationale, Manifest.permission.CAMERA, "Why", "Allow", "No", "Settings");
		assertNull(shadowOf(rationale).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(rationale).getNextStartedActivity().getAction());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(rationale).getLastRequestedPermission());
	}

	@Test
	public void testOpenAppSettingsStartsTheAppsSettingsScreen() {
		Util.openAppSettings(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		// The settings screen is opened for this package through a package: URI.
		assertEquals("package:" + activity.getPackageName(), intent.getDataString());
	}

	@Test
	public void testFilesAreWrittenReadAndDeleted() throws Exception {
		Util.saveFileInPrivateStorage(activity, "private.txt", "one");
		assertEquals("one", Util.readFileFromPrivateStorage(activity, "private.txt"));
		// A file that does not exist reads as null instead of throwing.
		assertNull(Util.readFileFromPrivateStorage(activity, "missing.txt"));

		Util.saveFileInExternalStorage("saves", "slot.txt", "two");
		// The external path is relative to the storage root, with folder and name joined by a
		// slash.
		assertEquals("two", Util.readFileFromExternalStorage("saves/slot.txt"));
		Util.deleteFileFromExternalStorage("saves", "slot.txt");
		assertNull(Util.readFileFromExternalStorage("saves/slot.txt"));
		assertNotNull(Util.writeFileInExternalStorage("docs", "note.txt", "three"));
		assertEquals("three", Util.readFileFromExternalStorage("docs/note.txt"));

		String path = folder.getRoot() + "/deep/er/plain.txt";
		// writeFile must create the missing parent folders deep/er.
		assertTrue(Util.writeFile(path, "four"));
		assertEquals("four", Util.readFile(path));
		assertTrue(Util.deleteFile(path));
		// Deleting the same path a second time reports false.
		assertFalse(Util.deleteFile(path));
		assertTrue(Util.writeFile(path, "five"));
		// deleteDirectory must remove the folder together with its contents.
		Util.deleteDirectory(folder.getRoot() + "/deep");
		assertFalse(new File(folder.getRoot(), "deep").exists());

		// progressBar.png must be among the test app's assets.
		assertNotNull(Util.readFileFromAsset(activity, "progressBar.png"));
		assertNull(Util.readFileFromAsset(activity, "missing.png"));

		ArrayList<String> saved = new ArrayList<>(Arrays.asList("a", "b"));
		Util.serializeObject(activity, saved, "list.bin");
		// The list must come back intact from the serialized file; once the file is deleted,
		// reading gives null.
		assertEquals(saved, Util.deserializeObject(activity, "list.bin"));
		Util.deleteSerializedObject(activity, "list.bin");
		assertNull(Util.deserializeObject(activity, "list.bin"));
	}

	@Test
	public void testZipIsExtractedAndAnEntryThatCannotBeWrittenOrClimbsOutFails() throws Exception {
		// "empty/" ends with a slash, so it is a directory entry; the other entries are files
		// whose text is their own entry name.
		File zip = zip("good.zip", "empty/", "a.txt", "dir/b.txt");
		String dest = folder.getRoot() + "/out";
		assertTrue(Util.extractZipFile(zip.getPath(), dest, 16));
		assertTrue(new File(dest, "empty").isDirectory());
		// The content equals the entry name, as the zip helper writes it.
		assertEquals("a.txt", Util.readFile(dest + "/a.txt"));
		assertEquals("dir/b.txt", Util.readFile(dest + "/dir/b.txt"));

		// A file entry where a folder of that name already stands cannot be written.
		assertFalse(Util.extractZipFile(zip("clash.zip", "empty").getPath(), dest, 16));

		// An entry that climbs out with ../ must fail and must leave nothing outside dest.
		assertFalse(Util.extractZipFile(zip("bad.zip", "../evil.txt").getPath(), dest, 16));
		assertFalse(new File(folder.getRoot(), "evil.txt").exists());
	}

	@Test
	public void testPrefsAndJsonGiveStoredValuesAndTheirDefaults() throws Exception {
		Util.putStringInSharedPref(activity, "name", "rg");
		Util.putIntInSharedPref(activity, "level", 4);
		assertEquals("rg", Util.getStringFromPref(activity, "name"));
		assertEquals(4, Util.getIntFromSharedPref(activity, "level"));
		assertNull(Util.getStringFromPref(activity, "nothing"));
		// Missing keys give null for strings and 0 for ints.
		assertEquals(0, Util.getIntFromSharedPref(activity, "nothing"));

		// These take a named preferences file, "game" here, and an explicit default.
		Util.putStringInPrefrences(activity, "game", "key", "value");
		Util.putIntInPrefrences(activity, "game", "count", 7);
		Util.putFloatInPrefrences(activity, "game", "volume", 0.5f);
		assertEquals("value", Util.getStringFromPrefrences(activity, "game", "key", "none"));
		assertEquals(7, Util.getIntFromPrefrences(activity, "game", "count", -1));
		assertEquals(0.5f, Util.getFloatFromPrefrences(activity, "game", "volume", 1f), 0f);
		assertEquals("none", Util.getStringFromPrefrences(activity, "game", "other", "none"));
		// A value stored with another type gives the default.
		assertEquals(1f, Util.getFloatFromPrefrences(activity, "game", "key", 1f), 0f);

		JSONObject json = Util.getJsonObject("{\"n\":5,\"ok\":true}");
		Util.putValueInJsonObject(json, "s", "text");
		// A number is read back in its string form, "5".
		assertEquals("5", Util.getStringFromJson(json, "n"));
		assertEquals("text", Util.getStringValueFromJson(json, "s"));
		assertTrue(Util.getBooleanFromJson(json, "ok"));
		assertEquals(5, Util.getIntValueFromJson(json, "n"));
		assertEquals("d", Util.getStringFromJson(json, "x", "d"));
		assertNull(Util.getStringValueFromJson(json, "x"));
		assertFalse(Util.getBooleanFromJson(json, "x"));
		// A missing int gives -1, and a double read from a string that is not a number also gives
		// -1.0.
		assertEquals(-1, Util.getIntValueFromJson(json, "x"));
		assertEquals(-1.0, Util.getDoubleValueFromJson(json, "s"), 0);
		// Text that cannot be parsed gives null.
		assertNull(Util.getJsonObject("not json"));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-mdpi")
	public void testScreenSizeScaleAndNetwork() {
		// At mdpi one dp is one pixel, so the screen is 640×360 pixels; the scaled sizes below
		// work out as 1024 × 640/1024 = 640 and 150 × 360/720 = 75.
		assertEquals(640, Util.getScreenWidth(activity));
		assertEquals(360, Util.getScreenHeight(activity));
		assertEquals(640f, Util.getScaledWidth(activity, 1024), 0.01f);
		assertEquals(75f, Util.getScaledHeight(activity, 150), 0.01f);
		assertNull(Util.readValueFromMetaData(activity, "missing"));
		// The check passes as long as the three draws are not all equal.
		assertTrue(new HashSet<>(Arrays.asList(Util.getRandomInt(), Util.getRandomInt(), Util.getRandomInt())).size() > 1);

		assertTrue(Util.isNetworkConnected(activity));
		android.net.ConnectivityManager manager = activity.getSystemService(android.net.ConnectivityManager.class);
		// With no active network, isNetworkConnected must report false.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(Util.isNetworkConnected(activity));
	}

	@Test
	public void testLoggingSwitchFileTurnsDebugLogsOn() {
		// No switch file exists yet, so d is dropped and only importantLog writes, leaving one
		// entry under the Test tag.
		assertFalse(Util.isLoggerEnabled());
		RGPluginsLog.d("Test", "hidden");
		RGPluginsLog.importantLog("Test", "shown");
		assertEquals(1, ShadowLog.getLogsForTag("Test").size());

		// Writing RGPluginsLogs.txt with that text at the external root turns the switch on;
		// clearing the cache makes the switch be read again.
		Util.saveFileInExternalStorage("", "RGPluginsLogs.txt", "RGPluginsLogs");
		RGPluginsLog.loggerEnabled = null;
		assertTrue(Util.isLoggerEnabled());
		RGPluginsLog.d("Test", "now shown");
		// Index 1, because the entry written earlier by importantLog sits at 0.
		assertEquals("now shown", ShadowLog.getLogsForTag("Test").get(1).msg);
	}

	private File zip(String name, String... entries) throws Exception {
		File file = folder.newFile(name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				// Every entry, directory entries included, gets its own name as its bytes.
				out.write(entry.getBytes());
				out.closeEntry();
			}
		}
		return file;
	}
}
