package com.amplifyframework.datastore.generated.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {
    @Test
    public void builderNeedsANameAndDrawsAUuid() {
        assertThrows(NullPointerException.class, () -> Todo.builder().name(null));
        Todo todo = Todo.builder().name("milk").build();
        // Round-tripping the id through UUID.fromString shows it is a canonical UUID string; the
        // next assertion shows each build draws a new one.
        assertEquals(todo.getId(), UUID.fromString(todo.getId()).toString());
        assertNotEquals(todo.getId(), Todo.builder().name("milk").build().getId());
    }

    @Test
    public void idsMustBeUuids() {
        assertThrows(IllegalArgumentException.class, () -> Todo.justId("1"));
        assertThrows(IllegalArgumentException.class, () -> Todo.builder().name("milk").id("1"));
        String id = UUID.randomUUID().toString();
        assertEquals(id, Todo.justId(id).getId());
        assertEquals(id, Todo.builder().name("milk").id(id).build().getId());
    }

    @Test
    public void copyKeepsTheIdAndEqualFieldsAreEqual() {
        Todo todo = Todo.builder().name("milk").description("2 l").build();
        Todo copy = todo.copyOfBuilder().build();
        assertEquals(todo, copy);
        assertEquals(todo.hashCode(), copy.hashCode());
        // Changing only the name keeps the id yet breaks equality, so equals compares the fields
        // and not just the id.
        Todo renamed = todo.copyOfBuilder().name("bread").build();
        assertEquals(todo.getId(), renamed.getId());
        assertNotEquals(todo, renamed);
        assertEquals("Todo {id=" + todo.getId() + ", name=milk, description=2 l}", todo.toString());
    }
}
