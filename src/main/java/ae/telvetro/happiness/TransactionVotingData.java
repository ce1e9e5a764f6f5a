/*
 * Plain holder for a vote's location fields, each a public string left null until assigned.
 */
package ae.telvetro.happiness;

public final class TransactionVotingData {

    public String country;
    public String region;
    public String city;
    public String street;
    public String postalCode;
    public String landmark;
}
