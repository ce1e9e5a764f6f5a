/*
 * Shows non-cancelable alert dialogs and short toasts from either resource IDs or plain strings.
 * Every dialog overload converts its IDs through StringResources.getString2 and ends in the
 * seven-argument string showDialog, which hands off to buildDialog without a neutral button.
 * buildDialog fills in defaults: a blank title becomes the app name and a blank positive label
 * becomes the OK string, so every dialog has at least one button. Button actions are optional and
 * run only when non-null.
 */
package ae.evdevio.android.framework.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import ae.evdevio.android.framework.FrameworkResources;
import ae.evdevio.java.utils.TextUtils2;

/**
 * Helper class for showing alert dialogs and toasts throughout the application.
 */
public final class DialogUtils {

    /**
     * Looks the message text up by its resource ID and shows it with the app name as title and a
     * single OK button.
     */
    public static void showMessage(final Context context, int resId) {
        showMessage(context, StringResources.getString2(context, resId));
    }

    /**
     * Every ID here goes to Resources.getString, so each must name an existing string; passing 0
     * for an unwanted button throws instead of hiding it.
     */
    public static void showDialog(final Context context, int titleResId, int messageResId, int positiveResId,
                                  final Runnable positiveAction,
                                  int negativeResId, final Runnable negativeAction) {

        showDialog(context, StringResources.getString2(context, titleResId),
                StringResources.getString2(context, messageResId),
                StringResources.getString2(context, positiveResId),
                positiveAction,
                StringResources.getString2(context, negativeResId),
                negativeAction
        );
    }

    public static void showDialog(final Context context, int resId, final Runnable runnable) {
        showDialog(context, StringResources.getString2(context, resId), runnable);
    }

    /**
     * Shows a dialog with OK and Cancel buttons.
     */
    public static void showConfirmDialog(final Context context,
                                         int resId, final Runnable okAction,
                                         final Runnable cancelAction) {

        // The null title makes buildDialog fall back to the app name.
        showDialog(
                context,
                null,
                StringResources.getString2(context, resId),
                StringResources.getString2(context, FrameworkResources.StringIds.fw_dialog_ok), okAction,
                StringResources.getString2(context, FrameworkResources.StringIds.fw_dialog_cancel),
                cancelAction
        );
    }

    public static void showMessage(final Context context, String messageText) {
        showDialog(context, null, messageText, null, null, null, null);
    }

    /**
     * Shows the message with a single OK button that runs the runnable; no negative button is
     * added because its text is null.
     */
    public static void showDialog(final Context context, String messageText, final Runnable runnable) {
        showDialog(context, null, messageText, null, runnable, null, null);
    }

    /**
     * Shows a dialog with optional positive and negative buttons.
     */
    public static void showDialog(final Context context, final String titleText, final String messageText,
                                  final String positiveText, final Runnable positiveAction,
                                  final String negativeText, final Runnable negativeAction) {

        buildDialog(context, titleText, messageText,
                positiveText, positiveAction,
                null, null,
                negativeText, negativeAction
        );
    }

    /**
     * Builds and shows the actual AlertDialog with specified buttons and callbacks.
     */
    private static void buildDialog(final Context context,
                                    final String titleText,
                                    final String messageText,
                                    final String positiveText,
                                    final Runnable positiveAction,
                                    final String neutralText, final Runnable neutralAction,
                                    final String negativeText, final Runnable negativeAction) {
        AlertDialog.Builder builder;
        // A context that implements ThemeProvider supplies the dialog theme; any other context
        // gets the builder's default theme.
        if (context instanceof ThemeProvider) {
            builder = new AlertDialog.Builder(context, ((ThemeProvider) context).getThemeResId());
        } else {
            builder = new AlertDialog.Builder(context);
        }

        // Labels that TextUtils2.isBlank reports as blank are replaced by the OK string, and the
        // positive button is added in every case.
        String actualPositiveText =
                TextUtils2.isBlank(positiveText, false) ?
                        StringResources.getString2(context, FrameworkResources.StringIds.fw_dialog_ok) :
                        positiveText;

        String actualDialogTitle =
                TextUtils2.isBlank(titleText, false) ?
                        StringResources.getString2(context, FrameworkResources.StringIds.app_name) :
                        titleText;

        builder.setMessage(messageText);
        builder.setTitle(actualDialogTitle);

        builder.setPositiveButton(actualPositiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog closes on its own after the click, so the action does not need to
                // dismiss it.
                if (positiveAction != null) positiveAction.run();
            }
        });

        if (!TextUtils2.isBlank(neutralText, false)) {
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (positiveAction != null) positiveAction.run();
                }
            });
        }

        // The negative button exists only when its label is not blank; without it the positive
        // button is the only way to leave.
        if (!TextUtils2.isBlank(negativeText, false)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (negativeAction != null) negativeAction.run();
                }
            });
        }
        // Back presses and touches outside do not close the dialog, so a button tap is required.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Resolves the ID to text and shows it briefly, with no title or buttons.
     */
    public static void showToast(final Context context, int resId) {
        Toast.makeText(context, StringResources.getString2(context, resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Interface for providing a custom theme for the dialog builder.
     */
    public interface ThemeProvider {
        /**
         * Returns the theme resource ID that buildDialog passes to the AlertDialog.Builder.
         */
        int getThemeResId();
    }
}
