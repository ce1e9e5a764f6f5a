/*
 * Field annotation that binds a view resource id and carries optional constraints and layout
 * values. RUNTIME retention lets reflection read it. The numeric bounds default to the int
 * extremes, the widest possible range.
 */
package ae.evdevio.android.framework.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewBinding {
	int resourceId();

	boolean optional() default false;

	boolean clickable() default false;

	boolean checked() default false;

	String tag() default "";

	int minLength() default 0;

	int maxCount() default Integer.MAX_VALUE;

	int minValue() default Integer.MIN_VALUE;

	int maxValue() default Integer.MAX_VALUE;

	int minCount() default Integer.MIN_VALUE;

	int padding() default 0;

	int margin() default 0;

}
