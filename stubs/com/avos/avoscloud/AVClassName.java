/* Stand-in for LeanCloud's old Android SDK (com.avos.avoscloud, not served by Maven Central): a small
   working replacement that keeps the cloud's data on this machine, with only the members this app calls. */
package com.avos.avoscloud;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AVClassName {
    String value();
}
