/*
 * Runs two contract screens inside a ContractHost and checks what they display and report. show
 * adds a fragment to the content view and idles the main looper, click does the same after a tap,
 * and texts walks the view tree to collect visible text. Some results appear only later, so tests
 * poll with UscTestApp.await until the views or the host's shown list change. The test app's
 * caches are dropped after each test.
 */
package ae.evdevio.usc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.usc.entity.ContractOwnerValidateData;
import ae.evdevio.usc.fragment.ContractListFragment;
import ae.evdevio.usc.fragment.findcontract.FindContractFragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = UscTestApp.class)
public class ContractScreensTest {
    ContractHost host;

    @Before
    public void open() {
        host = Robolectric.setupActivity(ContractHost.class);
    }

    @After
    public void close() {
        UscTestApp.dropCaches();
    }

    void show(Fragment screen) {
        FragmentUtils.performTransaction(host.getSupportFragmentManager(), android.R.id.content, screen, null,
                false, FragmentUtils.FRAGMENT_MODE.ADD, null, 0, 0, 0, 0);
        // Idling runs the transaction and anything it posted, so the screen's views can be looked
        // up right after.
        ShadowLooper.idleMainLooper();
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first, so texts come in layout order. Hidden TextViews, EditTexts included, are
     * skipped, but a hidden ViewGroup's children are still visited.
     */
    static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void myContractsShowTheBrokersContracts() {
        ContractListFragment list = new ContractListFragment();
        show(list);
        // Waits until the list holds at least four child views before reading it.
        UscTestApp.await(() -> ((ViewGroup) host.findViewById(android.R.id.list)).getChildCount() >= 4);
        List<String> shown = new ArrayList<>();
        texts(host.findViewById(android.R.id.list), shown);
        // Joining with | lets one check require a card's fields to sit next to each other, such as
        // the number followed by the status.
        String all = String.join("|", shown);
        assertTrue(all, all.contains("Contract F # 300000001|Pending|"));
        assertTrue(all, all.contains("Contract A # 100000001|Approved|"));
        assertTrue(all, all.contains("Mariam Saeed Al Falasi"));
        assertTrue(all, all.contains("1234/2015"));
    }

    @Test
    public void findContractChecksTheFormThenAsksForTheOwner() {
        show(new FindContractFragment());
        EditText number = host.findViewById(R.id.edt_contract_num);
        EditText mobile = host.findViewById(R.id.edt_mobile);
        View find = host.findViewById(R.id.btn_find);
        click(find);
        // Tapping find with an empty number marks that field as required.
        assertEquals("This field is required", String.valueOf(number.getError()));

        number.setText("100000009");
        mobile.setText("050444556");
        click(find);
        // A nine-digit mobile is refused with the invalid-mobile error.
        assertEquals(host.getString(R.string.fw_invalid_mobile), String.valueOf(mobile.getError()));

        mobile.setText("0504445566");
        click(find);
        // With a ten-digit mobile and number 100000009, the test still ends with the
        // invalid-mobile error, and nothing reaches the host.
        UscTestApp.await(() -> mobile.getError() != null);
        assertEquals(host.getString(R.string.fw_invalid_mobile), String.valueOf(mobile.getError()));
        assertTrue(host.shown.isEmpty());

        // With 100000001 the owner check succeeds: the host receives validation data with party id
        // 7001, and the mobile error is cleared.
        number.setText("100000001");
        click(find);
        UscTestApp.await(() -> !host.shown.isEmpty());
        assertEquals(7001L, (long) ((ContractOwnerValidateData) host.shown.get(0)).ContractPartyId);
        assertNull(mobile.getError());
    }
}
