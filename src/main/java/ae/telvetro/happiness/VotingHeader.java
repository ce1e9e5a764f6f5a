/*
 * Plain holder for a voter's contact details as public strings.
 */
package ae.telvetro.happiness;

public final class VotingHeader {
    public String name;
    public String email;
    public String phone;
    public String zipCode;
    public String address;
}
