package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import x2.f0_2;
import x2.q_2;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@f0_2({NullMarker.class})
@q_2
public @interface Qualifier {
}
