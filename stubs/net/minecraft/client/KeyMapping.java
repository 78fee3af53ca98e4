// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping implements Comparable<KeyMapping> {
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private final IKeyConflictContext keyConflictContext;
    private final KeyModifier keyModifier;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, type.m_84895_(keyCode), category);
    }

    public KeyMapping(String name, IKeyConflictContext keyConflictContext, KeyModifier keyModifier,
            InputConstants.Key key, String category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.keyModifier = keyModifier;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public IKeyConflictContext getKeyConflictContext() {
        return keyConflictContext;
    }

    public KeyModifier getKeyModifier() {
        return keyModifier;
    }

    /** setDown; a press (up to down) also counts one click. */
    public void m_7249_(boolean down) {
        // Counting a click in setDown differs from Minecraft, whose setDown only sets the held
        // flag; there, clicks are counted by the static click call on each key press.
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public void setDown(boolean down) {
        m_7249_(down);
    }

    /** isDown: held, and its context and modifier are active now (as Forge has it). */
    public boolean m_90857_() {
        return isDown && keyConflictContext.isActive() && keyModifier.isActive(keyConflictContext);
    }

    public boolean isDown() {
        return m_90857_();
    }

    /** Takes one pending click, if any. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    @Override
    public int compareTo(KeyMapping other) {
        int byCategory = category.compareTo(other.category);
        return byCategory != 0 ? byCategory : name.compareTo(other.name);
    }
}
