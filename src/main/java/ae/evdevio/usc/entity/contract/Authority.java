/*
 * Holds an authority's license, representative and type details, with paired English and Arabic
 * name fields, and builds a display text for who issued the license. getIssuerText first tries to
 * resolve LicenseSourceId through the shared LookupCache list "liscense_source_types". If that
 * gives no name, it falls back to the license source name pair and the emirate/state name pair,
 * each resolved by LocaleValue.
 */
package ae.evdevio.usc.entity.contract;

import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.entity.BaseEntity;
import ae.evdevio.usc.entity.LocaleValue;
import ae.evdevio.usc.entity.ULookup;

import android.content.Context;

public class Authority extends BaseEntity
{
    public int EmirateStateId;
    private String EmirateStateNameEn;
    private String EmirateStateNameAr;

    public long LicenseEmiratesId;

    public String LicenseNumber;
    public DateTime LicenseIssueDate;

    public DateTime LicenseExpiryDate;
    public String LicenseSourceId;
    private String LicenseSourceNameEn;
    private String LicenseSourceNameAr;
    public int LicenseTypeId;
    private String LicenseTypeNameEn;
    private String LicenseTypeNameAr;

    public String RepresentativeNameEn;
    public String RepresentativeNameAr;

    public String RepresentativeTitleEn;
    public String RepresentativeTitleAr;

    public String Address;
    public String WebPage;

    public long AuthorityTypeId;

    private String AuthorityTypeNameEn;
    private String AuthorityTypeNameAr;

    public String Activity;
    public String Remarks;

    private String PartyContactId;
    private String CreatedBy;
    private DateTime CreatedDate;

    /**
     * Get issuer full text.
     * Uses LicenseSourceId if valid, falls back to the license source name and emirate state name
     *
     * @return string
     */
    public String getIssuerText()
    {
        StringBuilder issuer = new StringBuilder();

        boolean haveSource = true;

        // A blank id or the literal "0" counts as having no source, so no lookup is tried and the
        // fallback names are used.
        if(TextUtils2.isBlank(LicenseSourceId, false) || "0".equalsIgnoreCase(LicenseSourceId))
        {
            haveSource = false;
        }
        else
        {
            try
            {
                // Long.parseLong throws NumberFormatException for non-numeric text such as "abc".
                // The catch below turns that, and any failure from the cache, into the fallback
                // path instead of an error.
                long sourceId = Long.parseLong(LicenseSourceId);
                LookupCache.getInstance((Context) null);

                final ULookup uLookup = LookupCache.findById(
                        LookupCache.getInstance((Context) null).getLookups("liscense_source_types"), sourceId);

                // An id with no matching lookup entry also falls back to the stored names.
                if(uLookup != null)
                {
                    issuer.append(uLookup.getName());
                }
                else
                {
                    haveSource = false;
                }
            }
            catch(final Exception e)
            {
                haveSource = false;
            }
        }

        // The fallback also runs when a lookup entry was found but its name appended only blank
        // text. Example: source name "X" and state "Y" give "X,Y"; only a source name gives "X,";
        // neither gives an empty string.
        if(!haveSource || TextUtils2.isBlank(issuer.toString(), false))
        {
            String emirate = new LocaleValue(this.LicenseSourceNameEn, this.LicenseSourceNameAr).getValue();

            if (!TextUtils2.isBlank(emirate, false))
            {
                issuer.append(emirate);
                issuer.append(",");
            }

            // The state part has no separator after it, so it always ends the text when present.
            String state = new LocaleValue(this.EmirateStateNameEn, this.EmirateStateNameAr).getValue();
            if (!TextUtils2.isBlank(state, false))
            {
                issuer.append(state);
            }
        }

        return issuer.toString();
    }
}
