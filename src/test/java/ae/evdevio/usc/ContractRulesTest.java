/*
 * Checks the contract controller's build and submit rules, the transport encoding of contracts,
 * and the birth-place rule on Person. Before each test a ContractHost is started, and the shared
 * controller is reset and given the contract parsed from CONTRACT with type A. After each test the
 * static gzip switch is set back and the test app's caches are dropped, so later tests start from
 * the same state. show attaches a block fragment with its data, and refusal expects a validating
 * build to throw.
 */
package ae.evdevio.usc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.PropertyInfoData;
import ae.evdevio.usc.entity.TenancyContract;
import ae.evdevio.usc.entity.contract.Person;
import ae.evdevio.usc.fragment.ContractTermsDialogFragment;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PropertyInfoBlock;
import ae.evdevio.usc.fragment.contractblocks.TenancyBlock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
@Config(application = UscTestApp.class)
public class ContractRulesTest {
    /**
     * Two owners, both with PartyRole 1: the first is validated and the second is not, which the
     * owner rule in the first test depends on.
     */
    static final String CONTRACT = "{\"ContractNumber\":\"100000009\",\"ContractType\":1,\"ContractStatus\":2,"
            + "\"StartDate\":\"2025-06-01T00:00:00\",\"AssociatedProperty\":{\"PropertyNumber\":\"1204\"},"
            + "\"AssociatedParties\":[{\"EntityId\":\"7001\",\"FullNameEn\":\"Mariam\",\"PartyRole\":1,\"IsValidated\":true},"
            + "{\"EntityId\":\"7002\",\"FullNameEn\":\"John\",\"PartyRole\":1,\"IsValidated\":false}]}";

    ContractHost host;
    /**
     * One shared instance, so its state outlives a test; open resets it before each use.
     */
    ContractController controller = ContractController.getInstance();

    @Before
    public void open() {
        host = Robolectric.setupActivity(ContractHost.class);
        // Reset runs first, then the test's contract and type are set on the controller.
        controller.reset();
        controller.contract = JsonUtils.fromJson(CONTRACT, Contract.class);
        controller.contractType = ContractType.CONTRACT_A;
    }

    @After
    public void close() {
        Contract.GZipStream = true;
        UscTestApp.dropCaches();
    }

    <B extends BaseBlockFragment> B show(B block, Object data) {
        // The block receives its data as a serializable argument under block_data before it is
        // attached.
        block.putArgument("block_data", (Serializable) data);
        FragmentUtils.performTransaction(host.getSupportFragmentManager(), android.R.id.content, block, null,
                false, FragmentUtils.FRAGMENT_MODE.ADD, null, 0, 0, 0, 0);
        // Idling the main looper lets the transaction and the block's view setup finish before the
        // test touches the block.
        ShadowLooper.idleMainLooper();
        return block;
    }

    ValidationException refusal() {
        try {
            // true turns validation on, so a failing rule throws ValidationException.
            controller.buildContract(host, true);
        } catch (ValidationException e) {
            return e;
        }
        // Reached only if the build succeeded; fail throws, so the return below is not reached.
        fail("the contract was built");
        return null;
    }

    @Test
    public void everyOwnerMustBeValidatedOrLeftToTheBroker() {
        // John is not validated, so the build is refused with the incomplete-owner message.
        assertEquals(R.string.owner_information_incomplete, refusal().messageResId);

        // Marking the unvalidated owner as editable by the broker is enough for the build to go
        // through.
        controller.contract.associatedParties.get(1).brokerEditable = true;
        Contract built = controller.buildContract(host, true);
        // The built contract carries type id 1, certificate type id 1, source app brokers and the
        // number from CONTRACT.
        assertEquals(1, (int) built.contractTypeId);
        assertEquals(1, built.certificateTypeId);
        assertEquals("brokers", built.sourceAppId);
        assertEquals("100000009", built.contractNumber);
    }

    @Test
    public void blocksDecideWhetherTheContractCanBeSubmitted() {
        controller.contract.associatedParties.get(1).isValidated = true;
        PropertyInfoBlock property = show(new PropertyInfoBlock(), null);
        TenancyContract tenancy = new TenancyContract();
        // With no tenancy type and the no-tenancy flag off, the tenancy block is set up to refuse.
        tenancy.setType(TenancyContract.TenancyContractType.NONE);
        tenancy.hasNoTenancyContract = false;
        TenancyBlock tenancyBlock = show(new TenancyBlock(), tenancy);

        ValidationException e = refusal();
        // The property block, added first, is the one reported, and the exception carries that
        // block so the screen can point at it.
        assertSame(property, e.block);
        assertEquals(R.string.incomplete_property_information, e.messageResId);
        // With validation off the build succeeds, but the tenancy details stay null while the
        // blocks fail their checks.
        assertNull("not validating: block errors are left out", controller.buildContract(host, false).tenancyContractDetails);

        // A usage id plus the change notice makes the property block pass, so the tenancy block is
        // now the one that refuses.
        controller.contract.associatedProperty = JsonUtils.fromJson("{\"PropertyUsageId\":1}", PropertyInfoData.class);
        property.onContractChanged(controller.contract);
        e = refusal();
        assertSame(tenancyBlock, e.block);
        assertEquals(R.string.please_agree_no_tc, e.messageResId);
        // handleBlockAction returns true and hands the refusal to the host's showValidationError
        // instead of throwing.
        assertTrue(controller.handleBlockAction(host, tenancyBlock, R.id.block_action_submit));
        assertSame(ValidationException.class, host.shown.get(0).getClass());

        // Setting the no-tenancy flag makes the tenancy block pass; the built contract then holds
        // this same TenancyContract object and the usage id.
        tenancy.hasNoTenancyContract = true;
        Contract built = controller.buildContract(host, true);
        assertEquals(1L, (long) built.associatedProperty.getPropertyUsageId());
        assertSame(tenancy, built.tenancyContractDetails);
        // Submitting now adds nothing to shown, and once the looper runs, the terms dialog is
        // found under the tag terms on the platform fragment manager.
        controller.handleBlockAction(host, tenancyBlock, R.id.block_action_submit);
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.shown.size());
        assertTrue(host.getFragmentManager().findFragmentByTag("terms") instanceof ContractTermsDialogFragment);
    }

    @Test
    public void transportDataRoundTripsWithAndWithoutGzip() {
        Contract contract = JsonUtils.fromJson(CONTRACT, Contract.class);
        // With GZipStream on, the transport text is not plain JSON, so the contract number does
        // not appear in it.
        String zipped = Contract.toTransportData(contract);
        assertFalse(zipped.contains("100000009"));
        Contract back = Contract.fromTransportData(zipped);
        assertEquals("100000009", back.contractNumber);
        assertEquals("John", back.associatedParties.get(1).fullNameEn);
        // The start date survives the round trip as an equal Date.
        assertEquals(contract.startDate.getDate(), back.startDate.getDate());

        Contract.GZipStream = false;
        String plain = Contract.toTransportData(contract);
        // With GZipStream off, the transport data is exactly the JSON text.
        assertEquals(JsonUtils.toJson(contract), plain);
        assertEquals("1204", Contract.fromTransportData(plain).associatedProperty.propertyNumber);
        Contract.GZipStream = true;
        // fromTransportData reads plain JSON even with the switch turned back on.
        assertEquals("100000009", Contract.fromTransportData(plain).contractNumber);
        // null gives null in both directions.
        assertNull(Contract.toTransportData(null));
        assertNull(Contract.fromTransportData(null));
    }

    @Test
    public void birthPlaceKeepsOnlyArabicDigitsAndBrackets() {
        // The Latin word is dropped from BirthPlaceArabic, while the escaped characters, the
        // spaces, the brackets, the digit and the period are kept.
        Person person = JsonUtils.fromJson("{\"BirthPlaceArabic\":\"Dubai \u062f\u0628\u064a (2).\"}", Person.class);
        assertEquals(" \u062f\u0628\u064a (2).", person.getBirthPlace());
        // An all-Latin BirthPlaceArabic together with one empty passport yields null. Below, a
        // passport whose text is Latin only is passed over for the next passport.
        person = JsonUtils.fromJson("{\"BirthPlaceArabic\":\"Dubai\",\"AssociatedPassports\":[{}]}", Person.class);
        assertNull(person.getBirthPlace());
        person = JsonUtils.fromJson("{\"AssociatedPassports\":[{\"BirthPlaceAr\":\"x\"},{\"BirthPlaceAr\":\"\u0639\u062c\u0645\u0627\u0646\"}]}", Person.class);
        assertEquals("\u0639\u062c\u0645\u0627\u0646", person.getBirthPlace());
    }
}
