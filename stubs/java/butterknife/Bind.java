/*
 * Stand-in for ButterKnife 7's @Bind (its jar cannot share the class path with ButterKnife 10's
 * runtime): marks a field bound to the view with the given id by the class's $$ViewBinder.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}
