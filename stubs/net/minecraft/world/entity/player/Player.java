// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    // Assignable: the mod swaps in its own FoodData subclass
    public FoodData f_36097_ = new FoodData();
    public int f_36078_;
    // The same level under the plain name the GUI code reads; refreshed on every change and tick
    public int experienceLevel;
    public int f_36079_;
    public float f_36080_;
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    // The open container menu; null while only the player's own inventory is open
    public AbstractContainerMenu f_36096_;
    protected int f_20922_;
    private final int modelParts = 0x7F;
    // Messages shown to this player (chat and action bar), oldest first
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        m_20084_(profile.getId());
        this.gameProfile = profile;
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_).m_22266_(ForgeMod.BLOCK_REACH.get())
                .m_22266_(Attributes.f_22282_).m_22266_(ForgeMod.ENTITY_REACH.get());
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Minecraft's players are also immune to drowning, fall, fire and freeze damage when the
        // matching game rule is off; this stub checks no game rules.
        return super.m_6673_(source) || abilities.f_35934_ && !"outOfWorld".equals(source.m_19385_());
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    // ---- ticking

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        experienceLevel = f_36078_;
        super.m_8119_();
        if (!m_9236_().f_46443_) f_36097_.m_38710_(this);
        f_20922_++;
        // Only crouching or standing is chosen here, and crouching even while flying; Minecraft
        // also picks swimming, fall-flying and spin-attack poses and drops to a lower pose when
        // standing would not fit.
        if (m_20089_() != Pose.DYING && m_20089_() != Pose.SLEEPING) m_20124_(m_6144_() ? Pose.CROUCHING : Pose.STANDING);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    // Touches the entities around the player, as pickups happen
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_21223_() > 0.0F && !m_5833_()) {
            AABB box = m_20159_() ? m_20191_().m_82367_(m_20202_().m_20191_()).m_82377_(1.0D, 0.0D, 1.0D) : m_20191_().m_82377_(1.0D, 0.5D, 1.0D);
            for (Entity entity : m_9236_().m_45933_(this, box)) {
                if (!entity.m_213877_()) entity.m_6123_(this);
            }
        }
    }

    @Override
    public void m_7023_(Vec3 input) {
        if (abilities.f_35935_ && !m_20159_()) {
            double y = m_20184_().f_82480_;
            super.m_7023_(input);
            Vec3 m = m_20184_();
            m_20334_(m.f_82479_, y * 0.6D, m.f_82481_);
            m_183634_();
        } else {
            super.m_7023_(input);
        }
    }

    // ---- size

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case SLEEPING, DYING -> EntityDimensions.m_20398_(0.2F, 0.2F);
            case FALL_FLYING, SWIMMING, SPIN_ATTACK -> EntityDimensions.m_20395_(0.6F, 0.6F);
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            default -> EntityDimensions.m_20395_(0.6F, 1.8F);
        };
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case CROUCHING -> 1.27F;
            default -> 1.62F;
        };
    }

    @Override
    public double m_6049_() {
        return -0.35D;
    }

    // ---- equipment: hands and armour live in the inventory

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // Unlike Minecraft, the stack is just stored: no equip hook runs, so no equip sound plays.
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    public boolean m_36341_() {
        return m_6144_();
    }

    public boolean m_150108_() {
        return m_6117_() && m_21211_().m_41780_() == UseAnim.SPYGLASS;
    }

    public boolean m_36170_(PlayerModelPart part) {
        // The parts mask is fixed here; in Minecraft it comes from the client's skin settings.
        return (modelParts & part.m_36446_()) == part.m_36446_();
    }

    // Eating also feeds the food data
    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        f_36097_.m_38712_(stack.m_41720_(), stack);
        return super.m_5584_(level, stack);
    }

    public double getBlockReach() {
        double range = m_21133_(ForgeMod.BLOCK_REACH.get());
        return range == 0.0D ? 0.0D : range + (m_7500_() ? 0.5D : 0.0D);
    }

    // Magic-crit particles: nothing is drawn
    public void m_5704_(Entity target) {
    }

    // Horse inventory screen: only a server player opens one
    public void m_6658_(AbstractHorse horse, Container container) {
    }

    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    // Throws the stack as an item entity: along the look, or in a random direction
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // includeThrowerName is ignored here, unlike Minecraft, which records the player as
        // thrower; the forward throw also lacks Minecraft's small random spread.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        if (dropAround) {
            double speed = f_19796_.m_188501_() * 0.5F;
            double angle = f_19796_.m_188501_() * Math.PI * 2.0D;
            item.m_20334_(-Math.sin(angle) * speed, 0.2D, Math.cos(angle) * speed);
        } else {
            double pitch = m_146909_() * Math.PI / 180.0D;
            double yaw = m_146908_() * Math.PI / 180.0D;
            item.m_20334_(-Math.sin(yaw) * Math.cos(pitch) * 0.3D, -Math.sin(pitch) * 0.3D + 0.1D, Math.cos(yaw) * Math.cos(pitch) * 0.3D);
        }
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    // On death the inventory falls to the ground unless the keepInventory rule is on
    @Override
    protected void m_5907_() {
        // Minecraft also destroys curse-of-vanishing items before dropping the rest; this stub
        // drops them too.
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) inventory.m_36071_();
    }

    // ---- menus and messages

    public OptionalInt m_5893_(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void m_6915_() {
        if (f_36096_ != null) {
            AbstractContainerMenu menu = f_36096_;
            // Minecraft never leaves this null: closing falls back to the player's own inventory
            // menu.
            f_36096_ = null;
            menu.m_6877_(this);
        }
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }

    // An entity event from the server: 9 ends the item use.
    public void m_7822_(byte id) {
        if (id == 9) m_8095_();
    }

    public void m_36246_(Stat<?> stat) {
        m_6278_(stat, 1);
    }

    public void m_6278_(Stat<?> stat, int amount) {
    }

    // ---- food and experience

    public FoodData m_36324_() {
        return f_36097_;
    }

    public boolean m_36325_() {
        return m_21223_() > 0.0F && m_21223_() < m_21233_();
    }

    public boolean m_36391_(boolean ignoreHunger) {
        return abilities.f_35934_ || ignoreHunger || f_36097_.m_38721_();
    }

    public void m_36399_(float exhaustion) {
        if (!abilities.f_35934_ && !m_9236_().f_46443_) f_36097_.m_38703_(exhaustion);
    }

    public void m_6749_(int levels) {
        // Unlike Minecraft, no level-up sound plays every fifth level.
        f_36078_ += levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            f_36080_ = 0.0F;
            f_36079_ = 0;
        }
        experienceLevel = f_36078_;
    }

    public void m_6756_(int points) {
        f_36080_ += (float) points / m_36323_();
        f_36079_ = Math.max(0, f_36079_ + points);
        while (f_36080_ < 0.0F) {
            float f = f_36080_ * m_36323_();
            if (f_36078_ > 0) {
                m_6749_(-1);
                f_36080_ = 1.0F + f / m_36323_();
            } else {
                m_6749_(-1);
                f_36080_ = 0.0F;
            }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }

    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    // ---- attacking

    public float m_36333_() {
        return (float) (1.0D / m_21133_(Attributes.f_22283_) * 20.0D);
    }

    public float m_36403_(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (f_20922_ + partialTick) / m_36333_()));
    }

    public void m_36334_() {
        f_20922_ = 0;
    }

    // Melee hit: damage from the attack_damage attribute and enchantments, scaled by the swing charge
    public void m_5706_(Entity target) {
        // Unlike Minecraft, this hit has no sweep attack, sprint knockback, knockback or fire
        // aspect enchantment, and no crit particles.
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        ItemStack held = m_21205_();
        float damage = (float) m_21133_(Attributes.f_22281_);
        float bonus = EnchantmentHelper.m_44833_(held, target instanceof LivingEntity living ? living.m_6336_() : MobType.f_21640_);
        float charge = m_36403_(0.5F);
        damage *= 0.2F + charge * charge * 0.8F;
        bonus *= charge;
        m_36334_();
        boolean critical = charge > 0.9F && f_19789_ > 0.0F && !m_20096_() && !m_20159_() && !m_20069_()
                && !m_21023_(MobEffects.f_19610_) && target instanceof LivingEntity;
        CriticalHitEvent hit = ForgeHooks.getCriticalHit(this, target, critical, critical ? 1.5F : 1.0F);
        if (hit != null) damage *= hit.getDamageModifier();
        damage += bonus;
        if (!target.m_6469_(m_269291_().m_269075_(this), damage)) return;
        float knockback = (float) m_21133_(Attributes.f_22282_);
        if (knockback > 0.0F && target instanceof LivingEntity living) {
            double yaw = m_146908_() * Math.PI / 180.0D;
            living.m_147240_(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
        }
        if (!m_9236_().f_46443_ && !held.m_41619_() && target instanceof LivingEntity living) {
            held.m_41640_(living, this);
            if (held.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        m_36399_(0.1F);
    }

    // Right-click on an entity: Forge's EntityInteract first, then the entity's own interaction
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // When the entity does not consume the click, Minecraft then tries the held item on a
        // living target; this stub stops here.
        return target.m_6096_(this, hand);
    }

    // ---- save and load

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Unlike Minecraft, ender chest items, score, sleep timer and enchantment seed are neither
        // saved nor loaded.
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128350_("XpP", f_36080_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        f_36097_.m_38719_(tag);
        abilities.m_35945_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36080_ = tag.m_128457_("XpP");
        f_36078_ = tag.m_128451_("XpLevel");
        experienceLevel = f_36078_;
        f_36079_ = tag.m_128451_("XpTotal");
        f_36097_.m_38715_(tag);
        abilities.m_35950_(tag);
    }
}
