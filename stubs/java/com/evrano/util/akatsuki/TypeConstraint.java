/** Stand-in for the Akatsuki library, which no registry serves: one constraint on a type. */
package com.evrano.util.akatsuki;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A type, matched exactly or by subtype (EXTENDS) or supertype (SUPER).
 */
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface TypeConstraint {

    Class<?> type();

    Bound bound() default Bound.EXACTLY;

    enum Bound {
        EXACTLY, EXTENDS, SUPER
    }
}
