// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

// A fixed number of item slots; changes are told to the listeners.
public class SimpleContainer implements Container {
    private final int size;
    private final List<ItemStack> items;
    private List<ContainerListener> listeners;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    public void m_19164_(ContainerListener listener) {
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    public void m_19181_(ContainerListener listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < size ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0)
            return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_())
            return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_())
            stack.m_41764_(m_6893_());
        m_6596_();
    }

    // Puts the stack into matching then empty slots; returns what did not fit.
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        // Slots are visited once in order here, so an empty slot ahead of a matching one takes the
        // whole rest, while the game first tops up matching slots and then fills empty ones.
        // Example: slot 0 empty and slot 1 holding 10 of the same item puts everything in slot 0
        // here, while the game grows slot 1 first.
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            ItemStack in = items.get(i);
            if (in.m_41619_()) {
                items.set(i, rest.m_41777_());
                rest.m_41764_(0);
            } else if (ItemStack.m_150942_(in, rest)) {
                int moved = Math.min(rest.m_41613_(), Math.min(m_6893_(), in.m_41741_()) - in.m_41613_());
                if (moved > 0) {
                    in.m_41769_(moved);
                    rest.m_41774_(moved);
                }
            }
        }
        // Listeners are told here even when nothing was added, unlike the game.
        m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    @Override
    public void m_6596_() {
        if (listeners != null)
            for (ContainerListener listener : List.copyOf(listeners))
                listener.m_5757_(this);
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        Collections.fill(items, ItemStack.f_41583_);
        m_6596_();
    }

    public void m_7797_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
            if (!stack.m_41619_())
                m_19173_(stack);
        }
    }

    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack stack : items)
            if (!stack.m_41619_())
                list.add(stack.m_41739_(new net.minecraft.nbt.CompoundTag()));
        return list;
    }
}
