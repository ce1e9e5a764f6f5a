/*
 * Groups the user, profile, free-form params, location and session parts of a vote into one public
 * holder.
 */
package ae.telvetro.happiness;

import java.util.Map;

public final class VotingRequest {
    public VotingExtras user;
    public VotingHeader profile;
    public Map<String, String> params;
    public TransactionVotingData device;
    public AppVotingData session;
}
