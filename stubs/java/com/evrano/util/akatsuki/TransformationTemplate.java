/** Stand-in for the Akatsuki library, which no registry serves: describes custom save/restore code. */
package com.evrano.util.akatsuki;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Statement templates used to save and restore fields whose types match one of the filters.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface TransformationTemplate {

    TypeFilter[] filters();

    StatementTemplate restore();

    StatementTemplate save();

    /**
     * One statement with {{placeholders}}; an ASSIGNMENT assigns value to variable.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({})
    @interface StatementTemplate {

        String value();

        Type type() default Type.INVOCATION;

        String variable() default "";

        enum Type {
            INVOCATION, ASSIGNMENT
        }
    }
}
