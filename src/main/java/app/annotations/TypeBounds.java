package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import x2.f0_2;
import x2.g0_2;
import x2.i0_2;

/**
 * Has no elements; it is a pure marker that can be placed on type uses and type parameters.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@f0_2({TypeConstraint.class, IndexHint.class})
@g0_2({i0_2.EXPLICIT_LOWER_BOUND,
        i0_2.EXPLICIT_UPPER_BOUND})
public @interface TypeBounds {
}
