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
 * Usable on type uses only; value falls back to -1 when omitted.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE})
@f0_2(TypeUseMarker.class)
@g0_2({i0_2.RECEIVER, i0_2.PARAMETER, i0_2.RETURN})
public @interface IndexHint {
    int value() default -1;
}
