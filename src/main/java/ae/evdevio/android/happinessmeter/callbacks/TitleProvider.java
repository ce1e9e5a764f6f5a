/*
 * Supplies a title string from the implementing class.
 */
package ae.evdevio.android.happinessmeter.callbacks;

public interface TitleProvider {
    String getTitle();
}
