package ae.evdevio.android.framework.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.android.framework.utils.DialogUtils;

import java.io.File;

/**
 * Utility class for opening files using external applications and managing local storage directories.
 */

public final class FileOpener {
    /**
     * Attempts to open a file from a local path using an appropriate external application.
     * Prompts the user to install a reader if no application is found for the file type.
     *
     * @param context   The application context
     * @param localPath The absolute path to the local file
     */

    public static void openFile(Context context, String localPath) {
        // Opens the file with ACTION_VIEW. If no app handles its type, the user is offered a store
        // search for the extension.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(new File(localPath));
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(localPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The extension is lowercased only for the MIME lookup. An unknown extension gives a
            // null type, and an empty path gives "".
            String extension = TextUtils.isEmpty(localPath) ? "" : MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(localPath.toLowerCase()));
            intent.setDataAndType(uri, extension);
            // Required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // Not lowercased here. It is shown in the message and used as the store search term.
            final String extension = getFileExtension(localPath);
            DialogUtils.showDialog(
                    context,
                    String.format(
                            context.getString(FrameworkResources.StringIds.no_reader_found_for_file),
                            extension
                    ),
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The market: scheme opens a store app. If none is installed, the
                                // web search page is opened instead.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://search?q=" + extension)));
                            } catch (ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/search?c=apps&q="
                                                + extension)));
                            }
                        }
                    }
            );
        }
    }

    /**
     * Deletes the contents of a directory, leaving the directory itself.
     *
     * @param fileOrDirectory The directory to clear
     */
    public static void clearDirectory(File fileOrDirectory) {
        // A missing path or a plain file is left alone. The directory itself is always kept.
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list())
                deleteRecursively(new File(fileOrDirectory.getPath(), child));
        }
    }

    public static void clearDirectory(String filePath) {
        clearDirectory(new File(filePath));
    }

    /**
     * Handles cases where file extension might contain additional query parameters or URL encoding.
     */
    private static String getFileExtension(String path) {
        // With no dot, the whole path is returned. "doc.pdf?x=1" gives "pdf", and "a.pdf%20b"
        // gives "pdf".
        String extension = path.substring(path.lastIndexOf(".") + 1);
        if (extension.contains("?")) {
            extension = extension.substring(0, extension.indexOf("?"));
        }
        if (extension.contains("%")) {
            extension = extension.substring(0, extension.indexOf("%"));
        }
        return extension;
    }

    public static void deleteRecursively(File fileOrDirectory) {
        // Entries that are not writable are skipped together with their contents. The delete
        // result is ignored, so a directory whose children remain stays too.
        if (fileOrDirectory.exists() && fileOrDirectory.canWrite()) {
            if (fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list())
                    deleteRecursively(new File(fileOrDirectory.getPath(), child));
            }
            fileOrDirectory.delete();
        }
    }
}
