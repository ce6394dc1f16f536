/*
 * Immutable record with a required name, an optional description and an id in UUID form, built
 * through a staged builder. builder() returns a Builder seen as NameStep, so name must be given
 * before description, id or build can be reached. build supplies a random UUID when no id was set.
 * copyOfBuilder seeds a CopyOfBuilder with the current values, so callers can change some fields
 * and build a new instance, and justId makes an instance holding only an id. The QueryField
 * constants name the three fields for use in query predicates.
 */
package com.amplifyframework.datastore.generated.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;

import java.util.Objects;
import java.util.UUID;

@ModelConfig(pluralName = "Todos")
public final class Todo implements Model {
    public static final QueryField DESCRIPTION = QueryField.field("description");
    public static final QueryField ID = QueryField.field("id");
    public static final QueryField NAME = QueryField.field("name");
    @ModelField(targetType = "String")
    private final String description;
    @ModelField(isRequired = true, targetType = "ID")
    private final String id;
    @ModelField(isRequired = true, targetType = "String")
    private final String name;

    public interface BuildStep {
        Todo build();

        BuildStep description(String str);

        BuildStep id(String str) throws IllegalArgumentException;
    }

    public interface NameStep {
        BuildStep name(String str);
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Private, so instances come only from build and justId; fields are stored as given, with no
     * checks at this point.
     */
    private Todo(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Todo todo = (Todo) obj;
        // Compares all three fields; ObjectsCompat.equals treats two nulls as equal, so two justId
        // instances with the same id are equal.
        return ObjectsCompat.equals(getId(), todo.getId()) && ObjectsCompat.equals(getName(), todo.getName()) && ObjectsCompat.equals(getDescription(), todo.getDescription());
    }

    @Override // java.lang.Object
    public int hashCode() {
        // String concatenation turns a null field into the text null, so a null description and a
        // description holding the word null hash alike; objects that are equal still get equal
        // hashes.
        return (getId() + getName() + getDescription()).hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "Todo {id=" + getId() + ", name=" + getName() + ", description=" + getDescription() + "}";
    }

    public static NameStep builder() {
        return new Builder();
    }

    public static Todo justId(String id) {
        try {
            // Parsed only to validate it; malformed or null text makes UUID.fromString throw, and
            // that exception is replaced by the IllegalArgumentException below.
            UUID.fromString(id);
            return new Todo(id, null, null);
        } catch (Exception unused) {
            throw new IllegalArgumentException("Model IDs must be unique in the format of UUID. This method is for creating instances of an existing object with only its ID field for sending as a mutation parameter. When creating a new object, use the standard builder method and leave the ID field blank.");
        }
    }

    public CopyOfBuilder copyOfBuilder() {
        return new CopyOfBuilder(this.id, this.name, this.description);
    }

    public final class CopyOfBuilder extends Builder {
        private CopyOfBuilder(String id, String name, String description) {
            // id goes first through Builder.id, which parses it again as a UUID; name then goes
            // through requireNonNull, so copying an instance made by justId, whose name is null,
            // throws NullPointerException.
            super.id(id);
            super.name(name).description(description);
        }

        @Override // com.amplifyframework.datastore.generated.model.Todo.Builder
        public CopyOfBuilder name(String name) {
            // The cast holds because Builder.name returns this.
            return (CopyOfBuilder) super.name(name);
        }

        @Override // com.amplifyframework.datastore.generated.model.Todo.Builder
        public CopyOfBuilder description(String description) {
            return (CopyOfBuilder) super.description(description);
        }
    }

    public static class Builder implements NameStep, BuildStep {
        private String description;
        private String id;
        private String name;

        @Override // com.amplifyframework.datastore.generated.model.Todo.BuildStep
        public Todo build() {
            // Copied to a local so the builder's own id stays null when none was set, and each
            // build on such a builder gets a fresh random UUID.
            String id = this.id;
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            return new Todo(id, this.name, this.description);
        }

        @Override // com.amplifyframework.datastore.generated.model.Todo.NameStep
        public BuildStep name(String name) {
            // A null name fails here with NullPointerException rather than later at build.
            Objects.requireNonNull(name);
            this.name = name;
            return this;
        }

        @Override // com.amplifyframework.datastore.generated.model.Todo.BuildStep
        public BuildStep description(String description) {
            this.description = description;
            return this;
        }

        @Override // com.amplifyframework.datastore.generated.model.Todo.BuildStep
        public BuildStep id(String id) throws IllegalArgumentException {
            // Stored before parsing; text that is not in UUID form, and null, both end in
            // IllegalArgumentException with the original exception attached as its cause.
            this.id = id;
            try {
                UUID.fromString(id);
                return this;
            } catch (Exception exception) {
                throw new IllegalArgumentException("Model IDs must be unique in the format of UUID.", exception);
            }
        }
    }
}
