/*
 * Static Android helpers that turn timestamp strings into short display dates and make text views
 * act as links. Dates are parsed with the ISO-style pattern and rewritten as day, abbreviated
 * month and year in US English, using formatters shared across calls. The link helpers attach a
 * click listener that reads the view's text at click time, so later text changes are used; each
 * call replaces the view's earlier listener.
 */
package ae.gov.oblavex.app.developers.lib.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DisplayHelper {
    private static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final DateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
    private static final DateFormat arabicDateFormat = new SimpleDateFormat("dd-MMM-yyyy", new Locale("ar", "AE"));


    /**
     * Returns the English display form, such as a two-digit day, a three-letter month and a
     * four-digit year joined by hyphens.
     */
    public static String formatDate(String date) {
        return parseAndFormat(date, false);
    }

    /**
     * A string that fails to parse has its stack trace printed and yields an empty string instead
     * of an exception.
     */
    private static String parseAndFormat(String date, boolean isArabic) {
        String result = "";
        try {
            Date from = isoDateFormat.parse(date);
            result = displayDateFormat.format(from);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void linkToWebsite(final Context context, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = textView.getText().toString().trim();
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            }
        });
    }

    public static void linkToDialer(final Context context, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + textView.getText().toString().trim()));
                context.startActivity(dialIntent);
            }
        });
    }
}
