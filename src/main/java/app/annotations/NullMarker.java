/*
 * Top and default of the hierarchy that Qualifier sits in. It has no supertypes and is the type of
 * the null literal and the default for Void lower bounds. Its empty target list keeps it from
 * being written in source, and it is hidden from checker messages.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.LiteralKind;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@QualifierForLiterals(LiteralKind.NULL)
@DefaultFor(
        types = Void.class,
        value = TypeUseLocation.LOWER_BOUND
)
@SubtypeOf({})
@DefaultQualifierInHierarchy
@InvisibleQualifier
public @interface NullMarker {
}
