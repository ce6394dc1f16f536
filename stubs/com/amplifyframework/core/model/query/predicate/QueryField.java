/* Stand-in for Amplify (its Android libraries do not resolve here): the model types that the
 * generated Todo model uses. */
package com.amplifyframework.core.model.query.predicate;

public final class QueryField {
    private final String fieldName;

    private QueryField(String fieldName) {
        this.fieldName = fieldName;
    }

    public static QueryField field(String fieldName) {
        return new QueryField(fieldName);
    }
}
