package ae.evdevio.android.happinessmeter.callbacks;

public interface MicroAppProvider {
    // names the micro app the feedback is given for
    String getMicroApp();
}
