// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LootingLevelEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    protected final List<ItemStack> handItems = Arrays.asList(ItemStack.f_41583_, ItemStack.f_41583_);
    protected final List<ItemStack> armorItems = Arrays.asList(ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    protected boolean f_20890_;
    protected float f_20898_;
    protected boolean f_20899_;
    private int noJumpDelay;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_)
                .m_22266_(ForgeMod.SWIM_SPEED.get()).m_22266_(ForgeMod.ENTITY_GRAVITY.get());
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    public double m_21172_(Attribute attribute) {
        return m_21051_(attribute).m_22115_();
    }

    public int m_21230_() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    // ---- health, damage, death

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    public boolean m_21222_() {
        return m_6336_() == MobType.f_21641_;
    }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount > 0.0F && health > 0.0F) m_21153_(health + amount);
    }

    @Override
    public void m_6074_() {
        m_6469_(m_269291_().m_269341_(), Float.MAX_VALUE);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        boolean fresh = true;
        // Twenty ticks of invulnerability after a hit, of which the last ten let only a bigger hit through
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fresh = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (fresh && attacker != null) {
            m_147240_(0.4D, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        // Only the "outOfWorld" message id skips Resistance here, where the game checks a damage
        // type tag; armour, protection enchantments and absorption reduce nothing in this stub.
        if (resistance != null && !"outOfWorld".equals(source.m_19385_())) {
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount != 0.0F) {
            if (this instanceof Player player) player.m_36399_(source.m_269150_().m_269319_());
            m_21153_(health - amount);
        }
    }

    // Forge's death event may cancel the death; the entity then lives on
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) m_6668_(source);
        m_20124_(Pose.DYING);
    }

    /**
     * Unlike the game, no experience is dropped and no Forge LivingDropsEvent is posted;
     * recentlyHit is true only when the killer itself is a Player, not after any recent player
     * hit.
     */
    protected void m_6668_(DamageSource source) {
        int looting = 0;
        if (source.m_7639_() instanceof LivingEntity killer) {
            looting = EnchantmentHelper.m_44843_(Enchantments.f_44982_, killer.m_21205_());
        }
        LootingLevelEvent event = new LootingLevelEvent(this, source, looting);
        MinecraftForge.EVENT_BUS.post(event);
        m_7472_(source, event.getLootingLevel(), source.m_7639_() instanceof Player);
        m_5907_();
    }

    protected void m_5907_() {
    }

    // No loot tables in the stand-in; entities with their own drops override this
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        double length = Math.sqrt(x * x + z * z);
        // With no horizontal direction this returns before any change, where the game still halves
        // horizontal motion and adds the upward push; no Forge LivingKnockBackEvent is posted
        // either.
        if (length < 1.0E-4D) return;
        Vec3 m = m_20184_();
        double kx = x / length * strength;
        double kz = z / length * strength;
        m_20334_(m.f_82479_ / 2.0D - kx, m_20096_() ? Math.min(0.4D, m.f_82480_ / 2.0D + strength) : m.f_82480_, m.f_82481_ / 2.0D - kz);
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        if (dx * dx + dy * dy + dz * dz > 128.0D * 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- effects

    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    public boolean m_7301_(MobEffectInstance instance) {
        MobEffect effect = instance.m_19544_();
        return !(m_21222_() && (effect == MobEffects.f_19605_ || effect == MobEffects.f_19614_));
    }

    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            // The game also applies the effect's attribute modifiers when it is added; this stub
            // does not.
            activeEffects.put(instance.m_19544_(), instance);
            return true;
        }
        return old.m_19558_(instance);
    }

    public boolean m_21195_(MobEffect effect) {
        // No Forge MobEffectEvent.Remove is posted, so no handler can cancel the removal as in the
        // game.
        return activeEffects.remove(effect) != null;
    }

    protected void m_21217_() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance != null && !instance.m_19552_(this, () -> {}) && !m_9236_().f_46443_) {
                // No Forge MobEffectEvent.Expired is posted when an effect runs out, unlike the
                // game.
                activeEffects.remove(effect);
            }
        }
    }

    @Override
    public boolean m_20145_() {
        return super.m_20145_() || m_21023_(MobEffects.f_19609_);
    }

    // ---- equipment

    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems.get(slot.m_20749_()) : armorItems.get(slot.m_20749_());
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems.set(slot.m_20749_(), stack);
        else armorItems.set(slot.m_20749_(), stack);
    }

    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) armor.add(m_6844_(slot));
        }
        return armor;
    }

    public Iterable<ItemStack> m_20158_() {
        List<ItemStack> all = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) all.add(m_6844_(slot));
        return all;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public boolean m_21093_(Predicate<ItemStack> predicate) {
        return predicate.test(m_21205_()) || predicate.test(m_21206_());
    }

    public static EquipmentSlot m_147233_(ItemStack stack) {
        return stack.m_41720_() instanceof Equipable equipable ? equipable.m_40402_() : EquipmentSlot.MAINHAND;
    }

    // Item break animation and sound: nothing is drawn or played
    public void m_21166_(EquipmentSlot slot) {
    }

    /**
     * Always RIGHT here; in the game players can choose the left arm and some mobs are
     * left-handed.
     */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    public boolean m_21209_() {
        return false;
    }

    public boolean m_6162_() {
        return false;
    }

    public net.minecraft.core.Direction m_21259_() {
        return null;
    }

    // Moves item attribute modifiers along when a hand or armour slot changes
    private void detectEquipmentUpdates() {
        // Unlike the game, no Forge LivingEquipmentChangeEvent is posted when a slot changes.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (!ItemStack.m_150942_(now, old)) {
                if (!old.m_41619_()) attributes.m_22178_(old.m_41638_(slot));
                if (!now.m_41619_()) attributes.m_22161_(now.m_41638_(slot));
                lastEquipment.put(slot, now.m_41777_());
            }
        }
    }

    // ---- using items

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) return;
        f_20935_ = stack;
        f_20936_ = event.getDuration();
        usedHand = hand;
    }

    public boolean m_6117_() {
        return !f_20935_.m_41619_();
    }

    public ItemStack m_21211_() {
        return f_20935_;
    }

    private void updatingUsingItem() {
        if (!m_6117_()) return;
        ItemStack inHand = m_21120_(usedHand);
        if (!ItemStack.m_41656_(inHand, f_20935_)) {
            m_5810_();
            return;
        }
        f_20935_ = inHand;
        LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, f_20935_, f_20936_);
        f_20936_ = MinecraftForge.EVENT_BUS.post(event) ? -1 : event.getDuration();
        // The item's own per-tick use hook is never called, and items used on release are not kept
        // from finishing, unlike the game.
        if (--f_20936_ == 0 && !m_9236_().f_46443_) m_8095_();
    }

    protected void m_8095_() {
        if (!m_6117_()) return;
        ItemStack copy = f_20935_.m_41777_();
        ItemStack result = f_20935_.m_41671_(m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, f_20936_, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != f_20935_) m_21008_(usedHand, result);
        m_5810_();
    }

    public void m_21253_() {
        if (m_6117_() && !MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, f_20935_, f_20936_))) {
            f_20935_.m_41674_(m_9236_(), this, f_20936_);
        }
        m_5810_();
    }

    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    // Eating: the stack shrinks by one (not for creative players)
    public ItemStack m_5584_(Level level, ItemStack stack) {
        // Only the shrinking is done: the game also plays an eating sound and applies food
        // effects.
        if (stack.m_41720_().m_41472_() && !(this instanceof Player player && player.m_7500_())) stack.m_41774_(1);
        return stack;
    }

    // ---- ticking and movement

    @Override
    public void m_8119_() {
        // No Forge LivingTickEvent is posted first, so no handler can cancel a tick as in the
        // game.
        super.m_8119_();
        updatingUsingItem();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        m_8107_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && !m_9236_().f_46443_) {
            // Air falls by a flat one per tick, with no Respiration and no exception for mobs the
            // game lets breathe underwater; suffocation inside blocks and world-border damage are
            // left out.
            boolean eyeInWater = m_9236_().m_6425_(new net.minecraft.core.BlockPos((int) Math.floor(m_20185_()),
                    (int) Math.floor(m_20188_()), (int) Math.floor(m_20189_()))).m_205070_(FluidTags.f_13131_);
            if (eyeInWater && !m_21023_(MobEffects.f_19608_)) {
                m_20301_(m_20146_() - 1);
                if (m_20146_() == -20) {
                    m_20301_(0);
                    m_6469_(m_269291_().m_269063_(), 2.0F);
                }
            } else if (m_20146_() < m_6062_()) {
                m_20301_(Math.min(m_20146_() + 4, m_6062_()));
            }
        }
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_()) m_6153_();
        m_21217_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
    }

    @Override
    protected void m_6088_() {
        m_6469_(m_269291_().m_269341_(), 4.0F);
    }

    public void m_6862_(boolean jumping) {
        f_20899_ = jumping;
    }

    public void m_6135_() {
        MobEffectInstance boost = m_21124_(MobEffects.f_19603_);
        // The game also scales jump power by the block's jump factor and gives a forward push when
        // sprinting; neither happens here.
        double power = 0.42D + (boost == null ? 0.0D : 0.1D * (boost.m_19564_() + 1));
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_, power, m.f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    public void m_8107_() {
        if (noJumpDelay > 0) noJumpDelay--;
        Vec3 m = m_20184_();
        m_20334_(Math.abs(m.f_82479_) < 0.003D ? 0.0D : m.f_82479_, Math.abs(m.f_82480_) < 0.003D ? 0.0D : m.f_82480_,
                Math.abs(m.f_82481_) < 0.003D ? 0.0D : m.f_82481_);
        if (f_20899_ && m_20096_() && noJumpDelay == 0) {
            m_6135_();
            noJumpDelay = 10;
        }
        // Movement input is always zero here, so the entity only keeps its existing motion instead
        // of walking from its own input as in the game.
        if (!m_20159_()) m_7023_(Vec3.f_82478_);
        // The frozen counter only thaws by two per tick; nothing here freezes the entity in powder
        // snow as the game does.
        if (!m_9236_().f_46443_ && !m_21224_()) m_146917_(Math.max(0, m_146888_() - 2));
    }

    // Gravity from Forge's entity_gravity attribute, drag in air and water, ground friction of 0.6
    public void m_7023_(Vec3 input) {
        AttributeInstance gravityAttribute = m_21051_(ForgeMod.ENTITY_GRAVITY.get());
        double gravity = gravityAttribute == null ? 0.08D : gravityAttribute.m_22135_();
        if (m_20184_().f_82480_ <= 0.0D && m_21023_(MobEffects.f_19591_)) gravity = Math.min(gravity, 0.01D);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 m = m_20184_();
        if (m_20069_()) {
            m_20334_(m.f_82479_ * 0.8D, m.f_82480_ * 0.8D - (m_20068_() ? 0.0D : gravity / 16.0D), m.f_82481_ * 0.8D);
        } else {
            double y = m.f_82480_;
            MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
            if (levitation != null) y += (0.05D * (levitation.m_19564_() + 1) - y) * 0.2D;
            else if (!m_20068_()) y -= gravity;
            // Ground friction is a fixed 0.6 rather than taken from the block below, so ice and
            // similar blocks are not slippery here.
            double friction = m_20096_() ? 0.6D * 0.91D : 0.91D;
            m_20334_(m.f_82479_ * friction, y * 0.98D, m.f_82481_ * friction);
        }
    }

    // ---- save and load

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128365_("Attributes", attributes.m_22180_());
        ListTag effects = new ListTag();
        for (MobEffectInstance instance : activeEffects.values()) effects.add(instance.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
        if (!(handItems.stream().allMatch(ItemStack::m_41619_) && armorItems.stream().allMatch(ItemStack::m_41619_))) {
            tag.m_128365_("HandItems", saveItems(handItems));
            tag.m_128365_("ArmorItems", saveItems(armorItems));
        }
    }

    private static ListTag saveItems(List<ItemStack> items) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) list.add(stack.m_41739_(new CompoundTag()));
        return list;
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Attributes", 9)) attributes.m_22168_(tag.m_128437_("Attributes", 10));
        activeEffects.clear();
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.m_82722_(effects.m_128728_(i));
            if (instance != null) activeEffects.put(instance.m_19544_(), instance);
        }
        ListTag hands = tag.m_128437_("HandItems", 10);
        for (int i = 0; i < hands.size() && i < handItems.size(); i++) handItems.set(i, ItemStack.m_41712_(hands.m_128728_(i)));
        ListTag armor = tag.m_128437_("ArmorItems", 10);
        for (int i = 0; i < armor.size() && i < armorItems.size(); i++) armorItems.set(i, ItemStack.m_41712_(armor.m_128728_(i)));
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
