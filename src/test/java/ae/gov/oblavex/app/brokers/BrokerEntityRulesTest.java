/*
 * Checks the rules that broker entities and enums apply to parsed JSON, with no network involved.
 * These rules cover name and email normalising, the transaction-count fallback, how permit
 * services and categories are resolved from values or names, and which lookups fall back to a
 * default and which answer null.
 */
package ae.gov.oblavex.app.brokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ae.evdevio.java.utils.JsonUtils;
import ae.gov.oblavex.app.brokers.entity.Area;
import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.CertificateValidationInfo.PropertyTypeEnum;
import ae.gov.oblavex.app.brokers.entity.PermitCategory;
import ae.gov.oblavex.app.brokers.entity.PermitService;
import ae.gov.oblavex.app.brokers.entity.PropertyStatusEnum;
import ae.gov.oblavex.app.brokers.enums.LoginEnum;
import ae.gov.oblavex.app.brokers.enums.PermitServicesEnum;
import ae.gov.oblavex.app.brokers.utils.PermitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules of the broker entities and enums that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrokerEntityRulesTest {

    /**
     * This uses the app's own JSON helper, so fields absent from the JSON keep their defaults.
     */
    static Broker broker(String json) {
        return JsonUtils.fromJson(json, Broker.class);
    }

    @Test
    public void brokerCardFields() {
        Broker b = broker("{\"BrokerNameEn\":\" Priya Nair \",\"Email\":\"Priya.Nair@Gulf.example\","
                + "\"LicenseExpDate\":\"2027-06-30T00:00:00\",\"Count\":\"7\"}");
        // The English name is trimmed, and asking for the other language gives "" because that
        // name is absent.
        assertEquals("Priya Nair", b.getBrokerName(false));
        assertEquals("", b.getBrokerName(true));
        assertEquals("priya.nair@gulf.example", b.getEmail());
        assertEquals("2027-06-30", b.getLicenseExpDate());
        // With no transactions, the count falls back to Count. With a transaction list and a zero
        // total, it is the list's size (2). A non-zero total wins over the list, so one
        // transaction with a total of 5 gives "5".
        assertEquals("counted by the registry when no transactions came", "7", b.getTransactionsCount());
        assertEquals("2", broker("{\"Transactions\":[{},{}],\"TotalTransactionsCount\":0}").getTransactionsCount());
        assertEquals("5", broker("{\"Transactions\":[{}],\"TotalTransactionsCount\":5}").getTransactionsCount());
    }

    @Test
    public void permitServicesAndCategories() {
        assertEquals(PermitServicesEnum.BOARDS, PermitServicesEnum.getEnum(85));
        // getEnum matches only exact service ids, so 851 gives null.
        assertNull("a category is no service", PermitServicesEnum.getEnum(851));
        List<PermitService> services = List.of(JsonUtils.fromJson("{\"Value\":\"75\"}", PermitService.class),
                JsonUtils.fromJson("{\"Value\":\"Boards\"}", PermitService.class));
        // A numeric Value resolves to its service. The text "Boards" does not resolve, although
        // findService matches it by text and returns the same object, and a null key matches
        // nothing.
        assertEquals(PermitServicesEnum.CLASSIFIED, PermitUtils.resolveService(services.get(0)).serviceInfo);
        assertNull(PermitUtils.resolveService(services.get(1)));
        assertSame(services.get(1), PermitUtils.findService(services, "Boards"));
        assertNull(PermitUtils.findService(services, null));

        PermitCategory company = JsonUtils.fromJson("{\"EnglishName\":\"company service\"}", PermitCategory.class);
        // Categories are resolved from their English name text. A name that matches no category
        // gives null.
        assertEquals(ae.gov.oblavex.app.brokers.enums.PermitCategory.COMPANY_SERVICES,
                PermitUtils.resolveCategory(company).categoryInfo);
        assertNull(PermitUtils.resolveCategory(JsonUtils.fromJson("{\"EnglishName\":\"Inside Dubai\"}",
                PermitCategory.class)));
    }

    @Test
    public void statusLookupsFallBackWhereTheScreensNeedIt() {
        // An unknown login code gives null, while unknown property statuses and types fall back to
        // NONE and UNIT.
        assertNull(LoginEnum.getLoginEnum(9));
        assertEquals(PropertyStatusEnum.RESTRICTED, PropertyStatusEnum.fromId(7));
        assertEquals(PropertyStatusEnum.NONE, PropertyStatusEnum.fromId(42));
        assertEquals("an unknown type is a unit", PropertyTypeEnum.UNIT, PropertyTypeEnum.fromId(3));
        assertEquals("Villa", PropertyTypeEnum.fromId(4).getTypeString());
    }

    @Test
    public void areaNamesFallBackToTheOtherLanguage() {
        Area area = new Area(392, "", "Marsa Dubai", 392, 0, 0);
        // Because one name is empty, the area answers its other name for either language.
        assertEquals("Marsa Dubai", area.getAreaName(true));
        AreaLookup lookup = AreaLookup.fromArea(area);
        assertEquals(392, lookup.getIdentity());
        assertEquals("Marsa Dubai", lookup.getName());
        // A blank English name counts as missing too, so the lookup falls back to the other name.
        lookup.NameEn = " ";
        lookup.NameAr = "مرسى دبي";
        assertEquals("مرسى دبي", lookup.getName());
    }
}
