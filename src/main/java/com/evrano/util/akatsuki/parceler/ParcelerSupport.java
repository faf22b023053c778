/*
 * Teaches the akatsuki state-saving code generator to store Parceler-annotated objects, and Lists,
 * Sets or Maps of them, in a Bundle. The save template wraps each non-null field with Parcels.wrap
 * and puts it as a parcelable. A null field is stored as null. The restore template unwraps the
 * parcelable back into the field.
 */
package com.evrano.util.akatsuki.parceler;

import com.evrano.util.akatsuki.TransformationTemplate;
import com.evrano.util.akatsuki.TypeConstraint;
import com.evrano.util.akatsuki.TypeFilter;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcel;

@TransformationTemplate(
        filters = {
                @TypeFilter(
                        type = @TypeConstraint(type = Parcel.class)
                ),
                @TypeFilter(
                        parameters = @TypeConstraint(type = Parcel.class),
                        type = @TypeConstraint(type = List.class, bound = TypeConstraint.Bound.EXTENDS)
                ),
                @TypeFilter(
                        parameters = @TypeConstraint(type = Parcel.class),
                        type = @TypeConstraint(type = Set.class, bound = TypeConstraint.Bound.EXTENDS)
                ),
                @TypeFilter(
                        parameters = @TypeConstraint(type = Parcel.class),
                        type = @TypeConstraint(type = Map.class, bound = TypeConstraint.Bound.EXTENDS)
                )
        },
        restore = @TransformationTemplate.StatementTemplate(type = TransformationTemplate.StatementTemplate.Type.ASSIGNMENT,
                value = "org.parceler.Parcels.unwrap(" +
                "{{bundle}}.getParcelable({{keyName}}))", variable = "{{fieldName}}"),
        save = @TransformationTemplate.StatementTemplate("{{bundle}}.putParcelable" +
                "({{keyName}}, {{fieldName}}==null?null:org.parceler.Parcels.wrap(com.evrano.util.akatsuki.parceler.ParcelerSupport.resolveInterfaceClass({{fieldName}}), {{fieldName}}))")
)
public class ParcelerSupport {
    // Collections are wrapped by their interface type so Parceler can pick its built-in converter
    public static Class<?> resolveInterfaceClass(Object input) {
        // An ArrayList yields List.class and a HashMap yields Map.class. Any other object yields
        // its own runtime class. A null input throws, which is why the save template checks for
        // null before calling this.
        return input instanceof List ? List.class : input instanceof Set ?
                Set.class : input instanceof Map ? Map.class : input.getClass();
    }
}
