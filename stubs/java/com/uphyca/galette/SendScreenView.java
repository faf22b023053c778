/** Stand-in for the GAlette analytics helper, which no registry serves: marks a screen-view method. */
package com.uphyca.galette;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A screen view to send when the annotated method runs (see {@link GAlette#sendScreenView}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SendScreenView {

    String screenName();

    String trackerName() default "";
}
