package ae.evdevio.android.happinessmeter;

/**
 * The happiness meter's account with the voting service, as read from the resources.
 */
final class HappinessSettings {

    String serviceProvider;

    String clientId;

    String secret;

    String microApp;

    String appId;

    String appUrl;
}
