/*
 * Holds session credentials for a vote. Tokens, device and client ids are fixed by the
 * constructor, while sessionId and userId are public and assigned later.
 */
package ae.telvetro.happiness;

public final class AppVotingData {

    String accessToken;
    String refreshToken;
    String deviceId;
    String clientId;
    public String sessionId;
    public String userId;

    public AppVotingData(String token, String refreshToken, String deviceId, String appName) {
        this.accessToken = token;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
        // The appName argument is stored as clientId.
        this.clientId = appName;
    }
}
