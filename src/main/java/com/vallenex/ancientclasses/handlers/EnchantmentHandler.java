/*
 * Registers eight enchantments under the ancientclasses namespace, each created by a supplier only
 * when the enchantment registry fires. Each entry pairs a rarity with the equipment slots given to
 * the enchantment's constructor; seven accept either hand, while hat_trick accepts only the head
 * slot. Other code reads the enchantments through the public RegistryObject fields.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.enchantment.DaylightEnchantment;
import com.vallenex.ancientclasses.enchantment.EnhancementEnchantment;
import com.vallenex.ancientclasses.enchantment.GleamKnotEnchantment;
import com.vallenex.ancientclasses.enchantment.HatTrickEnchantment;
import com.vallenex.ancientclasses.enchantment.OverlongEnchantment;
import com.vallenex.ancientclasses.enchantment.SoulPouchEnchantment;
import com.vallenex.ancientclasses.enchantment.SoulStealEnchantment;
import com.vallenex.ancientclasses.enchantment.StretchEnchantment;

import java.util.function.Supplier;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class EnchantmentHandler {
    /**
     * The handles stay empty until this register has run its registry event, so get() on them has
     * to wait until after that point.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "ancientclasses");

    /**
     * Each supplier builds a fresh instance of its enchantment class, invoked by the register at
     * registration time.
     */
    public static final RegistryObject<Enchantment> OVERLONG = register("overlong",
            () -> new OverlongEnchantment(Enchantment.Rarity.COMMON, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));

    /**
     * Only gleam_knot is VERY_RARE; soul_steal and hat_trick are RARE, daylight is UNCOMMON, and
     * the other four are COMMON.
     */
    public static final RegistryObject<Enchantment> GLEAM_KNOT = register("gleam_knot",
            () -> new GleamKnotEnchantment(Enchantment.Rarity.VERY_RARE, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));

    public static final RegistryObject<Enchantment> ENHANCEMENT = register("enhancement",
            () -> new EnhancementEnchantment(Enchantment.Rarity.COMMON, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));

    public static final RegistryObject<Enchantment> DAYLIGHT = register("daylight",
            () -> new DaylightEnchantment(Enchantment.Rarity.UNCOMMON, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));

    public static final RegistryObject<Enchantment> STRETCH = register("stretch",
            () -> new StretchEnchantment(Enchantment.Rarity.COMMON, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));

    public static final RegistryObject<Enchantment> SOUL_POUCH = register("soul_pouch",
            () -> new SoulPouchEnchantment(Enchantment.Rarity.COMMON, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));

    public static final RegistryObject<Enchantment> SOUL_STEAL = register("soul_steal",
            () -> new SoulStealEnchantment(Enchantment.Rarity.RARE, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));

    public static final RegistryObject<Enchantment> HAT_TRICK = register("hat_trick",
            () -> new HatTrickEnchantment(Enchantment.Rarity.RARE, EquipmentSlot.HEAD));

    /**
     * Generic so a supplier of any Enchantment subclass fits; since the fields are typed
     * RegistryObject<Enchantment>, T is inferred as Enchantment and callers see only the base
     * type.
     */
    private static <T extends Enchantment> RegistryObject<T> register(String name, Supplier<T> supplier) {
        return ENCHANTMENTS.register(name, supplier);
    }
}
