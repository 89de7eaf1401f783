/*
 * Static helpers that an Android plugin layer calls for screen-relative sizing, toasts and
 * dialogs, file and asset I/O, SharedPreferences, JSON field access with fallbacks, Java object
 * serialization, zip extraction, and connectivity and service checks. Most methods catch their own
 * exceptions, log them and return a sentinel such as null, false, 0, -1 or an empty string, so
 * callers must check results rather than expect exceptions. Text reads go through
 * readDataFromInputStream, and streams are released through closeStream. Sizing scales against a
 * 1024 by 720 reference screen measured by getScreenWidth and getScreenHeight. Shared state is
 * limited to the Random behind getRandomInt and the preference file from getSharedPref.
 */
package com.veldatro.plugins.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. Deprecation warnings are silenced for the whole class because it calls
 * older platform APIs such as getAllNetworkInfo, getRunningServices and Display.getWidth.
 */
@SuppressWarnings("deprecation")
public final class Util implements RGDebugTags
{
    /**
     * Created once when the class loads and shared by all getRandomInt calls. java.util.Random is
     * thread-safe, so concurrent callers draw from one sequence.
     */
    private static Random random = new Random();

    /**
     * The context must be an Activity, because the toast is posted to its UI thread.
     */
    public static void showToast(final Context context, final String msg, final int duration) {
        ((Activity) context).runOnUiThread(new Runnable() {
            // The toast is created and shown inside this Runnable on the activity's main thread,
            // so showToast may be called from any thread.
            public void run() {
                Toast toast = Toast.makeText(context, msg, duration);
                // The offset from the top is 150 on the 720-high reference screen, scaled to the
                // real height. On a 1440-pixel-high screen the factor is 2.0, so the toast sits
                // 300 pixels down.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) Util.getScaledHeight(context, 150));
                // A text toast has no view from target SDK 30 on.
                if (toast.getView() != null) {
                    TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                    // setTextSize without a unit takes scaled pixels, so 14 follows the user's
                    // font-size setting.
                    v.setTextSize(14);
                }
                toast.show();
            }
        });
    }

    /**
     * Maps a length designed for a 1024-wide reference screen to this screen: width 100 on a
     * 2048-pixel screen gives 100 × 2.0 = 200. The result is a float, so callers round or cast it
     * themselves.
     */
    public static float getScaledWidth(Context context, int width) {
        return width * Util.getScaleFactorForWidth(context, 1024);
    }

    /**
     * Same scaling against a 720-high reference: 50 on a 1080-pixel-high screen gives 50 × 1.5 =
     * 75.
     */
    public static float getScaledHeight(Context context, int height) {
        return height * Util.getScaleFactorForHeight(context, 720);
    }

    /**
     * The float cast forces real division; without it, 1000 / 1024 would be the integer 0.
     */
    public static float getScaleFactorForWidth(Context context, int baseWidth) {
        float val = (float) getScreenWidth(context) / baseWidth;
        showLog("baseWidth: 1024" + ",ScreenWidth: " + Util.getScreenWidth(context) + ", ScaleFactorWidth: " + val);
        return val;
    }

    /**
     * The screen is measured again on each call, so a rotation between calls changes the factor.
     */
    public static float getScaleFactorForHeight(Context context, int baseHeight) {
        float val = (float) getScreenHeight(context) / baseHeight;
        showLog("baseHeight: 720" + ",ScreenHeight: " + Util.getScreenHeight(context) + ", ScaleFactorHeight: " + val);
        return val;
    }

    /**
     * On Honeycomb and later the dialog is a fragment shown through the activity's FragmentManager
     * under the tag RGUtilsDialog; older platforms build and show a plain Dialog. Only the
     * fragment path casts context to Activity.
     */
    @SuppressLint("NewApi")
    public static void showDialog(Context context, String userMsg, String
            positiveBtn, String negativeBtn, String neutralBtn) {
        RGDialog rgDialog = new RGDialog();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            // Arguments go in through a Bundle rather than a constructor, so the framework can
            // restore them if it recreates the fragment.
            Bundle bundle = new Bundle();
            bundle.putString("message", userMsg);
            bundle.putString("txtPositiveBtn", positiveBtn);
            bundle.putString("txtNegativeBtn", negativeBtn);
            bundle.putString("txtNeutralBtn", neutralBtn);

            rgDialog.setArguments(bundle);
            rgDialog.show(((Activity) context).getFragmentManager(), "RGUtilsDialog");
        } else {
            Dialog dialog = RGDialog.getDialog (context, userMsg, positiveBtn, negativeBtn, neutralBtn);
            dialog.show();
        }
    }

    public static void requestForPermission(Context context, String permission,
                                                String
            rationalMsg, String positiveBtn, String negativeBtn, String neutralBtn) {
        // Forwards every argument unchanged to PermissionDialog.
        PermissionDialog.requestForPermission(context, permission, rationalMsg, positiveBtn, negativeBtn, neutralBtn);
    }

    public static void openAppSettings(Context context) {
        // Opens the system details screen for this package. NEW_TASK is needed when context is not
        // an Activity, because starting an activity from any other kind of context throws without
        // it.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the app's private data directory path, or null when no ApplicationInfo is available.
     */
    public static String getAppDataDir (Context context)
    {
        String dataDir =null;
            if (context.getApplicationInfo() != null) {
                dataDir = context.getApplicationInfo().dataDir;
            }
        return dataDir;
    }

    /**
     * Any exception from Log.d is printed to standard error instead of reaching the caller.
     */
    public static void printLog(String tag, String msg) {
        try {
            Log.d(tag, msg);
        } catch (Exception e) {
           System.err.println(e.getMessage());
        }
    }

    /**
     * Writes data, encoded with the platform default charset, to folderName/fileName under the
     * external storage root. On success it returns that root path, not the file's path; on any
     * exception it returns null.
     */
    public static String writeFileInExternalStorage(String folderName ,String fileName, String data) {
        String outputPath = Environment.getExternalStorageDirectory().toString();
        File file = new File(outputPath + File.separator + folderName + File.separator + fileName);
        file.mkdirs();
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data.getBytes());
            Log.d("VeldaTro", "File Write to: " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // null tells the caller the write failed; the stream is still closed in finally.
            outputPath = null;
        } finally {
            closeStream(fos);
        }
        return outputPath;
    }

    /**
     * Reads from the app-specific external directory for folderName, not from the storage root.
     * Returns null when storage is not mounted, when the parent directory cannot be created or
     * when the file is missing; an empty file gives an empty string.
     */
    public static String readFileFromExternalStorage (Context context, String folderName, String fileName) {

        String responseMsg = null;
        if (isExternalStorageReadable()) {
            File file = new File(context.getExternalFilesDir(folderName), fileName);
            // Make sure the containing directory exists, not a directory at the file's own path
            File fileDir = file.getParentFile();
            if (fileDir != null && !fileDir.exists() && !fileDir.mkdirs()) {
                Log.e("RGAndroidUtils", "Directory Not Created for :" + fileName);
                return null;
            }
            try
            {
                responseMsg = readDataFromInputStream(new FileInputStream(file));
            }catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return responseMsg;
    }

    /**
     * Normalizes a language tag through Locale, which lower-cases it: FR gives fr. A null argument
     * throws inside the Locale constructor and falls back to en.
     */
    public static String getLanguageCode (String language)
    {
        try
        {
            Locale locale = new Locale(language);
            return locale.getLanguage();
        }catch (Exception e)
        {
            e.printStackTrace();
            return "en";
        }
    }

    /**
     * Ids of 0 or below count as none and give null without decoding. getResIDFromName returns 0
     * for an unknown name, so a failed lookup lands here. inScaled false keeps the bitmap at the
     * image's own pixel size instead of scaling it for screen density.
     */
    public static Bitmap getBitmapFromImageId(Context context, int id) {
        Bitmap bitmap = null;
        if (id > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inDither = true;
            bitmap = BitmapFactory.decodeResource(context.getApplicationContext()
                    .getResources(), id, options);
        }
        return bitmap;
    }

    /**
     * Searches only this package's drawables; getIdentifier returns 0 when nothing matches.
     */
    public static int getResIDFromName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }

    /**
     * Returns false only when a network whose type name is WIFI reports connected. Every other
     * case returns true, including no connection at all. Each network's type name is logged as it
     * is checked.
     */
    public static boolean isMobileDataConnection (Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            RGPluginsLog.importantLog("RG_Utils_Nat: ", "Network Type Name: " + ni.getTypeName());
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    return false;
        }
        return true;
    }

    /**
     * Returns the storage root with a trailing separator, so callers can append a file name
     * directly. Only the fully mounted state counts; a read-only mount gives null, unlike
     * isExternalStorageReadable.
     */
    public static String getExternalStoragePath () {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                    .append(File.separator).toString();
        }
        return null;
    }

    /**
     * Returns true on a host whose os.name contains windows, or when a file named
     * RGPluginsLogs.txt at the external storage root contains the text rgpluginslogs in any letter
     * case. A missing or unreadable file gives false.
     */
    public static boolean isLoggerEnabled () {
        if (System.getProperty("os.name").toLowerCase(Locale.getDefault()).contains("windows")) {
            return true;
        }
        String data = readFileFromExternalStorage("RGPluginsLogs.txt");
        if (data != null && data.toLowerCase(Locale.getDefault()).contains("rgpluginslogs"))
        {
            return true;
        }
        return false;
    }

    /**
     * A missing key gives null through the three-argument form.
     */
    public static String getStringFromJson(JSONObject jsonObject, String key) {
        return getStringFromJson(jsonObject, key, null);
    }

    /**
     * JSONObject.getString throws JSONException for a missing key; the message is logged and
     * defaultValue is returned instead. Non-string values are coerced to text, so a stored number
     * 5 comes back as "5".
     */
    public static String getStringFromJson(JSONObject jsonObject, String key, String defaultValue) {
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            Util.showErrorLog(e.getMessage());
            return defaultValue;
        }
    }

    /**
     * false covers a stored false as well as a missing or non-boolean value, so callers cannot
     * tell these cases apart.
     */
    public static boolean getBooleanFromJson(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            Util.showErrorLog(e.getMessage());
            return false;
        }
    }

    /**
     * Errors such as a null key are logged and swallowed, and the object is left unchanged.
     */
    public static void putValueInJsonObject(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Util.showErrorLog(e.getMessage());
        }
    }

    /**
     * Boolean overload that handles errors the same way.
     */
    public static void putValueInJsonObject(JSONObject jsonObject, String key, boolean
            value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Util.showErrorLog(e.getMessage());
        }
    }

    /**
     * null input and malformed text both give null, so callers need only one check.
     */
    public static JSONObject getJsonObject(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            Util.showErrorLog(e.getMessage());
            return null;
        }
    }

    /**
     * Every helper ending in SharedPref shares this one file.
     */
    public static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences("RG_Push_Data", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread, and its success flag is ignored. The
     * value lands in the shared file from getSharedPref.
     */
    public static void putStringInSharedPref(Context context, String key, String value) {
        SharedPreferences sharedPreferences = getSharedPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putIntInSharedPref(Context context, String key, int value) {
        SharedPreferences sharedPreferences = getSharedPref(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Defaults to 0, so a stored 0 and a missing key read the same.
     */
    public static int getIntFromSharedPref(Context context, String key) {
        SharedPreferences sharedPreferences = Util.getSharedPref(context);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * A missing key gives null.
     */
    public static String getStringFromPref(Context context, String key) {
        SharedPreferences sharedPreferences = Util.getSharedPref(context);
        return sharedPreferences.getString(key, null);
    }

    /**
     * Creates folderName under the external storage root, then opens the file, which truncates any
     * earlier content. Unlike writeFile and writeFileInExternalStorage it reports nothing back;
     * failures are only logged.
     */
    public static void saveFileInExternalStorage(String folderName, String fileName, String data) {
        FileOutputStream outputStream = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory(), folderName);
            fileDir.mkdirs();
            File file = new File(fileDir, fileName);
            outputStream = new FileOutputStream(file);
            outputStream.write(data.getBytes());
            RGPluginsLog.d("RG_Utils_Nat: ","File Saved: " + file.getAbsolutePath());
        } catch (FileNotFoundException ex) {
            RGPluginsLog.e(ex);
        } catch (IOException e) {
            RGPluginsLog.e(e);
        }
        finally
        {
            closeStream (outputStream);
        }
    }

    /**
     * A null path throws in the File constructor and is reported as false, the same as a missing
     * file.
     */
    public static boolean isFileExists (String filePath)
    {
        try
        {
            File file = new File (filePath);
            return file.exists();
        }
        catch (Exception e)
        {
            RGPluginsLog.e(e);
            return false;
        }
    }

    /**
     * Convenience overload that takes a path string.
     */
    public static void deleteDirectory (String directoryName)
    {
        deleteDirectory(new File(directoryName));
    }

    /**
     * Deletes depth-first: each child, file or folder, goes through this same method before its
     * parent is removed. listFiles returns null for a plain file, so a file argument is simply
     * deleted. A delete that fails returns false, and that result is not reported.
     */
    public static void deleteDirectory (File directoryName)
    {
        try {
            // A folder must be empty before it can be deleted.
            File[] files = directoryName.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirectory(file);
                }
            }
            directoryName.delete();
        } catch (Exception e) {
            RGPluginsLog.e (e);
        }
    }

    /**
     * mkdir creates only the last path element; if the parent is missing, nothing is made and no
     * error is logged.
     */
    public static void createDirectory (File directoryToCreate)
    {
        try {
            String path = directoryToCreate.getPath();
            File file = new File(path);
            file.mkdir();
        } catch (Exception e) {
            RGPluginsLog.e (e);
        }
    }

    /**
     * Creates every missing folder above filePath, but not the file itself. A bare name such as
     * a.txt has no parent, so new File(null) throws and the error is logged.
     */
    public static void createParentDirectories (String filePath)
    {
        try {
            File file = new File(filePath);
            String path = file.getParent();
            file = new File(path);
            file.mkdirs();
        } catch (Exception e) {
            RGPluginsLog.e (e);
        }
    }

    /**
     * a/b/c.txt gives c.txt; a null path is logged and gives an empty string.
     */
    public static String getFileName (String path)
    {
        try {
            File file = new File(path);
            return file.getName();
        } catch (Exception e) {
            RGPluginsLog.e (e);
            return "";
        }
    }

    /**
     * The folder is created even though this method only deletes. The log line prints whether the
     * file still exists afterwards, so false there means it is gone.
     */
    public static void deleteFileFromExternalStorage(String folderName, String fileName) {
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory(), folderName);
            fileDir.mkdirs();
            File file = new File(fileDir, fileName);
            file.delete();
            RGPluginsLog.d("RG_Utils_Nat: ","Delete File: " + file.getAbsolutePath() +
                    ": " + file.exists());
        } catch (Exception e) {
            RGPluginsLog.e(e);
        }
    }

    /**
     * Replaces fileName in the app's private files: the old file is deleted, then openFileOutput
     * creates it anew.
     */
    public static void saveFileInPrivateStorage(Context context, String fileName, String data) {
        FileOutputStream outputStream = null;
        try {
            context.deleteFile(fileName);
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());
            RGPluginsLog.d("RG_Utils_Nat: ",fileName + " Saved");
            // Returning here still runs finally, which closes the stream, and skips the Not Saved
            // log below. That line is reached only after an exception.
            return;
        } catch (FileNotFoundException ex) {
            RGPluginsLog.e(ex);
        } catch (IOException e) {
            RGPluginsLog.e(e);
        }
        finally
        {
            closeStream(outputStream);
        }
        RGPluginsLog.d("RG_Utils_Nat: ",fileName + " Not Saved");
    }

    /**
     * Reads a file directly under the external storage root, unlike the overload that uses the
     * app-specific directory. isLoggerEnabled uses this overload.
     */
    public static String readFileFromExternalStorage(String fileName) {

        String responseMsg = null;
        if (isExternalStorageReadable()) {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            try
            {
                responseMsg = readDataFromInputStream(new FileInputStream(file));
            }catch (FileNotFoundException e)
            {
                RGPluginsLog.d("Cannot find file at " + file.getPath());
            }
        }
        return responseMsg;
    }

    /**
     * A read-only mount still counts as readable.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * A missing file is logged and gives null.
     */
    public static String readFileFromPrivateStorage(Context context, String fileName) {
        String responseMsg = null;
        try {
            responseMsg = readDataFromInputStream(context.openFileInput(fileName));
        } catch (FileNotFoundException ex) {
            RGPluginsLog.e(ex);
        }
        return responseMsg;
    }

    /**
     * The name is relative to the assets folder. A missing asset raises an IOException, which is
     * logged and gives null.
     */
    public static String readFileFromAsset(Context context, String fileName) {

        String responseMsg = null;
        try {
            responseMsg = Util.readDataFromInputStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            RGPluginsLog.e(e);
        }
        return responseMsg;
    }

    /**
     * File.length returns 0 for a missing file, so 0 means the file is missing, empty, or the call
     * failed.
     */
    public static long getFileLength (String filePath)
    {
        try
        {
            File file = new File(filePath);
            return file.length();
        }
        catch (Exception e)
        {
            RGPluginsLog.e(e);
            return 0;
        }
    }

    /**
     * Milliseconds since the epoch; File.lastModified gives 0 for a missing file.
     */
    public static long getLastModifiedDate (String filePath)
    {
        try
        {
            File file = new File(filePath);
            return file.lastModified();
        }
        catch (Exception e)
        {
            RGPluginsLog.e(e);
            return 0;
        }
    }

    /**
     * Reads a manifest meta-data entry for this package. Values keep their manifest type until
     * toString, so an integer entry 42 comes back as the text 42. A failed package lookup also
     * gives null.
     */
    public static String readValueFromMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName
                    (), PackageManager.GET_META_DATA);
            // A missing key, or no meta-data at all, gives null.
            Object value = ai.metaData != null ? ai.metaData.get(key) : null;
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            RGPluginsLog.e(e);
            return null;
        }
    }

    /**
     * Unlike the SharedPref helpers, these take a preference file name, so each caller picks its
     * own store. defValue is returned for a missing key.
     */
    public static String getStringFromPrefrences(Context context, String fileName, String key,
                                                 String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }

    /**
     * commit blocks until the value is written, and its result is ignored.
     */
    public static void putStringInPrefrences(Context context, String fileName, String key, String
            value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putIntInPrefrences(Context context, String fileName, String key, int value)
    {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntFromPrefrences(Context context, String fileName, String key, int defValue)
    {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    /**
     * Formats the current local time as fourteen digits, year first, so the strings sort in time
     * order. Locale.ENGLISH keeps the digits ASCII whatever the device language.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(Calendar.getInstance
                ().getTime());
    }

    /**
     * True only when an active network exists and reports connected; no active network gives
     * false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // Returns true when the string is null or empty
    public static boolean isStringValid(String value) {
        boolean isStringValid = false;
        // A string of spaces is not empty here, so it gives false.
        if (value == null || "".equals(value)) {
            isStringValid = true;
        }
        return isStringValid;
    }

    /**
     * Writes objectToSave with Java serialization into a file under the private directory that
     * getDir returns for an empty name. The object and everything it references must be
     * Serializable; otherwise the exception is logged and the file may be left empty.
     */
    public static void serializeObject(Context context, Object objectToSave,
                                       String fileName) {
        context = context.getApplicationContext();
        ObjectOutputStream writerStream = null;

        try {
            File dir = context.getDir("", Context.MODE_PRIVATE);
            File newFile = new File(dir.getAbsolutePath() + File.separator + fileName);
            // createNewFile does nothing if the file already exists; the FileOutputStream below
            // truncates it either way.
            newFile.createNewFile();
            Util.showLog("Serialize: " + newFile.getAbsolutePath());
            writerStream = new ObjectOutputStream(new FileOutputStream(newFile));
            writerStream.writeObject(objectToSave);
        } catch (Exception e) {
            Util.showErrorLog(e.getMessage());
        } finally {
            Util.closeStream(writerStream);
        }
    }

    /**
     * Reads back what serializeObject wrote under the same fileName, from the same getDir
     * directory. Any failure, such as a missing file or a class that no longer matches, is logged
     * and gives null. Callers cast the result.
     */
    public static Object deserializeObject(Context context, String fileName) {
        Object deserializeObject = null;
        context = context.getApplicationContext();
        ObjectInputStream inputStream = null;

        try {
            File dir = context.getDir("", Context.MODE_PRIVATE);
            File newFile = new File(dir.getAbsolutePath() + File.separator + fileName);
            Util.showLog("Deserialize: " + newFile.getAbsolutePath());
            inputStream = new ObjectInputStream(new FileInputStream(newFile));
            deserializeObject = inputStream.readObject();
        } catch (Exception e) {
            Util.showErrorLog(e.getMessage());
        } finally {
            Util.closeStream(inputStream);
        }
        return deserializeObject;
    }

    /**
     * Removes the file that serializeObject wrote; a missing file is left alone without logging.
     */
    public static void deleteSerializedObject (Context context, String fileName)
    {
        context = context.getApplicationContext();

        try {
            File dir = context.getDir("", Context.MODE_PRIVATE);
            File newFile = new File(dir.getAbsolutePath() + File.separator + fileName);
            if (newFile.exists())
            {
                newFile.delete();
            }
        } catch (Exception e) {
            Util.showErrorLog(e.getMessage());
        }
    }

    /**
     * Reads the whole stream as lines, using the platform default charset. readLine drops line
     * terminators and none are added back, so a, newline, b comes back as ab. After an IOException
     * the text read so far is returned. The stream is closed here, so callers must not reuse it.
     */
    public static String readDataFromInputStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // The loop body is empty: the update clause appends each line after the null check has
            // passed.
            for (String line; (line = reader.readLine()) != null; stringBuilder.append(line))
                ;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeStream(stream);
            Util.closeStream(reader);
        }
        return stringBuilder.toString();
    }

    /**
     * Takes Object so one helper serves both input and output streams. null is ignored, and an
     * output stream is flushed before it is closed. IOExceptions are printed and not rethrown, so
     * callers never learn that a close failed.
     */
    public static void closeStream(Object stream) {
        if (stream == null)
            return;
        if (stream instanceof InputStream) {
            InputStream inputStream = (InputStream) stream;
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (stream instanceof OutputStream) {
            OutputStream outputStream = (OutputStream) stream;
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (stream instanceof ZipInputStream) {
            ZipInputStream inputStream = (ZipInputStream) stream;
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * null when the key is missing or its value cannot be read as a string.
     */
    public static final String getStringValueFromJson(JSONObject jsonObject, String key) {
        String data = null;
        try {
            data = jsonObject.getString(key);
        } catch (JSONException e) {
            RGPluginsLog.e(e);
        }
        return data;
    }

    /**
     * Reads a file by absolute or relative path; a missing file gives null, an empty one an empty
     * string.
     */
    public static String readFile(String path) {
        try {
            return Util.readDataFromInputStream(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            RGPluginsLog.e(e);
            return null;
        }
    }

    /**
     * Creates missing parent folders and the file, then overwrites it; false means no append.
     * Returns false only when an exception is caught, so a flush or close that fails in finally
     * still leaves true.
     */
    public static boolean writeFile(String path, String data) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(path);
            createFile(file);
            outputStream = new FileOutputStream(path, false);
            outputStream.write(data.getBytes());
        } catch (Exception e) {
            RGPluginsLog.d("Error in Writing File at " + path);
            RGPluginsLog.e(e);
            return false;
        } finally {
            Util.closeStream(outputStream);
        }
        return true;
    }

    /**
     * String overload of createFile.
     */
    public static void createFile (String filePath)
    {
        File file = new File(filePath);
        createFile(file);
    }

    /**
     * An existing file is left untouched. Parent folders are created first because createNewFile
     * fails when they are missing. A bare relative name has no parent, and the exception that
     * follows is logged.
     */
    public static void createFile (File file)
    {
        if (file.exists())
        {
            return;
        }
        try {
            File fileDir = file.getParentFile();
            if (!fileDir.exists())
            {
                fileDir.mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {
            RGPluginsLog.e(e);
        }
    }

    /**
     * Returns true only when the path is non-empty, the file exists and File.delete succeeds. A
     * null or empty path gives false without logging.
     */
    public static boolean deleteFile(String filePath) {
        try {
            if (filePath != null && !filePath.isEmpty()) {
                File file = new File(filePath);
                if (file.exists()) {
                    RGPluginsLog.d("File Exist true, Now deleting file: " + filePath);
                    return file.delete();
                } else {
                    RGPluginsLog.d("RG_Utils_Nat: ","File " + filePath + "Does Not Exists");
                }
            }
        } catch (Exception e) {
            RGPluginsLog.d("Error in deleting file: " + filePath);
            RGPluginsLog.e(e);
        }
        return false;
    }

    /**
     * -1 is returned for a missing or non-numeric value, so it cannot be told apart from a stored
     * -1.
     */
    public static final double getDoubleValueFromJson(JSONObject jsonObject, String key) {
        double data = -1;
        try {
            data = jsonObject.getDouble(key);
        } catch (JSONException e) {
            RGPluginsLog.e(e);
        }
        return data;
    }

    /**
     * The value is read as a double, then narrowed to float, so any precision beyond float is
     * lost. It has the same -1 fallback.
     */
    public static final float getFloatValueFromJson(JSONObject jsonObject, String key) {
        double data = -1;
        try {
            data = jsonObject.getDouble(key);
        } catch (JSONException e) {
            RGPluginsLog.e(e);
        }
        return (float) data;
    }

    /**
     * Same -1 fallback as the other numeric readers.
     */
    public static final int getIntValueFromJson(JSONObject jsonObject, String key) {
        int data = -1;
        try {
            data = jsonObject.getInt(key);
        } catch (JSONException e) {
            RGPluginsLog.d("RG_Utils_Nat: ","Error In Reading String value from Key: " + key);
            RGPluginsLog.e(e);
        }
        return data;
    }

    /**
     * getFloat throws ClassCastException when the key holds another type; that is caught and
     * defValue is returned.
     */
    public static float getFloatFromPrefrences(Context context, String fileName, String key,
                                               float defValue) {
        float value = defValue;
        try {
            SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            value = preferences.getFloat(key, defValue);
        } catch (Exception e) {
            RGPluginsLog.e(e);
        }
        return value;
    }

    /**
     * commit blocks until the value is written.
     */
    public static void putFloatInPrefrences(Context context, String fileName, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Only direct children are visited, so buttons inside nested layouts get no listener. Button
     * subclasses such as CheckBox match too.
     */
    public static void setClickListener(View.OnClickListener listener, ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = viewGroup.getChildAt(i);
            if (v instanceof Button) {
                final Button button = (Button) v;
                button.setOnClickListener(listener);
            }
        }
    }

    /**
     * Extracts every entry of inputFile under destPath, using a buffer of BUFFER_SIZE bytes, which
     * must be positive. Returns false at the first IOException and leaves entries already written
     * on disk; returns true once the archive is exhausted.
     */
    public static boolean extractZipFile(String inputFile, String destPath, final int BUFFER_SIZE) {
        ZipInputStream zipInputStream = null;
        try {
            File destDirectory = new File(destPath);
            if (!destDirectory.exists())
                createDirectory(destDirectory);
            zipInputStream = new ZipInputStream(new FileInputStream(inputFile));
            ZipEntry entry = zipInputStream.getNextEntry();
            File extractionRoot = new File(destPath + File.separator);

            while (entry != null) {
                String filePath = destPath + File.separator + entry.getName();
                // An entry name such as ../x resolves outside the destination. Throwing here stops
                // extraction, and the catch below turns it into a false result.
                if (!isInsideDirectory(extractionRoot, new File(filePath))) {
                    throw new IOException("Zip entry outside destination: " + entry.getName());
                }
                if (!entry.isDirectory()) {
                    extractFileFromZipFile(zipInputStream, filePath, BUFFER_SIZE);
                } else {
                    File dir = new File(filePath);
                    // mkdir makes one level only. If the entry's parent is missing, this folder is
                    // not made here, though a later file entry inside it still creates it through
                    // mkdirs.
                    dir.mkdir();
                }
                // closeEntry skips any unread bytes, so getNextEntry starts at the next entry
                // header.
                zipInputStream.closeEntry();
                entry = zipInputStream.getNextEntry();
            }
        } catch (IOException ioe) {
            RGPluginsLog.d("Error in Zip File Extraction");
            RGPluginsLog.e(ioe);
            return false;
        } finally {
            Util.closeStream(zipInputStream);
        }
        RGPluginsLog.d("RG_AssetBundle_Nat: ","Zip File Extracted");
        return true;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The trailing separator stops
     * a sibling that shares a prefix from matching: with root /out/, /outside/x fails while /out/a
     * passes. The second test accepts the root itself.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        String path = file.getCanonicalPath();
        return path.startsWith(base) || (path + File.separator).equals(base);
    }

    /**
     * Copies only the current entry: read returns -1 at the end of that entry, not at the end of
     * the archive. The file and its parent folders are created if missing, then the file is
     * overwritten.
     */
    private static void extractFileFromZipFile(ZipInputStream zipInputStream, String
            filePath, final int BUFFER_SIZE) throws IOException {
        BufferedOutputStream outputStream = null;
        try {
            File writeFile = new File(filePath);
            if (!writeFile.exists()) {
                File fileDir = writeFile.getParentFile();
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                writeFile.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(filePath, false));
            int count;
            byte data[] = new byte[BUFFER_SIZE];
            while ((count = zipInputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                outputStream.write(data, 0, count);
            }
            // Writes out the buffer here, where a failure is still caught; closeStream ignores it.
            outputStream.flush();
        } catch (Exception e) {
            RGPluginsLog.e(e);
            // extractZipFile then reports the failure.
            throw new IOException(e);
        } finally {
            Util.closeStream(outputStream);
        }
    }

    /**
     * Matches by fully qualified class name against the running services. On newer platform levels
     * getRunningServices reports only the caller's own services, so there the check covers only
     * this app's services.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * From Jelly Bean MR1 on, getRealSize gives the full display including system bars. Older
     * platforms use getWidth, which excludes them, so the same screen can report different widths
     * across versions.
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth (Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
            screenWidth = point.x;
        } else {
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    /**
     * Height counterpart with the same version split; both values follow the current orientation.
     */
    @SuppressLint("NewApi")
    public static int getScreenHeight (Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenHeight;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
            screenHeight = point.y;
        } else {
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }

    /**
     * Any int, negatives included, drawn from the shared Random.
     */
    public static int getRandomInt() {
        return random.nextInt();
    }

    // BASIC UTILITY FUNCTION FOR SHOWING LOGS AS NOT IMPORTANT EVEN IF RELEASE BUILD IS ON
    public static void showLog(String msg) {
        // The tag is also prefixed to the message text.
        Log.d("RG_Utils_Nat: ", "RG_Utils_Nat: " + msg);
    }

    /**
     * Error-level counterpart with the same fixed tag.
     */
    public static void showErrorLog(String msg) {
        Log.e("RG_Utils_Nat: ", "RG_Utils_Nat: " + msg);
    }

    /**
     * The tag is prepended with no separator: tag A and message b log Ab.
     */
    public static void showLog(String tag, String msg) {
        Log.d(tag, tag + msg);
    }

    /**
     * Same layout as the two-argument showLog, at error level.
     */
    public static void showErrorLog(String tag, String msg) {
        Log.e(tag, tag + msg);
    }

}
