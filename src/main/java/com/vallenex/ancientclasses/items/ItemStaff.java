/*
 * A tiered weapon item that holds a fixed spell-power value, a main-hand attribute bundle and a
 * link to a target entity, kept in the stack's tag as an integer under "targetID". Using it while
 * m_6144_() is true, with the GLEAM_KNOT enchantment present, ray-traces along the look vector.
 * That use either stores the hit entity's id or clears the link. canReach and doLinkEffect read
 * the link back through getID to trace a homing path or place particles toward the target.
 * getModifier combines percent with the main-hand ENHANCEMENT level, and the two tooltip methods
 * add the linked target's name and the percent line.
 */
package com.vallenex.ancientclasses.items;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.entity.projectile.EntitySpell;
import com.vallenex.ancientclasses.handlers.EnchantmentHandler;
import com.vallenex.ancientclasses.interfaces.ITooltipExtend;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.DamageEnchantment;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(value = Dist.CLIENT, _interface = ITooltipExtend.class)
public class ItemStaff extends TieredItem implements ITooltipExtend {
    /**
     * Built once in the constructor and returned only for the main-hand slot by m_7167_, so every
     * call for that slot gets the same immutable map.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;
    /**
     * Spell-power factor read by getPercent, getPower and getModifier; the tooltip shows it
     * multiplied by 100, so 0.25 is shown as 25.
     */
    private final float percent;

    /**
     * add becomes the flat amount of the first modifier, while the second modifier is always -2.0;
     * both reuse the inherited ids f_41374_ and f_41375_.
     */
    public ItemStaff(Tier tier, float add, float percent) {
        super(tier,  new Item.Properties());
        this.percent = percent;

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon Modifier", add, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon Modifier", -2.0D, AttributeModifier.Operation.ADDITION));
        defaultModifiers = builder.build();
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Returns 1 unless the main hand holds a staff, in which case the result is percent plus 0.05
     * per ENHANCEMENT level, not 1 plus it: percent 1.1 with level 2 gives 1.2. Only the main hand
     * is checked, while canReach accepts either hand.
     */
    public static float getModifier(Player player) {
        Item item  = player.m_6844_(EquipmentSlot.MAINHAND).m_41720_();
        float factor = 1;
        if (item  instanceof ItemStaff) {
            int i = EnchantmentHelper.m_44843_(EnchantmentHandler.ENHANCEMENT.get(), player.m_6844_(EquipmentSlot.MAINHAND));
            factor = ((ItemStaff) item ).getPercent()+i*0.05f;
        }
        return factor;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Damage enchantments other than f_44977_ are allowed on top of whatever the superclass
        // already accepts.
        boolean isMobDamage = enchantment  instanceof DamageEnchantment && enchantment != Enchantments.f_44977_;
        return super.canApplyAtEnchantingTable(stack, enchantment) || isMobDamage;
    }
    /**
     * Returns the same field as getPercent.
     */
    public float getPower(){
        return percent;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Returns true whatever the target, after passing amount 5 and a main-hand callback to
        // m_41622_.
        stack.m_41622_(5, attacker, entity -> entity.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level world, BlockState state, BlockPos pos, LivingEntity entity) {
        // The stack is only charged when the state's m_60800_ value differs from exactly 0.0, so
        // blocks with value 0 cost nothing.
        if (state.m_60800_(world, pos) != 0.0F) {
            stack.m_41622_(5, entity, (p_220031_) -> {
                p_220031_.m_21166_(EquipmentSlot.MAINHAND);
            });
        }

        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot);
    }

    /**
     * Places one particle per call on the line from the source toward a non-null target; a null
     * target does nothing.
     */
    public void doLinkEffect(Entity source, Entity targetEntity) {

        if (targetEntity != null) {
            Vec3 direction = targetEntity.m_20299_(1).m_82546_(source.m_20299_(1));
            int maxLenght = (int) direction.m_82553_();
            // The step index cycles with the source's f_19797_ counter: at a distance of 5.7,
            // length is 5, and counter 12 gives 12 % 5 + 1 = 3, so the particle sits 3 units
            // along. Math.max avoids a modulo by zero when the target is under 1 unit away, and
            // the index then stays at 1.
            int i = source.f_19797_ % Math.max(maxLenght, 1) + 1;
            Vec3 pos = direction.m_82541_().m_82490_(i);
            // The line starts from m_20182_ raised by half of m_20206_, although the direction was
            // measured between the two m_20299_ points.
            Vec3 particleLoc = source.m_20182_().m_82520_(0, source.m_20206_() * 0.5f, 0).m_82549_(pos);
            source.m_9236_().m_7107_(ParticleTypes.f_123746_, particleLoc.f_82479_, particleLoc.f_82480_, particleLoc.f_82481_, 0, 0, 0);
        }

    }

    // Traces a homing path from the player's eyes towards the linked target, step by step.
    public static boolean canReach(Player source,double velocity,double seconds) {

        // The staff may be in either hand; with none found, the level is read from the empty
        // stack, stays 0, and the method returns false.
        Optional<ItemStack> staff = EntityUtils.getStackInHands(source, stack -> stack.m_41720_() instanceof ItemStaff);
        int lvl = EnchantmentHelper.m_44843_(EnchantmentHandler.GLEAM_KNOT.get(), staff.orElse(ItemStack.f_41583_));
        if (lvl > 0) {

            // The sound plays as soon as the enchantment is present, before the code checks
            // whether a target is linked.
            source.m_9236_().m_6269_(null, source, SoundEvents.f_12404_, SoundSource.PLAYERS, 2.0F, 2.0F);
            // lvl > 0 can only come from a found staff, so staff.get() has a value here; the
            // target is looked up from the stored "targetID".
            Entity targetEntity = ((ItemStaff) staff.get().m_41720_()).getID(staff.get(), source.m_9236_());
            if (source != null && source instanceof LivingEntity && targetEntity != null) {

                // Step count is floor(velocity * seconds), and each step moves velocity units:
                // velocity 1.5 over 4 seconds gives 6 steps.
                int blocks = Mth.m_14107_(velocity*seconds);
                Vec3 originalPos =source.m_20299_(1.0f);
                Vec3 lookDic = source.m_20154_().m_82541_();
                Vec3 finalPos = originalPos.m_82549_(lookDic);
                // The path starts one unit ahead of the eyes along the look vector, lowered by
                // EntitySpell.getYOffset().
                Vec3 currentPosition = new Vec3(finalPos.f_82479_, finalPos.f_82480_ - EntitySpell.getYOffset(), finalPos.f_82481_);
                Vec3 deltaMovement = source.m_20154_().m_82541_().m_82490_(velocity);
                for (int i = 0; i < blocks; i++) {

                    Vec3 direction = targetEntity.m_20182_().m_82520_(0, targetEntity.m_20206_() / 2f, 0).m_82546_(currentPosition).m_82541_();
                    // Adding a full-speed vector toward the target's middle height to the current
                    // motion of the same length gives their bisector; renormalizing keeps the
                    // speed at velocity, so each step turns about halfway toward the target.
                    deltaMovement = deltaMovement.m_82549_(direction.m_82490_(velocity)).m_82541_().m_82490_(velocity);
                    currentPosition = currentPosition.m_82549_(deltaMovement);
                    // The first step point inside the target's box ends the trace with true;
                    // otherwise a particle is sent at each point, which requires the level to be a
                    // ServerLevel.
                    if(targetEntity.m_20191_().m_82390_(currentPosition))
                        return true;
                    ((ServerLevel)source.m_9236_()).m_8767_(ParticleTypes.f_123746_, currentPosition.f_82479_, currentPosition.f_82480_, currentPosition.f_82481_, 1, 0, 0, 0, 0);

                }

            }

        }
        // Reached when the enchantment is absent, no target resolves, or every step misses the
        // box.
        return false;
    }

    /**
     * Returns null when the tag lacks "LinkedUUID"; this key is separate from the "targetID" used
     * by getID and setID.
     */
    public UUID getLinkedUUID(ItemStack stack) {
        return stack.m_41783_().m_128441_("LinkedUUID") ? stack.m_41783_().m_128342_("LinkedUUID") : null;
    }

    /**
     * A null uuid leaves any stored value in place rather than removing it.
     */
    public void setLinkedUUID(ItemStack stack, UUID uuid) {
        CompoundTag tag = stack.m_41784_();
        if (uuid != null)
            tag.m_128362_("LinkedUUID", uuid);
        stack.m_41751_(tag);
    }

    /**
     * Resolves the stored integer through world.m_6815_, so an unlinked stack holding -1 still
     * goes through that lookup.
     */
    public Entity getID(ItemStack stack, Level world) {
        return stack.m_41784_().m_128441_("targetID") ? world.m_6815_(stack.m_41783_().m_128451_("targetID")) : null;
    }

    /**
     * Clearing writes -1 only if the key already exists; the key itself is never removed.
     */
    public void setID(ItemStack stack, Level world, Entity entity) {
        CompoundTag tag = stack.m_41784_();
        if (entity != null)
            tag.m_128405_("targetID", entity.m_19879_());
        else if (tag.m_128441_("targetID"))
            tag.m_128405_("targetID", -1);
        stack.m_41751_(tag);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        Item item = itemstack.m_41720_();
        // All link handling needs a staff and m_6144_() to be true; the enchantment level gates
        // the ray-trace itself.
        if (item instanceof ItemStaff && player.m_6144_()) {
            ItemStaff staff = (ItemStaff) item;
            int lvl = EnchantmentHelper.m_44843_(EnchantmentHandler.GLEAM_KNOT.get(), itemstack);
            if (lvl > 0) {

                Entity entity = player;
                // The ray runs from the eyes to eyes + look × pick range, searching the player's
                // box stretched along the look by that range and grown by 1 on every axis.
                // Candidates with m_5833_() true are skipped, and candidates must pass m_6087_().
                float farRaytrace = EntityUtils.getPickRange(player);
                Vec3 eyePosition = entity.m_20299_(1);
                Vec3 look = entity.m_20252_(1);
                Vec3 vector3d2 = eyePosition.m_82520_(look.f_82479_ * farRaytrace, look.f_82480_ * farRaytrace, look.f_82481_ * farRaytrace);
                AABB axisalignedbb = entity.m_20191_().m_82369_(look.m_82490_(farRaytrace)).m_82377_(1.0D, 1.0D, 1.0D);
                EntityHitResult entityraytraceresult = ProjectileUtil.m_37304_(world, entity, eyePosition, vector3d2, axisalignedbb, (candidate) -> {
                    return !candidate.m_5833_() && candidate.m_6087_();
                });

                // Linking happens only when something is hit and no link exists. Any other case, a
                // miss or an existing link, clears it, so using the staff on a new target while
                // linked unlinks instead of relinking.
                if (entityraytraceresult != null && staff.getID(itemstack, world) == null) {
                    Entity target = entityraytraceresult.m_82443_();
                    staff.setID(itemstack, world, target);
                    BaseAbility.generalMessageTo(player, "item.ancientclasses.staff.link", target.m_6095_().m_20676_());
                    player.m_9236_().m_6269_(player, player, SoundEvents.f_11746_, SoundSource.PLAYERS, 1.0F, 2.0F);
                } else {
                    staff.setID(itemstack, world, null);
                    BaseAbility.generalMessageTo(player, "item.ancientclasses.staff.unlink");
                    player.m_9236_().m_6269_(player, player, SoundEvents.f_11672_, SoundSource.PLAYERS, 1.0F, 2.0F);
                }

            }
        }

        // With m_6144_() true, the result is built from the held stack whether or not the
        // enchantment was present; otherwise the superclass decides.
        if (player.m_6144_()) {
            return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
        } else {
            return super.m_7203_(world, player, hand);
        }
    }


    /**
     * Adds the link line only when the stack has a tag and getID resolves to a live entity.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> list, TooltipFlag flag) {
        super.m_7373_(stack, level, list, flag);
        CompoundTag tagCompound = stack.m_41783_();
        if (tagCompound != null) {
            Entity linked = getID(stack, level);

            if (linked != null)
                list.add(Component.m_237110_("item.ancientclasses.staff.link", linked.m_6095_().m_20676_()));

        }
    }

    @Override
    public void onStackTooltip(ItemStack stack, Player entityPlayer, List<Component> list, TooltipFlag flag) {
        ListIterator<Component> listIterator = list.listIterator();
        while (listIterator.hasNext()) {
            Component component = listIterator.next();
            if (component.toString().contains(EquipmentSlot.MAINHAND.m_20751_())) {
                listIterator.add(Component.m_237113_(" ").m_7220_(Component.m_237110_("attribute.modifier.equals." +
                        AttributeModifier.Operation.MULTIPLY_TOTAL.m_22235_(),
                        ItemStack.f_41584_.format(this.percent * 100.0F), Component.m_237115_("attribute.ancientclasses.name.generic.spell_power"))
                ).m_130940_(ChatFormatting.DARK_AQUA));
                break;
            }
        }
    }

}
