/*
 * Drives the Brokers app's contract and request flows end to end, tapping, typing and choosing in
 * real views as a user would, then reading receipt numbers and list texts. Each step goes through
 * the shared AppScreens helper, whose settle returns the activity now on top; the helpers below
 * pass that activity on so the next step works on the right screen. Most tests sign in with
 * BrokersAppTest.savedUser before launching; the sell-request test starts signed out. The edit
 * helper only works while a NewContractActivity is current, and loggedOut clears the session's
 * user after each test.
 */
package ae.gov.oblavex.app.brokers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractFinanceBlock;
import ae.evdevio.usc.fragment.contractblocks.ContractInfoFragment;
import ae.evdevio.usc.fragment.contractblocks.DocumentsBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.OwnersBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PaymentPlanBlock;
import ae.evdevio.usc.fragment.contractblocks.PropertyFinancialBlock;
import ae.evdevio.usc.fragment.contractblocks.TenancyBlock;
import ae.gov.oblavex.app.brokers.activities.contract.NewContractActivity;
import ae.gov.oblavex.app.brokers.activities.contract.SubmitResultActivity;
import ae.gov.oblavex.app.brokers.api.ApiUtil;
import ae.gov.oblavex.app.brokers.entity.request.GenerateTokenRequest;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The contracts screens as the Brokers app opens them, against the registry's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {
    /**
     * One helper per test, since JUnit builds a new test instance for every test method; it keeps
     * the screens started and, in outside, the intents the app sent elsewhere.
     */
    final AppScreens screens = new AppScreens();

    @After
    public void loggedOut() {
        // The session manager is a singleton that outlives each test, so a user left here would
        // leak into the next test, for example the sell-request test that must begin signed out.
        UserSessionManager.getInstance().user = null;
    }

    @Test
    public void newContractAIsSubmittedThenListedInMyContracts() throws Exception {
        BrokersAppTest.savedUser();
        screens.launch();
        screens.tap(R.id.mnu_new_contract_a);
        // Choosing the person option opens the certificate picker, which settle hands back so the
        // fields below are typed into it.
        Activity picker = tapInDialog(R.id.opt_person);
        type(picker, R.id.kv_cert_number, "1234");
        choose(picker, R.id.kv_cert_year, "2015");
        choose(picker, R.id.kv_prop_type, "Unit");
        type(picker, R.id.kv_owner_name, "Mariam Saeed Al Falasi");
        choose(picker, R.id.kv_prsn_id_type, "Emirates ID Number");
        type(picker, R.id.edt_eid, "784197576543212");
        // Validating leads to the new contract screen, where the blocks are confirmed and edited
        // through screens.current().
        screens.tap(R.id.btn_validate);
        confirmOwnersAndNoTenancyContract();
        Activity finance = edit(PropertyFinancialBlock.class);
        type(finance, R.id.kv_org_price, "1500000");
        type(finance, R.id.kv_listed_price, "1900000");
        type(finance, R.id.kv_service_charge, "15000");
        screens.tap(R.id.btn_save);
        // The saved original price is shown formatted, so 1500000 reads back as "1,500,000 AED".
        assertTrue(screens.texts().contains("1,500,000 AED"));
        type(edit(ContractInfoFragment.class), R.id.kv_commission, "38000");
        screens.tap(R.id.btn_save);
        // a title deed copy, picked as a PDF file from the phone's files
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity documents = edit(DocumentsBlockFragment.class);
        screens.tap(R.id.btn_add);
        ((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, 2, 2);
        screens.settle();
        File pdf = new File(documents.getCacheDir(), "deed.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        // The last intent sent outside is answered with RESULT_OK and the file's Uri, which lands
        // in the documents activity's result handling as a real pick would.
        shadowOf(documents).receiveResult(screens.outside.get(screens.outside.size() - 1), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        // The picked file brings up a title editor, which settle returns so the title is typed
        // there before uploading.
        type(screens.settle(), R.id.edt_title, "Title deed copy");
        screens.tap(R.id.btn_upload);
        screens.tap(R.id.btn_submit);
        tapInDialog(R.id.btn_agree);

        TextView receipt = (TextView) screens.find(SubmitResultActivity.class).findViewById(R.id.txt_rcpt_number);
        // Stripping the prefix leaves only the number, e.g. "Contract number: 123" becomes "123";
        // the digits check fails, showing the text, if the prefix or format changes.
        String number = receipt.getText().toString().replace("Contract number: ", "");
        assertTrue(number, number.matches("\\d+"));
        screens.back();
        screens.tap(R.id.mnu_my_contracts);
        // A list row joins kind, number and status with a newline, e.g. "Contract A #
        // 123\nPending".
        assertTrue(screens.texts(), screens.texts().contains("Contract A # " + number + "\nPending"));
    }

    @Test
    public void newSellRequestIsConfirmedByItsTextedCodeThenPending() {
        // This flow runs without a signed-in user; the user is only restored further down to see
        // pending requests.
        screens.launch();
        screens.tap(R.id.btn_req);
        // The request button opens a popup window rather than a dialog, so its sale button is
        // found in the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_req_sale).performClick();
        Activity request = screens.settle();
        type(request, R.id.kv_name_en, "Khalid Hassan");
        type(request, R.id.kv_mobile, "0509876543");
        type(request, R.id.kv_notes, "Two bedroom in Marina");
        screens.tap(R.id.btn_submit);
        // the stand-in texts the code; a resend's answer shows it
        String code = JsonUtils.gson.toJsonTree(ApiUtil.createBrokerApi().generateToken(new GenerateTokenRequest("0509876543"))
                .getResponse()).getAsJsonObject().get("Value").getAsString();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edt_token)).setText(code);
        tapInDialog(R.id.btn_agree);

        TextView receipt = (TextView) screens.find(SubmitResultActivity.class).findViewById(R.id.txt_rcpt_number);
        String number = receipt.getText().toString().replace("Request number: ", "");
        assertTrue(number, number.matches("\\d+"));
        // Signing in and launching again opens the menu that lists pending requests, where the new
        // number must appear.
        BrokersAppTest.savedUser();
        screens.launch();
        screens.tap(R.id.mnu_pending_req);
        assertTrue(screens.texts(), screens.texts().contains(number));
    }

    @Test
    public void contractFFromContractADetailsWithItsDepositPaidByChequeIsSubmitted() {
        BrokersAppTest.savedUser();
        screens.launch();
        screens.tap(R.id.mnu_my_contracts);
        // tapText needs the exact shown text, so these contract numbers must exist in the data the
        // app loads.
        tapText("Contract A # 100000001");
        screens.tap(R.id.btn_create_f);
        screens.tap(R.id.select_b);
        tapText("Contract B # 200000001");
        edit(TenancyBlock.class);
        screens.tap(R.id.chk_no_contract);
        screens.tap(R.id.btn_save);
        Activity finance = edit(ContractFinanceBlock.class);
        type(finance, R.id.kv_sell_price, "2000000");
        // The down payment equals the selling price, which the payment plan block below then takes
        // as its deposit.
        type(finance, R.id.kv_down_payment, "2000000");
        tapText("Mariam Saeed Al Falasi");
        tapText("Return");
        screens.tap(R.id.btn_save);
        // the down payment is the payment plan's deposit, paid by cheque
        Activity plan = edit(PaymentPlanBlock.class);
        type(plan, R.id.kv_cheque_number, "000123");
        choose(plan, R.id.kv_bank, "Mashreq");
        // Index 0 of the compound drawables is the start-side one; a null there means the icon
        // moved or vanished.
        assertNotNull("the date's icon stands at its start", ((TextView) plan.findViewById(R.id.date_value)).getCompoundDrawables()[0]);
        screens.tap(R.id.fw_picker);
        // android.R.id.button1 is the dialog's positive button, accepting the date picked.
        tapInDialog(android.R.id.button1);
        screens.tap(R.id.btn_save);
        screens.tap(R.id.btn_submit);
        tapInDialog(R.id.btn_agree);

        TextView receipt = (TextView) screens.find(SubmitResultActivity.class).findViewById(R.id.txt_rcpt_number);
        assertTrue(receipt.getText().toString(), receipt.getText().toString().matches("Contract number: \\d+"));
    }

    @Test
    public void contractAEditedThenCancelledWaitsForTheCancellation() {
        BrokersAppTest.savedUser();
        screens.launch();
        screens.tap(R.id.mnu_my_contracts);
        tapText("Contract A # 100000004");
        tapText("Edit Contract");
        confirmOwnersAndNoTenancyContract();
        screens.tap(R.id.btn_submit);
        tapInDialog(R.id.btn_agree);
        // Going back returns to the contracts list, so the same contract can be opened again to
        // cancel it.
        screens.back();
        tapText("Contract A # 100000004");
        screens.tap(R.id.btn_cancel);
        tapInDialog(android.R.id.button1);
        assertTrue(screens.texts(), screens.texts().contains("The cancellation of contract 100000004 is pending approval."));
    }

    /** Taps the shown view of that text as a finger does: the nearest clickable view holding it takes the tap. */
    private Activity tapText(String text) {
        // Searches the whole window from its decor view, so the text may sit in any nested layout.
        View v = shown(screens.current().getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        return screens.settle();
    }

    /**
     * Depth-first, in child order: returns the first shown TextView whose text equals the given
     * one exactly, or null; contentEquals compares characters whatever CharSequence type the view
     * holds.
     */
    private static View shown(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Confirms the owners' selling share, and that there is no tenancy contract, each in its block's editor. */
    private void confirmOwnersAndNoTenancyContract() {
        // Owners first, then tenancy; each save returns to the new contract screen, which the next
        // edit call needs as current.
        edit(OwnersBlockFragment.class);
        screens.tap(R.id.btn_confirm);
        screens.tap(R.id.btn_save);
        edit(TenancyBlock.class);
        screens.tap(R.id.chk_no_contract);
        screens.tap(R.id.btn_save);
    }

    /** Taps the block's Edit on the new contract screen: its editor opens. */
    private Activity edit(Class<? extends BaseBlockFragment> block) {
        // The block is looked up by its fragment class on the current new contract screen; the
        // cast fails if another screen is on top.
        ContractController.findBlock(block, (NewContractActivity) screens.current()).getView().findViewById(R.id.btn_edit).performClick();
        return screens.settle();
    }

    /** Taps the view in the dialog on top. */
    private Activity tapInDialog(int id) {
        // Only the most recently shown dialog is searched, so the id must belong to the dialog on
        // top.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        return screens.settle();
    }

    /** Types into the field, or into the field widget's editor. */
    private static void type(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        ((TextView) (field instanceof ViewGroup ? first((ViewGroup) field, EditText.class) : field)).setText(text);
    }

    /** Chooses the item of the field widget's list. */
    private static void choose(Activity screen, int id, String item) {
        Spinner list = (Spinner) first((ViewGroup) screen.findViewById(id), Spinner.class);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are trimmed before comparing; with several equal items the loop goes on, so
            // the last match stays selected.
            if (String.valueOf(list.getItemAtPosition(i)).trim().equals(item)) list.setSelection(i);
        }
    }

    /**
     * Depth-first over the children only, the group itself excluded; returns the first view of the
     * type in child order, or null if none.
     */
    private static View first(ViewGroup group, Class<? extends View> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            View found = type.isInstance(v) ? v : v instanceof ViewGroup ? first((ViewGroup) v, type) : null;
            if (found != null) return found;
        }
        return null;
    }
}
