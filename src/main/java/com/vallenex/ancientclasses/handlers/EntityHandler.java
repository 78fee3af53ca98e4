/*
 * Registers ten entity types under the ancientclasses namespace and supplies attribute sets for
 * three of them. Each field configures an EntityType.Builder when the class loads, but the
 * register helper defers the final build call into a supplier, so each EntityType itself is
 * produced only when the entity registry fires. The five types from the projectile package share
 * one identical settings chain, while the other five each use their own category, sizes and
 * values. registerAttributes later looks three of the built types up through their handles.
 */
package com.vallenex.ancientclasses.handlers;

import com.vallenex.ancientclasses.entity.EntityBoneHorse;
import com.vallenex.ancientclasses.entity.EntityEmptyBody;
import com.vallenex.ancientclasses.entity.EntityGhastling;
import com.vallenex.ancientclasses.entity.EntitySoulKnot;
import com.vallenex.ancientclasses.entity.EntitySoulLight;
import com.vallenex.ancientclasses.entity.projectile.EntityBargainSpell;
import com.vallenex.ancientclasses.entity.projectile.EntityCondenseSpell;
import com.vallenex.ancientclasses.entity.projectile.EntityEquilibrateSpell;
import com.vallenex.ancientclasses.entity.projectile.EntityInkCloudSpell;
import com.vallenex.ancientclasses.entity.projectile.EntityRouseSpell;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class EntityHandler {

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "ancientclasses");

    /**
     * The four spell types and the ink cloud all use MISC, m_20719_(), m_20699_(1.0f, 1.0f),
     * m_20702_(4) and m_20717_(10); editing one of them alone makes these five diverge.
     */
    public static final RegistryObject<EntityType<EntityCondenseSpell>> CONDENSE_SPELL = register("condense_spell",
            EntityType.Builder.<EntityCondenseSpell>m_20704_(EntityCondenseSpell::new, MobCategory.MISC)
                    .m_20719_()
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(4)
                    .m_20717_(10)
    );
    public static final RegistryObject<EntityType<EntityRouseSpell>> ROUSE_SPELL = register("rouse_spell",
            EntityType.Builder.<EntityRouseSpell>m_20704_(EntityRouseSpell::new, MobCategory.MISC)
                    .m_20719_()
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(4)
                    .m_20717_(10)
    );
    public static final RegistryObject<EntityType<EntityBargainSpell>> BARGAIN_SPELL = register("bargain_spell",
            EntityType.Builder.<EntityBargainSpell>m_20704_(EntityBargainSpell::new, MobCategory.MISC)
                    .m_20719_()
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(4)
                    .m_20717_(10)
    );
    /**
     * The only MONSTER entry; it sets its range through Forge's setTrackingRange(100), and no
     * m_20702_ or m_20717_ call follows.
     */
    public static final RegistryObject<EntityType<EntityGhastling>> GHASTLING = register("ghastling",
            EntityType.Builder.<EntityGhastling>m_20704_(EntityGhastling::new, MobCategory.MONSTER)
                    .m_20719_()
                    .m_20699_(0.5f, 0.5f)
                    .setTrackingRange(100)
    );
    /**
     * Skips m_20719_, unlike the spells, and is one of the three types given attributes below, so
     * its handle must be filled before that event.
     */
    public static final RegistryObject<EntityType<EntityEmptyBody>> EMPTY_BODY = register("empty_body",
            EntityType.Builder.<EntityEmptyBody>m_20704_(EntityEmptyBody::new, MobCategory.MISC)
                    .m_20699_(0.6f, 1.8f)
                    .setTrackingRange(100)
    );
    /**
     * The only CREATURE entry; its attributes come from EntityBoneHorse.createBoneHorseAttributes
     * rather than m_21552_.
     */
    public static final RegistryObject<EntityType<EntityBoneHorse>> BONE_HORSE = register("bone_horse",
            EntityType.Builder.<EntityBoneHorse>m_20704_(EntityBoneHorse::new, MobCategory.CREATURE)
                    .m_20699_(1.3964844f, 1.6f)
                    .m_20702_(10)
    );
    /**
     * Soul knot and soul light pass Integer.MAX_VALUE to m_20717_, where the spell types pass 10.
     */
    public static final RegistryObject<EntityType<EntitySoulKnot>> SOUL_KNOT = register("soul_knot",
            EntityType.Builder.<EntitySoulKnot>m_20704_(EntitySoulKnot::new, MobCategory.MISC)
                    .m_20699_(0.375f, 0.5f)
                    .m_20702_(10)
                    .m_20717_(Integer.MAX_VALUE)
    );
    public static final RegistryObject<EntityType<EntitySoulLight>> SOUL_LIGHT = register("soul_light",
            EntityType.Builder.<EntitySoulLight>m_20704_(EntitySoulLight::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(10)
                    .m_20717_(Integer.MAX_VALUE)
    );
    public static final RegistryObject<EntityType<EntityEquilibrateSpell>> EQUILIBRATE_SPELL = register("equilibrate_spell",
            EntityType.Builder.<EntityEquilibrateSpell>m_20704_(EntityEquilibrateSpell::new, MobCategory.MISC)
                    .m_20719_()
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(4)
                    .m_20717_(10)
    );
    public static final RegistryObject<EntityType<EntityInkCloudSpell>> INK_CLOUD = register("ink_cloud",
            EntityType.Builder.<EntityInkCloudSpell>m_20704_(EntityInkCloudSpell::new, MobCategory.MISC)
                    .m_20719_()
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(4)
                    .m_20717_(10)
    );

    /**
     * Pairs each type with its built attribute set; only these three get one here, and each get()
     * needs the ENTITIES entries to have been registered before this event fires.
     */
    @SubscribeEvent
    public static <T extends Entity> void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(GHASTLING.get(), EntityGhastling.m_21552_().m_22265_());
        event.put(EMPTY_BODY.get(), EntityEmptyBody.m_21552_().m_22265_());
        event.put(BONE_HORSE.get(), EntityBoneHorse.createBoneHorseAttributes().m_22265_());
    }

    /**
     * The builder is captured by reference in the lambda, and name serves both as the registry
     * path and as the argument to the build call, so the two always match.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name,
                                                                             EntityType.Builder<T> entityTypeBuilder) {
        return ENTITIES.register(name, () -> entityTypeBuilder.m_20712_(name));
    }
}
