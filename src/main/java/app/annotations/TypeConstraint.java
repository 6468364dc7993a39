package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import x2.e_2;
import x2.f0_2;
import x2.h0_2;
import x2.h_2;
import x2.i0_2;
import x2.k0_2;
import x2.r_2;

/**
 * Applies to type uses and type parameters. Because value defaults to an empty array, the
 * annotation can appear without arguments, and runtime retention keeps it visible to reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@f0_2(TypeUseMarker.class)
@h_2
@k0_2(
        typeKinds = {h0_2.BOOLEAN, h0_2.BYTE, h0_2.CHAR, h0_2.DOUBLE, h0_2.FLOAT, h0_2.INT,
                h0_2.LONG, h0_2.SHORT},
        types = {String.class}
)
@e_2(
        typeKinds = {h0_2.BOOLEAN, h0_2.BYTE, h0_2.CHAR, h0_2.DOUBLE, h0_2.FLOAT, h0_2.INT,
                h0_2.LONG, h0_2.SHORT},
        types = {String.class, Void.class},
        value = {i0_2.EXCEPTION_PARAMETER, i0_2.UPPER_BOUND}
)
public @interface TypeConstraint {
    @r_2 String[] value() default {};
}
