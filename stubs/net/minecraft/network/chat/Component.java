// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

import javax.annotation.Nullable;
import java.util.List;

public interface Component {
    /** Literal text, or a translatable's key then "[args]" (no language file), then the siblings. */
    String getString();

    Style m_7383_();

    List<Component> m_7360_();

    /** Deep copy. */
    MutableComponent m_6881_();

    /** Copy of this part only (no style, no siblings). */
    MutableComponent m_6879_();

    /**
     * Here the whole text takes this component's style; in the game each sibling keeps its own
     * style.
     */
    default FormattedCharSequence m_7532_() {
        return FormattedCharSequence.m_13714_(getString(), m_7383_());
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237113_(String text) { return literal(text); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent m_237119_() { return empty(); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237115_(String key) { return translatable(key); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237110_(String key, Object... args) { return translatable(key, args); }

    /** The game's chat JSON: text or translate/with, color, the format flags, extra. */
    class Serializer {
        public static String m_130703_(Component c) {
            return toJson(c).toString();
        }

        @Nullable
        public static MutableComponent m_130701_(String json) {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonNull() ? null : fromJson(e);
        }

        private static JsonElement toJson(Component c) {
            MutableComponent m = (MutableComponent) c;
            JsonObject o = new JsonObject();
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args)
                        with.add(a instanceof Component ac ? toJson(ac) : a instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            }
            Style s = m.m_7383_();
            if (s.color() != null) {
                ChatFormatting named = null;
                for (ChatFormatting f : ChatFormatting.values()) if (s.color().equals(f.m_126665_())) named = f;
                o.addProperty("color", named != null ? named.name().toLowerCase() : String.format("#%06X", s.color()));
            }
            if (s.bold()) o.addProperty("bold", true);
            if (s.italic()) o.addProperty("italic", true);
            if (s.underlined()) o.addProperty("underlined", true);
            if (s.strikethrough()) o.addProperty("strikethrough", true);
            if (s.obfuscated()) o.addProperty("obfuscated", true);
            if (!m.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                m.m_7360_().forEach(sib -> extra.add(toJson(sib)));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return literal(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : e.getAsJsonArray())
                    if (first == null) first = fromJson(part); else first.m_7220_(fromJson(part));
                // An empty array gives an empty literal here; the game returns null.
                return first == null ? empty() : first;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = with.get(i);
                        // Numbers come back as Number here; the game turns each argument into a
                        // component or plain string.
                        args[i] = a.isJsonPrimitive() ? (a.getAsJsonPrimitive().isNumber() ? a.getAsNumber() : a.getAsString()) : fromJson(a);
                    }
                }
                m = translatable(o.get("translate").getAsString(), args);
            } else {
                // Neither text nor translate gives an empty literal here; the game throws
                // JsonParseException.
                m = literal(o.has("text") ? o.get("text").getAsString() : "");
            }
            Style s = Style.f_131099_;
            if (o.has("color")) {
                String c = o.get("color").getAsString();
                // A bad hex or unknown name throws here; the game just sets no color.
                s = c.startsWith("#") ? new Style(Integer.parseInt(c.substring(1), 16), false, false, false, false, false)
                        : s.m_131157_(ChatFormatting.valueOf(c.toUpperCase()));
            }
            if (flag(o, "bold")) s = s.m_131157_(ChatFormatting.BOLD);
            if (flag(o, "italic")) s = s.m_131157_(ChatFormatting.ITALIC);
            if (flag(o, "underlined")) s = s.m_131157_(ChatFormatting.UNDERLINE);
            if (flag(o, "strikethrough")) s = s.m_131157_(ChatFormatting.STRIKETHROUGH);
            if (flag(o, "obfuscated")) s = s.m_131157_(ChatFormatting.OBFUSCATED);
            m.m_6270_(s);
            if (o.has("extra")) o.getAsJsonArray("extra").forEach(x -> m.m_7220_(fromJson(x)));
            return m;
        }

        private static boolean flag(JsonObject o, String name) {
            return o.has(name) && o.get(name).getAsBoolean();
        }
    }
}
