/*
 * Qualifier directly below NullMarker, applied through the condition annotations in this package
 * rather than written in source, since its target list is empty.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.InvisibleQualifier;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@SubtypeOf({NullMarker.class})
@InvisibleQualifier
public @interface Qualifier {
}
