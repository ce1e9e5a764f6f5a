package ae.gov.oblavex.app.developers.lib.activities;

/**
 * The contact-us screen that the app's side menu opens: the library's {@link DashboardActivity},
 * which shows the contact fragment.
 */
public class ContactUsActivity extends DashboardActivity {
}
