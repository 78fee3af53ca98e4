// Stand-in for Patchouli, not the real library: only what the mod calls.
package vazkii.patchouli.api;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.minecraft.network.chat.Component;

/** A book template value: a JSON element read as the type a component asks for. */
public interface IVariable {

    JsonElement unwrap();

    static IVariable wrap(JsonElement element) {
        return () -> element;
    }

    static IVariable wrap(String text) {
        return wrap(new JsonPrimitive(text));
    }

    default String asString() {
        JsonElement element = unwrap();
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    default Number asNumber() {
        return unwrap().getAsNumber();
    }

    default List<IVariable> asList() {
        List<IVariable> list = new ArrayList<>();
        unwrap().getAsJsonArray().forEach(element -> list.add(wrap(element)));
        return list;
    }

    /** The value as a String, Number, Boolean or Component (plain text, or a chat component's JSON). */
    @SuppressWarnings("unchecked")
    default <T> T as(Class<T> type) {
        JsonElement element = unwrap();
        if (type == String.class) return (T) asString();
        if (type == Number.class) return (T) asNumber();
        if (type == Boolean.class) return (T) Boolean.valueOf(element.getAsBoolean());
        if (type == Component.class) {
            return (T) (element.isJsonPrimitive() ? Component.literal(element.getAsString())
                    : Component.Serializer.m_130701_(element.toString()));
        }
        // Only these four types are read here; Patchouli reads others through its registered
        // variable serializers.
        throw new IllegalArgumentException("Can't read a variable as " + type.getName());
    }

    /** Reads a component's IVariable fields from book JSON (for Gson). */
    class Serializer implements JsonDeserializer<IVariable> {
        @Override
        public IVariable deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return wrap(json);
        }
    }
}
