// Stand-in for the UC game SDK (not served by any registry): written from UCSDK's calls alone.
package cn.uc.gamesdk.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a receiver method that handles the event with this number. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
