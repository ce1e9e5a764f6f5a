/*
 * A checked exception declaring only the implicit no-argument constructor.
 */
package ae.evdevio.android.framework.exception;

public final class FrameworkException extends Exception {

}
