/** Stand-in for the Akatsuki library, which no registry serves: matches a field type and its parameters. */
package com.evrano.util.akatsuki;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Matches a type and, optionally, its type parameters.
 */
@Retention(RetentionPolicy.CLASS)
@Target({})
public @interface TypeFilter {

    TypeConstraint type();

    TypeConstraint[] parameters() default {};
}
