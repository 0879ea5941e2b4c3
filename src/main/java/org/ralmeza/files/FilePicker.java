/*
 * Turns content and file URIs from a system picker into absolute File objects, and runs that
 * picker for a hosting activity. The static path is uriToFile → getDataColumnPath (when a provider
 * row must be queried) → pathToFile, which can also require the result to be readable. The
 * instance side is stateful: startPicker opens an ACTION_GET_CONTENT chooser, marks it open and
 * remembers requireReadable. The activity must then forward its onActivityResult here, which
 * converts the returned URI or clip items and keeps them for getSelectedFiles. A URI that can't be
 * resolved becomes a null entry, which getSelectedFiles drops by default.
 */
package org.ralmeza.files;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * FilePicker 允許你選擇一些檔案和目錄。 使用上和一般的 Activity 有所不同。
 */
@SuppressLint("NewApi")
public class FilePicker {

    /**
     * 由 {@link Uri} 轉換成 {@link File}。
     *
     * @param context         要轉換物的 context。
     * @param uri             要轉換的 {@link Uri}。
     * @param requireReadable 檢查目標是否可讀。
     * @return 轉換而成的 {@link File}。
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static File uriToFile(final Context context, final Uri uri, boolean requireReadable) {
        // A null uri skips every branch and ends at the final return null.
        if (uri != null) {
            // Document URIs are resolved by their provider authority; any other URI is resolved by
            // its scheme in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                // DocumentProvider
                final String authority = uri.getAuthority();
                // External storage ids have the form "volume:relative/path". "primary" maps under
                // the external storage directory, for example "primary:Music/a.mp3" becomes
                // <external dir>/Music/a.mp3.
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // ExternalStorageProvider
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    final String type = split[0];

                    if ("primary".equals(type)) {
                        return pathToFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1], requireReadable);
                    } else {
                        // Any other volume is mapped under /storage, for example
                        // "1234-ABCD:DCIM/x.jpg" becomes /storage/1234-ABCD/DCIM/x.jpg.
                        return pathToFile("/storage/" + type + "/" + split[1], requireReadable);
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // DownloadsProvider
                    final String id = DocumentsContract.getDocumentId(uri);
                    // A raw document id holds the file's path. Any other id that is not numeric
                    // can't be resolved here.
                    if (id.startsWith("raw:")) {
                        return pathToFile(id.substring(4), requireReadable);
                    } else if (!id.matches("\\d+")) {
                        return null;
                    }
                    // Only digit-only ids reach this line, so parseLong gets a plain number. That
                    // number becomes a row of the public downloads URI, and the row's data column
                    // gives the path.
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));

                    return pathToFile(getDataColumnPath(context, contentUri), requireReadable);
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // MediaProvider
                    final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    // Media ids look like "image:42", with the media type before the colon and the
                    // row id after it.
                    final String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        // A media type other than image, video or audio can't be mapped to a
                        // MediaStore table.
                        return null;
                    }

                    // For example, "video:7" queries row 7 of the external video table and uses
                    // that row's data column as the path.
                    return pathToFile(getDataColumnPath(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]))), requireReadable);
                }
            } else {
                // Only content and file schemes give a path. Any other scheme leaves path null, so
                // pathToFile returns null.
                final String scheme = uri.getScheme();
                String path = null;
                if ("content".equals(scheme)) {
                    path = getDataColumnPath(context, uri);
                } else if ("file".equals(scheme)) {
                    path = uri.getPath();
                }
                return pathToFile(path, requireReadable);
            }
        }
        // Reached for a null uri and for document URIs whose authority matches none of the three
        // providers.
        return null;
    }

    /**
     * 由路徑字串轉換成 File。
     *
     * @param path            路徑字串。
     * @param requireReadable 檢查目標是不是可讀的。
     * @return 轉換過後的 {@link File}。
     */
    public static File pathToFile(String path, boolean requireReadable) {
        // Returns null for a null path, for a file that stays unreadable when readability is
        // required, or when any step throws.
        File result = null;
        if (path != null) {
            try {
                File file = new File(path);

                if (requireReadable) {
                    // Tries to turn on read permission before checking it. If the file still can't
                    // be read, null is returned.
                    file.setReadable(true);
                    if (!file.canRead()) {
                        return null;
                    }
                }
                // A relative path is resolved against the process working directory.
                result = file.getAbsoluteFile();
            } catch (Exception e) {
                // The exception is printed and result stays null.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 由 Content URI 轉換成路徑字串。
     *
     * @param context       要轉換物的 context。
     * @param contentUri    要轉換的 Content URI。
     * @return 轉換過後的路徑字串，無法取得時為 <code>null</code>。
     */
    public static String getDataColumnPath(Context context, Uri contentUri) {
        Cursor cursor = null;
        // Only the DATA column is requested, and only the first row's value is used.
        String column = MediaStore.MediaColumns.DATA;
        String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            // A null cursor or an empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 由 {@link Uri}[] 轉換成 {@link File}[]。
     *
     * @param context         要轉換物的 context。
     * @param uris            要轉換的 {@link Uri}[]。
     * @param requireReadable 檢查目標是否可讀。
     * @return 轉換成的 {@link File}[]。
     */
    public static File[] urisToFiles(final Context context, Uri[] uris, boolean requireReadable) {
        // Null input gives null output. Otherwise the output has the same length and order as
        // uris, with null wherever a URI could not be resolved.
        File[] files = null;
        if (uris != null) {
            files = new File[uris.length];
            for (int i = 0, length = uris.length; i < length; i++) {
                Uri uri = uris[i];
                files[i] = uriToFile(context, uri, requireReadable);
            }
        }
        return files;
    }

    /**
     * Supplies the package manager, starts the chooser, and serves as the context for URI
     * resolution.
     */
    private final Activity activity;

    /**
     * Set by startPicker and cleared by onActivityResult, so a second picker can't open while one
     * is pending.
     */
    private boolean pickerOpen = false;

    /**
     * Captured when the picker opens and applied later, when its result is converted.
     */
    private boolean requireReadable;

    /**
     * Replaced only by a successful result. A cancelled or empty result leaves an earlier pick's
     * files in place. It is null only before the first successful pick.
     */
    private File[] selectedFiles;

    /**
     * 由 Activity 建構此類別。
     *
     * @param activity 建構此類別的 Activity。
     */
    public FilePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 使當 Activity 呼叫 onActivityResult 後，可呼叫此方法擷取檔案選擇器的資料。
     *
     * @param requestCode 請求碼。目前只會使用一個定義的請求碼。
     * @param resultCode  結果碼。表示檔案選擇器返回的結果。
     * @param data        選擇的資料。牽涉到選擇的檔案。
     * @return 是否有取得檔案資料。如果返回為 <code>true</code>，可以進一步使用 {@link #getSelectedFiles} 來取得檔案。
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored and returns false without touching the state.
        if (requestCode == 9973) {
            // Cleared for every result code, including a cancel, so the picker can be opened
            // again.
            pickerOpen = false;

            if (resultCode == Activity.RESULT_OK) {
                // A single selection comes back in getData. A multiple selection comes back as
                // ClipData, which exists from Jelly Bean on.
                Uri result = data.getData();
                if (result != null) {
                    selectedFiles = urisToFiles(activity, new Uri[]{result}, requireReadable);
                    return true;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    final ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        int clipSize = clipData.getItemCount();
                        // A clip with no items counts as no result.
                        if (clipSize > 0) {
                            Uri[] uris = new Uri[clipSize];
                            for (int j = 0; j < clipSize; ++j) {
                                final ClipData.Item selectedItem = clipData.getItemAt(j);
                                uris[j] = selectedItem.getUri();
                            }
                            selectedFiles = urisToFiles(activity, uris, requireReadable);
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 開啟檔案選擇器。
     *
     * @param mimeType        要選擇的檔案類型。
     * @param chooserTitle    選擇器的介面名稱。
     * @param multiple        檔案是否可多選。
     * @param requireReadable 檔案必須可讀。
     * @return 是否成功開啟選擇器。
     */
    public boolean startPicker(String mimeType, String chooserTitle, boolean multiple, boolean requireReadable) {
        // The flag is set before the handler check so that a repeated call is rejected at once. It
        // is reset below if no handler exists.
        if (mimeType == null || pickerOpen) {
            return false;
        } else {
            pickerOpen = true;
        }

        final PackageManager packageManager = activity.getPackageManager();
        Intent checkExist = new Intent(Intent.ACTION_GET_CONTENT);
        checkExist.setType(mimeType);
        // The chooser is shown only when at least one activity can handle ACTION_GET_CONTENT for
        // this MIME type.
        if (packageManager.queryIntentActivities(checkExist, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            // Stored only when the picker actually opens, so a rejected call leaves the previous
            // setting unchanged.
            this.requireReadable = requireReadable;

            Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType(mimeType);
            chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            chooseFile.putExtra(Intent.EXTRA_LOCAL_ONLY, true); // 顯示本地檔案
            Intent intent = Intent.createChooser(chooseFile, chooserTitle);

            // onActivityResult recognises the result by this same request code.
            activity.startActivityForResult(intent, 9973);
            return true;
        } else {
            // 沒有可處理的選擇器，選擇器並未開啟
            pickerOpen = false;
            return false;
        }
    }

    /**
     * 取得選擇的檔案。
     *
     * @return 檔案。如果取消選擇，會返回 {@link File}[0]。
     */
    public File[] getSelectedFiles() {
        // Nulls are dropped by default, so the array holds only resolved files.
        return getSelectedFiles(true);
    }

    /**
     * 取得選擇的檔案。
     *
     * @param stripNull 是否刪除檔案中 <code>null</code> 的值。
     * @return 檔案。如果取消選擇，會返回 {@link File}[0]。
     */
    public File[] getSelectedFiles(boolean stripNull) {
        // No successful pick yet gives an empty array, never null.
        if (selectedFiles == null) {
            return new File[0];
        } else {
            ArrayList<File> files = new ArrayList<>();
            for (File file : selectedFiles) {
                // With stripNull false, null entries stay, so each position still matches the
                // picked URI at that index. For example, [a, null, b] becomes [a, b] only when
                // nulls are stripped.
                if (stripNull && file == null) {
                    continue;
                }

                files.add(file);
            }
            File[] filesArray = new File[files.size()];
            files.toArray(filesArray);
            return filesArray;
        }
    }
}
