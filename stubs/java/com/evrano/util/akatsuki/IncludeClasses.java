/** Stand-in for the Akatsuki library, which no registry serves: names extra transformation templates. */
package com.evrano.util.akatsuki;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names classes carrying a {@link TransformationTemplate} that apply to the annotated type.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface IncludeClasses {

    Class<?>[] value();
}
