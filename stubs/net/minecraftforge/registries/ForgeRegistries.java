// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

// The game's registries. The vanilla holder classes (Blocks, Items, ...) register into them when
// Bootstrap loads them; mods add theirs through DeferredRegister.
public class ForgeRegistries {
    /**
     * Only these ten registries exist in this stub; Forge's ForgeRegistries also declares others,
     * such as fluids and block entity types, so code naming those has nothing to compile against
     * here.
     */
    public static final IForgeRegistry<Block> BLOCKS = make("block", "air");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect", null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", null);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = make("enchantment", null);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", "pig");
    public static final IForgeRegistry<Item> ITEMS = make("item", "air");
    public static final IForgeRegistry<Potion> POTIONS = make("potion", "empty");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type", null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", null);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute", null);

    private static <T> IForgeRegistry<T> make(String name, String defaultKey) {
        return RegistryManager.ACTIVE.getOrCreate(new ResourceLocation("minecraft", name),
                defaultKey == null ? null : new ResourceLocation("minecraft", defaultKey));
    }
}
