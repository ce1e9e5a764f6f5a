/*
 * Builds the owners block from a contract's seller parties, turning each seller into an Owner row.
 * A row carries nationality, first passport, owned share and area, and the area being sold. Owner
 * can write its selling area and contact details back onto a Party, and can match a Party by
 * participant number. dummy supplies five sample owners.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.contract.PartyContact;
import ae.evdevio.usc.entity.contract.Person;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.OwnersBlockFragment;

import android.content.Context;

import java.util.List;

public class OwnerInfo extends MultiBlockData<OwnerInfo.Owner> {

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
        return OwnersBlockFragment.class;
    }

    public void extractFrom(Contract contract) {

        // Computed once and copied onto every owner, so each row knows whether the property is
        // mortgaged.
        final boolean isPropertyMortgagged = contract != null && contract.mortgageInfo != null;

        // Nothing is added when the contract or its property is missing.
        if (contract != null && contract.associatedProperty != null) {

            final float propertyTotalArea = contract.associatedProperty.actualArea;
            final List<Party> parties = contract.associatedParties;

            // Only SELLER parties become owners; all other roles are skipped.
            for (Party party : parties) {
                if (party.getPartyRole() == Party.PartyRole.SELLER) {
                    Owner owner = new Owner();
                    owner.Name = new LocaleValue(party.fullNameEn, party.fullNameAr);
                    owner.Number = party.participantNumber;

                    final Person associatedPerson = party.associatedPerson;

                    if (associatedPerson != null) {
                        // The cache is fetched with a null context, and the nationality id is
                        // looked up in the COUNTRIES list.
                        final LookupCache lookupCache = LookupCache.getInstance((Context) null);
                        final ULookup countryLookup = LookupCache.findById(lookupCache.getLookups("COUNTRIES"),
                                associatedPerson.nationalityId);
                        // Falls back to the person's own English and Arabic nationality names when
                        // the lookup is missing or has no name.
                        owner.Nationality = (countryLookup == null || countryLookup.Name == null ?
                                new LocaleValue(associatedPerson.nationalityNameEn, associatedPerson.nationalityNameAr) : countryLookup.Name);

                        // Only the first passport is shown.
                        if (associatedPerson.associatedPassports != null &&
                                associatedPerson.associatedPassports.size() > 0) {
                            owner.Passport = associatedPerson.associatedPassports.get(0).passportNumber;
                        }
                    }

                    // Owned share as a percent of the property's actual area: a share of 50 on an
                    // area of 200 gives 25. With float division, a zero area gives Infinity, or
                    // NaN when the share is also 0.
                    owner.owningShare = party.sellerAreaActualShare / propertyTotalArea * 100;

                    owner.totalArea = propertyTotalArea;
                    owner.owningArea = party.sellerAreaActualShare;
                    owner.mParty = party;

                    // With an explicit selling area the percent is derived from it: selling 30 of
                    // an owned 120 gives 25.
                    if (party.sellingAreaShare != null) {
                        owner.sellingArea = party.sellingAreaShare;
                        owner.sellingShare = owner.sellingArea / owner.owningArea * 100;
                    } else {
                        // With no explicit selling area the owner sells everything by default.
                        owner.sellingShare = 100;
                        owner.sellingArea = owner.owningArea;

                        // Unvalidated parties sell their whole area only when broker-editable
                        if (owner.mParty != null && !owner.mParty.isValidated) {
                            // A non-editable unvalidated party ends with share 0 and area 0,
                            // overriding the defaults just set.
                            owner.sellingShare = owner.mParty.brokerEditable ? 100 : 0;
                            owner.sellingArea = owner.mParty.brokerEditable ? owner.owningArea : 0;
                        }
                    }

                    // Sign status and the mortgage flag are copied before the owner is appended to
                    // this block's items.
                    owner.CAStatus = party.getSignStatus();
                    owner.isPropertyMortgagged = isPropertyMortgagged;
                    addItem(owner);
                }
            }
        }
    }


    @Override
    public String getTrackingName() {
        return "Owners";
    }

    /**
     * A row for one seller. The shares are percents and the areas are in the property's area
     * units. The source party is kept so edits can be written back.
     */
    public static class Owner extends BaseBlockData {
        public LocaleValue Name;
        public String Number;
        public String Location;
        public LocaleValue Nationality;
        public String Email;
        public String MobileNumber;
        public String Passport;
        public float owningShare;
        public float totalArea;
        public float owningArea;
        /**
         * Defaults to 100 so a row built without extraction shows a full sale.
         */
        public float sellingShare = 100f;
        public float sellingArea;
        public Party mParty;
        public Party.CAStatus CAStatus;
        public boolean isConfirmed;
        public Boolean isPropertyMortgagged;

        /**
         * Sets only the share and a name built from it. Float concatenation makes 10 into "Owner
         * 10.0".
         */
        public static Owner dummy(float percentage) {
            Owner owner = new Owner();
            owner.owningShare = percentage;
            owner.Name = new LocaleValue("Owner " + percentage, "Owner " + percentage);
            return owner;
        }

        @Override
        public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType) {
            return null;
        }

        @Override
        public String getTrackingName() {
            return "Owner";
        }

        /**
         * Matches on participant number ignoring case, and returns false when no source party is
         * attached.
         */
        public boolean isSameParty(Party party) {
            if (mParty != null) {
                return mParty.participantNumber.equalsIgnoreCase(party.participantNumber);
            }
            return false;
        }

        /**
         * Always writes the selling area back. The email and mobile are copied from the source
         * party's primary contact only when the target party is broker-editable and both parties
         * have a primary contact.
         */
        public void updateParty(Party party) {
            party.sellingAreaShare = sellingArea;

            if (party.brokerEditable) {
                PartyContact referenceContact = party.getPrimaryContact();
                PartyContact sourceContact = mParty.getPrimaryContact();

                if (referenceContact != null && sourceContact != null) {
                    referenceContact.email = sourceContact.email;
                    referenceContact.mobileNumber = sourceContact.mobileNumber;
                }
            }
        }
    }

    /**
     * Five sample owners whose shares sum to 100 (10+40+30+15+5).
     */
    public static MultiBlockData<Owner> dummy() {
        OwnerInfo info = new OwnerInfo();
        info.addItem(Owner.dummy(10));
        info.addItem(Owner.dummy(40));
        info.addItem(Owner.dummy(30));
        info.addItem(Owner.dummy(15));
        info.addItem(Owner.dummy(5));
        return info;
    }
}
