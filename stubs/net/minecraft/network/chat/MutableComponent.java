// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Literal text (key null) or a translatable key with arguments, a style and siblings. */
public class MutableComponent implements Component {
    final String text;
    @Nullable
    final String key;
    final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder();
        if (key == null) b.append(text);
        else {
            b.append(key);
            if (args.length > 0) {
                b.append('[');
                for (int i = 0; i < args.length; i++)
                    b.append(i > 0 ? ", " : "").append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
                b.append(']');
            }
        }
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    @Override
    public Style m_7383_() { return style; }

    @Override
    public List<Component> m_7360_() { return siblings; }

    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) { return append(sibling); }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent m_130946_(String text) { return append(text); }

    public MutableComponent withStyle(ChatFormatting format) { return m_6270_(style.m_131157_(format)); }

    public MutableComponent m_130940_(ChatFormatting format) { return withStyle(format); }

    @Override
    public MutableComponent m_6879_() {
        Object[] argCopy = Arrays.stream(args).map(a -> a instanceof Component c ? c.m_6881_() : a).toArray();
        return new MutableComponent(text, key, argCopy);
    }

    @Override
    public MutableComponent m_6881_() {
        // Siblings are copied deeply here; the game's copy puts the same sibling objects in a new
        // list.
        MutableComponent copy = m_6879_().m_6270_(style);
        siblings.forEach(s -> copy.siblings.add(s.m_6881_()));
        return copy;
    }

    public MutableComponent copy() { return m_6881_(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key) && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }

    /**
     * Plain text here; the game's toString gives a debug form with contents, style and siblings.
     */
    @Override
    public String toString() { return getString(); }
}
