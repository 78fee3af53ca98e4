// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// One slot of a container as a menu shows it.
public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public int getSlotIndex() {
        return slot;
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        f_40218_.m_6596_();
    }

    public int m_5866_(ItemStack stack) {
        return Math.min(f_40218_.m_6893_(), stack.m_41741_());
    }

    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    // Puts as much of the stack in as the slot accepts; returns the rest.
    public ItemStack m_150659_(ItemStack stack) {
        if (stack.m_41619_() || !m_5857_(stack))
            return stack;
        ItemStack in = m_7993_();
        int room = m_5866_(stack) - (in.m_41619_() ? 0 : in.m_41613_());
        int moved = Math.min(stack.m_41613_(), room);
        if (moved <= 0)
            return stack;
        if (in.m_41619_())
            m_5852_(stack.m_41620_(moved));
        else if (ItemStack.m_150942_(in, stack)) {
            stack.m_41774_(moved);
            in.m_41769_(moved);
            m_5852_(in);
        }
        return stack;
    }
}
