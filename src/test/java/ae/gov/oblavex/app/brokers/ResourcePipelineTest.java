package ae.gov.oblavex.app.brokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ae.evdevio.android.appversion.AppVersionIds;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void pinnedIdsKeepTheNumbersTheCodeHolds() {
        // AppVersionIds holds these numbers in its own code. If the app's R values drifted, its
        // lookups would hit other resources.
        assertEquals(AppVersionIds.ViewIds.txt_version, R.id.txt_version);
        assertEquals(AppVersionIds.StringIds.vc_base_url, R.string.vc_base_url);
        assertEquals(AppVersionIds.BoolIds.fw_skip_version_check, R.bool.fw_skip_version_check);
    }

    @Test
    public void layoutInflatesFromTheAppsResources() {
        // A null root inflates the tree without a parent; only the views it holds are checked.
        View splash = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_splash, null);
        assertTrue(splash.findViewById(AppVersionIds.ViewIds.txt_version) instanceof TextView);
        // The library's string id must resolve, through the app's resources, to this app's id.
        assertEquals("ae.gov.oblavex.app.brokers",
                RuntimeEnvironment.getApplication().getString(AppVersionIds.StringIds.vc_applicationId));
    }
}
