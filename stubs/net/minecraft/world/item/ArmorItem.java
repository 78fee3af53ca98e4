// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item implements Equipable {
    private final ArmorMaterial material;
    private final Type type;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        // These ids are name-based UUIDs of this stub, unlike Minecraft's fixed id per armour
        // type; Minecraft's constructor also registers the item's dispenser behaviour, which this
        // stub skips.
        UUID id = UUID.nameUUIDFromBytes(("stand-in:armor_" + type.name).getBytes());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.m_7366_(type), AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0)
            builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        modifiers = builder.build();
    }

    public ArmorMaterial m_40401_() {
        return material;
    }

    public Type m_266204_() {
        return type;
    }

    @Override
    public EquipmentSlot m_40402_() {
        return type.slot;
    }

    public int m_40404_() {
        return material.m_7366_(type);
    }

    @Override
    public int m_6473_() {
        return material.m_6646_();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == type.slot ? modifiers : super.m_7167_(slot);
    }

    // Puts the piece on; the hand gets what was worn there.
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(type.slot);
        // Minecraft also refuses when the worn piece has Curse of Binding, and awards ITEM_USED on
        // the server; this stub does neither.
        if (ItemStack.m_41728_(stack, worn))
            return InteractionResultHolder.m_19100_(stack);
        player.m_8061_(type.slot, stack.m_41777_());
        ItemStack back = worn.m_41619_() ? ItemStack.f_41583_ : worn.m_41777_();
        return InteractionResultHolder.m_19092_(back, level.m_5776_());
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public EquipmentSlot m_266308_() {
            return slot;
        }

        public String m_266355_() {
            return name;
        }
    }
}
