/* Stand-in for Amplify (its Android libraries do not resolve here): the model types that the
 * generated Todo model uses. */
package com.amplifyframework.core.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ModelField {
    boolean isRequired() default false;

    String targetType() default "";
}
