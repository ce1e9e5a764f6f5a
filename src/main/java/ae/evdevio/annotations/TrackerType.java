/*
 * Marks a method with a tracker data class, kept at runtime; TrackerData or any subclass of it is
 * accepted.
 */
package ae.evdevio.annotations;

import ae.evdevio.tracking.model.TrackerData;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackerType {

   /**
     * Returns the Data type of tracker.
     */
    Class<? extends TrackerData> value();
}
