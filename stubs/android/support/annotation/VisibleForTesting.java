/*
 * Stand-in for the support library's annotation of the same name (not in support-v4 r7): marks a
 * member that is wider than it would be but for tests.
 */
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
