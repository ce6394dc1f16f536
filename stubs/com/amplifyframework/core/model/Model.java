/* Stand-in for Amplify (its Android libraries do not resolve here): the model types that the
 * generated Todo model uses. */
package com.amplifyframework.core.model;

public interface Model {
    String getId();
}
