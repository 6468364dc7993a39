/*
 * Defines a repeatable Checker Framework conditional postcondition. When a method or constructor
 * marked with it returns the value in result, each expression in expression has the Qualifier
 * type. Overriding methods inherit the annotation.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.ConditionalPostconditionAnnotation;
import org.checkerframework.framework.qual.InheritedAnnotation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Repeatable(Condition.ConditionList.class)
@InheritedAnnotation
@ConditionalPostconditionAnnotation(qualifier = Qualifier.class)
public @interface Condition {
    String[] expression();
    boolean result();

    // Container that lets Condition appear several times on one method or constructor.
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @InheritedAnnotation
    @ConditionalPostconditionAnnotation(qualifier = Qualifier.class)
    @interface ConditionList {
        Condition[] value();
    }
}
