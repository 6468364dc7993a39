package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import x2.p_2;
import x2.x;

/**
 * Runtime retention keeps labels visible to reflection; repeated uses are collected into
 * MethodLabelContainer.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Repeatable(MethodLabel.MethodLabelContainer.class)
@p_2
@x(qualifier = Qualifier.class)
public @interface MethodLabel {
    String[] value();

    // Its targets and retention must stay compatible with MethodLabel's, or @Repeatable fails to
    // compile.
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @p_2
    @x(qualifier = Qualifier.class)
    @interface MethodLabelContainer {
        MethodLabel[] value();
    }
}
