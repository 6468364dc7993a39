/*
 * Repeatable Checker Framework postcondition: after a method or constructor marked with it
 * returns, each expression listed in value has the Qualifier type; overrides inherit the
 * annotation.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.PostconditionAnnotation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Repeatable(MethodLabel.MethodLabelContainer.class)
@InheritedAnnotation
@PostconditionAnnotation(qualifier = Qualifier.class)
public @interface MethodLabel {
    String[] value();

    // Container used when MethodLabel is written more than once on the same member; it carries the
    // same postcondition meta-annotation.
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @InheritedAnnotation
    @PostconditionAnnotation(qualifier = Qualifier.class)
    @interface MethodLabelContainer {
        MethodLabel[] value();
    }
}
