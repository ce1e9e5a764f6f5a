/*
 * Holds package-private name fields for a voter, with displayName defaulting to ANONYMOUS.
 */
package ae.telvetro.happiness;

public final class VotingExtras {

    String firstName;

    String lastName;

    String nickname;

    String displayName = "ANONYMOUS";
}
