/*
 * Marks a method with a class kept at runtime; the type Class<HttpClient> admits only
 * HttpClient.class itself, not subclasses.
 */
package ae.evdevio.annotations;

import ae.evdevio.java.utils.HttpClient;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackerClass {

  /**
   * Returns the associated {@link HttpClient} class.
   */
  Class<HttpClient> value();
}
