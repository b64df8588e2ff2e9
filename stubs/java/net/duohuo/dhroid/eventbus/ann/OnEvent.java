// Stand-in for the dhroid framework class OnEvent.
package net.duohuo.dhroid.eventbus.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method called when the event name is fired. onBefore: also receive the last event fired
 * while nobody listened. ui: called on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnEvent {
	String name();

	boolean onBefore() default false;

	boolean ui() default false;
}
