package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import x2.b0_2;
import x2.e_2;
import x2.f0_2;
import x2.h_2;
import x2.i0_2;
import x2.q_2;
import x2.s;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@b0_2(s.NULL)
@e_2(
        types = Void.class,
        value = i0_2.LOWER_BOUND
)
@f0_2({})
@h_2
@q_2
public @interface NullMarker {
}
