/*
 * Defines a tiered weapon that, when used while sneaking, either places a timed soul light in
 * front of the player or captures and later releases a companion kept in the stack's tag.
 * Sneak-use with the DAYLIGHT enchantment spends soul points and asks EntitySoulLight for a light
 * at the block ahead. Without DAYLIGHT, a main-hand ray pick finds an entity: setCompanion stores
 * it if isSuitable confirms the player owns it, and spawnCompanion recreates it later. The tag
 * keys "companion" and "deadCompanion" are shared state, read by the tooltip and containsCompanion
 * and wiped by inventory ticking. Static getModifier exposes the reach bonus.
 */
package com.vallenex.ancientclasses.items;

import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.capabilities.ClassBranchesProvider;
import com.vallenex.ancientclasses.entity.EntityGhastling;
import com.vallenex.ancientclasses.entity.EntitySoulLight;
import com.vallenex.ancientclasses.handlers.EnchantmentHandler;
import com.vallenex.ancientclasses.interfaces.IClassBranches;
import com.vallenex.ancientclasses.interfaces.ITooltipExtend;
import com.vallenex.ancientclasses.util.EntityUtils;
import com.vallenex.ancientclasses.util.Unit2;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(value = Dist.CLIENT, _interface = ITooltipExtend.class)
public class ItemLanternflail extends TieredItem implements ITooltipExtend {
    protected static final UUID BASE_REACH_DISTANCE_UUID = UUID.fromString("40c3a84e-13a3-45f8-a2f1-55a0e715abae");
    /**
     * Fixed at construction and used only as the amount of the first weapon modifier.
     */
    private final float attackDamageBaseline;
    /**
     * Returned by getPercent and shown in the tooltip as spell width.
     */
    private final float distanceValue;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;


    /**
     * Builds the immutable modifier map once: weaponDamage is added flat to the first attribute
     * and a fixed -3.2 to the second. m_7167_ hands this map out for the main hand only.
     */
    public ItemLanternflail(Tier tier, float weaponDamage, float distance) {
        super(tier, new Properties());
        this.attackDamageBaseline = weaponDamage;
        this.distanceValue = distance;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon Modifier", attackDamageBaseline, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon Modifier", -3.2, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    public float getPercent(){
        return distanceValue;
    }

    /**
     * Returns 0 unless the main hand holds an ItemLanternflail. Otherwise it returns that item's
     * distance plus 1 per STRETCH level on the main-hand stack, e.g. distance 2.5 with STRETCH II
     * gives 4.5.
     */
    public static float getModifier(Player player){
        float overTheHad = 0.0f;
        Item item = player.m_6844_(EquipmentSlot.MAINHAND).m_41720_();
        if (item instanceof ItemLanternflail){
            int enchantRangeBooster = EnchantmentHelper.m_44843_(EnchantmentHandler.STRETCH.get(),  player.m_6844_(EquipmentSlot.MAINHAND));
            overTheHad = ((ItemLanternflail) item).getPercent()+1f*enchantRangeBooster;
        }
        return overTheHad;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Adds one vanilla enchantment to whatever the superclass already allows at the table.
        boolean theRest = enchantment == Enchantments.f_44980_;
        return super.canApplyAtEnchantingTable(stack, enchantment) || theRest;
    }

    /**
     * Damage + break tracker.
     */
    @Override
    public boolean m_7579_( ItemStack stack, LivingEntity target, LivingEntity player) {
        // Each hit costs one point; the callback runs for the main-hand slot if that breaks the
        // stack.
        stack.m_41622_(1, player, ((p_220045_0_) -> {
            p_220045_0_.m_21166_(EquipmentSlot.MAINHAND);
        }));
        return true;
    }

    @Override
    public boolean m_6813_( ItemStack stack,  Level worldIn,  BlockState state,  BlockPos pos,  LivingEntity entityLiving) {
        // Blocks whose checked value is 0.0 cost nothing; any other block costs one point.
        if (state.m_60800_(worldIn, pos) != 0.0) {
            stack.m_41622_(1, entityLiving, ((p_220038_0_) -> {
                p_220038_0_.m_21166_(EquipmentSlot.MAINHAND);
            }));
        }
        return true;
    }



    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // A fresh builder per call means every slot except the main hand gets an empty map.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        if (slot == EquipmentSlot.MAINHAND) {
            builder.putAll(defaultModifiers);
        }
        return builder.build();
    }

    @Override
    public void onStackTooltip(ItemStack stack, Player entityPlayer, List<Component> tooltipComponents, TooltipFlag flagIn) {
        // Finds the first tooltip line whose text contains the main-hand slot name and inserts the
        // spell-width line right after it, since ListIterator.add places it after the current
        // element. The break keeps it to one insertion, and if no line matches nothing is added.
        ListIterator<Component> iterator = tooltipComponents.listIterator();
        while (iterator.hasNext()){
            Component component = iterator.next();
            if(component.toString().contains(EquipmentSlot.MAINHAND.m_20751_())){
                iterator.add(Component.m_237113_(" ")
                        .m_7220_(Component.m_237110_("attribute.modifier.equals." + AttributeModifier.Operation.ADDITION.m_22235_(), ItemStack.f_41584_.format(distanceValue),
                                Component.m_237115_("attribute.ancientclasses.name.generic.spell_width")))
                        .m_130940_(ChatFormatting.DARK_AQUA));
                break;
            }
        }
    }

    @Override
    public void m_6883_(  ItemStack stack,  Level world,  Entity entity, int itemSlot, boolean isSelected) {
        super.m_6883_(stack, world, entity, itemSlot, isSelected);
        // When max minus current damage is 9 or less, both companion keys are dropped, e.g. max
        // 250 and damage 241 give 9 and clear them. setCompanion needs more than 10, so a
        // companion can only be stored with at least 11 left.
        boolean test = stack.m_41776_() - stack.m_41773_() > 9;
        if (!test){
            CompoundTag align = stack.m_41784_();
            align.m_128473_("deadCompanion");
            align.m_128473_("companion");
        }
    }


    /**
     * True if either key is present. With only "deadCompanion" set, the use handler routes to
     * spawnCompanion instead of storing a new target.
     */
    public boolean containsCompanion( ItemStack stack){
        CompoundTag align = stack.m_41784_();
        return  align.m_128441_("companion") || align.m_128441_("deadCompanion");
    }

    /**
     * Acts only if "companion" is present. On the server it recreates the entity from the saved
     * tag and restores a LivingEntity to its max health value. It then places the entity 0.7 above
     * the player's position, adds it to the level, and emits particles and a sound.
     */
    public void spawnCompanion( ItemStack stack,  Player player,  Level world){
        CompoundTag align = stack.m_41784_();
        String origin = "companion";
        if (align.m_128441_(origin)){
            if (!world.f_46443_){
                // The tag includes the "id" string written by setCompanion, which this recreation
                // reads back.
                Optional<Entity> entityCompanion = EntityType.m_20642_(align.m_128469_(origin), world);
                entityCompanion.ifPresent(entity -> {
                    if (entity instanceof LivingEntity){
                        float max = ((LivingEntity) entity).m_21233_();
                        ((LivingEntity) entity).m_21153_(max);
                    }
                    entity.m_6034_(player.m_20185_(), player.m_20186_()+0.7f, player.m_20189_());
                    ((ServerLevel) world).m_8847_(entity);
                    ((ServerLevel) world).m_8767_(ParticleTypes.f_123759_,
                            entity.m_20208_(1.0d), entity.m_20187_() - 0.5d, entity.m_20262_(1.0d),
                            8,
                            player.m_217043_().m_188500_() - 0.5d,
                            -player.m_217043_().m_188500_(),
                            player.m_217043_().m_188500_() - 0.5d,
                            0.5d);
                    world.m_6269_(null, player, SoundEvents.f_11889_, SoundSource.PLAYERS, 2.0f, 0.5f);
                });
            }
            // Runs on both sides and whether or not an entity was created, so the stack no longer
            // reports a stored companion.
            align.m_128473_(origin);
        }
    }


    /**
     * A TamableAnimal yields its owner if that owner is a Player. For a Fox, the entity is written
     * to a temporary tag and each UUID in its "Trusted" list (element type 11) is resolved among
     * the level's players. UUIDs with no matching player are skipped, and any other entity type
     * yields an empty set.
     */
    public static Set<Player> getOwners(LivingEntity livingEntity){
        Set<Player> owners = new HashSet<>();
        if (livingEntity instanceof TamableAnimal) {
            LivingEntity owner = ((TamableAnimal) livingEntity).m_269323_();
            if (owner instanceof Player){
                owners.add((Player) owner);                                            }
        }else if(livingEntity instanceof Fox){
            var capability_tag = new CompoundTag();
            livingEntity.m_7380_(capability_tag);
            ListTag listnbt = capability_tag.m_128437_("Trusted", 11);
            for(int j = 0; j < listnbt.size(); ++j) {
                Level level = livingEntity.m_9236_();
                UUID uuid = NbtUtils.m_129233_(listnbt.get(j));
                Player trusted = level.m_46003_(uuid);
                if (null != trusted) {
                    owners.add(trusted);
                }
            }
        }
        return owners;
    }

    /**
     * Does nothing if a companion is already stored. Otherwise it needs an owned target
     * (isSuitable), at least one SOUL_POUCH level and more than 10 remaining. It then costs one
     * point, saves the target, stores it under "companion" and discards the target.
     */
    public void setCompanion(ItemStack stack, Player player, Level world, Entity target){
        CompoundTag align = stack.m_41784_();
        if (!align.m_128441_("companion")) {
            Optional<Entity> entity = isSuitable(player, target);
            entity.ifPresent(e -> {
                if (EnchantmentHelper.m_44843_(EnchantmentHandler.SOUL_POUCH.get(), stack) > 0){
                    // Example: max 250 and damage 239 give 11, which passes; damage 240 gives 10
                    // and sends the denial message on the server.
                    boolean test = stack.m_41776_() - stack.m_41773_() > 10;
                    if (test) {
                        // ServerLevel is cast only inside this check, so effects and sound play on
                        // the server side only.
                        if (!world.f_46443_) {
                            ((ServerLevel) world).m_8767_(ParticleTypes.f_123759_,
                                    target.m_20208_(1.0d), target.m_20187_() - 0.5d, target.m_20262_(1.0d),
                                    8,
                                    player.m_217043_().m_188500_() - 0.5d,
                                    -player.m_217043_().m_188500_(),
                                    player.m_217043_().m_188500_() - 0.5d,
                                    0.5d);
                            world.m_6269_(null, player, SoundEvents.f_11888_, SoundSource.PLAYERS, 2.0f, 0.5f);
                        }
                        stack.m_41622_(1, player, ((p_220041_0_) -> {
                            p_220041_0_.m_21166_(EquipmentSlot.MAINHAND);
                        }));
                        CompoundTag compoundNBT = new CompoundTag();
                        // The type id goes under "id" so spawnCompanion and the tooltip can look
                        // up the entity type.
                        compoundNBT.m_128359_("id", target.m_20078_());
                        target.m_20240_(compoundNBT);

                        align.m_128365_("companion", compoundNBT);
                        if (!world.f_46443_) {
                            // Discarding only on the server removes the live entity just once; the
                            // client stack still records it.
                            target.m_142687_(Entity.RemovalReason.DISCARDED);
                        }
                    }else{
                        if (!world.f_46443_) {
                            BaseAbility.generalMessageTo(player, "item.ancientclasses.staff_companion_denied");
                        }
                    }
                }
            });
        }
        // Writes the tag back on every call, even when nothing was stored.
        stack.m_41751_(align);
    }

    /**
     * Returns the target only when the player owns it. Ghastlings are always refused, other types
     * need a TamableAnimal or Fox owner set with a member whose m_19879_ value equals the
     * player's. A null player or any other type yields empty.
     */
    public static Optional<Entity> isSuitable(Player player, Entity target){
        boolean founded = false;
        if (target instanceof EntityGhastling){
            // Ghastlings can never be stored
        }else if (target instanceof TamableAnimal || target instanceof Fox){
            if (player != null){
                Set<Player> owners = getOwners((LivingEntity) target);
                for (Player owner : owners) {
                    if (owner.m_19879_() == player.m_19879_()) {
                        founded = true;
                        break;
                    }
                }
            }
        }
        return founded ? Optional.of(target) : Optional.empty();
    }

    /**
     * Acts only when sneaking with a lanternflail. Off-hand sneak-use returns a holder built from
     * world.m_5776_(), and all other cases defer to the superclass.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_( Level world,  Player player,  InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        Item item = itemstack.m_41720_();
        if (item instanceof ItemLanternflail && player.m_6144_()){
            ItemLanternflail theItems = (ItemLanternflail) item;
            int enchantDaylight = EnchantmentHelper.m_44843_(EnchantmentHandler.DAYLIGHT.get(), itemstack);
            if (enchantDaylight > 0){
                // The block one unit in front must be empty or match the fluid tag, and the server
                // check is folded into this condition. As a result the else branch also messages
                // "wrong_pos" whenever the flag is set.
                HitResult result = EntityUtils.getPosInFront(player, 1.0f, false);
                if (result instanceof BlockHitResult){
                    BlockPos position = ((BlockHitResult) result).m_82425_();
                    if (!world.f_46443_ && (world.m_8055_(position).m_60795_() || world.m_6425_(position).m_205070_(FluidTags.f_13131_))){
                        Optional<IClassBranches> optional = player.getCapability(ClassBranchesProvider.CLASS_BRANCHES).resolve();
                        if (optional.isPresent()){
                            // Costs 8 soul points, recorded as 32 exhaustion; when
                            // player.m_7500_() is true the cost is skipped entirely. Too few
                            // points sends the need-resource message and no light is made.
                            int expenseSoul = 8;
                            boolean test = false;
                            if (player.m_7500_()){
                                test = true;
                            }else if (optional.get().getSoulData().getSoulLevel() >= expenseSoul){
                                optional.get().getSoulData().addExhaustion(expenseSoul*4);
                                test = true;
                            }else {
                                BaseAbility
                                        .generalMessageTo(player, "helper.ancientclasses.casthelp.need_resource", Component.m_237110_(Unit2.IntegerUnit.SOUL_POINT.forDisplay(),""));
                            }
                            if (test){
                                // Duration scales with DAYLIGHT level, e.g. level 2 gives 2 * 20 *
                                // 10 = 400.
                                EntitySoulLight.getOrCreateLight(world, position, player,  enchantDaylight * 20 * 10);
                            }
                        }
                    }else {
                        BaseAbility.generalMessageTo(player, "item.ancientclasses.lanternflail.wrong_pos");
                    }
                }
            }else{
                // Casts a ray from the eye along the look vector out to the player's pick range.
                // The search box is the player's box swept by that vector and grown by 1 on each
                // axis, keeping only entities that pass both filter checks.
                if (hand.equals(InteractionHand.MAIN_HAND)){
                    Entity entity = player;
                    float farRaytrace = EntityUtils.getPickRange(player);
                    Vec3 eyePosition = entity.m_20299_(1.0F);
                    Vec3 look = entity.m_20252_(1.0F);
                    Vec3 vector3d2 = eyePosition.m_82520_(look.f_82479_ * farRaytrace,
                            look.f_82480_ * farRaytrace,
                            look.f_82481_ * farRaytrace);
                    AABB axisalignedbb = entity.m_20191_().m_82369_(look.m_82490_(farRaytrace)).m_82377_(1.0D, 1.0D, 1.0D);
                    EntityHitResult res = ProjectileUtil.m_37304_(world, entity, eyePosition, vector3d2, axisalignedbb, (entity1) -> {
                        return !entity1.m_5833_() && entity1.m_6087_();
                    });
                    // A hit with nothing stored tries to capture that entity; in every other case
                    // the stored companion, if any, is released.
                    if (res != null){
                        if (!theItems.containsCompanion(itemstack)){
                            theItems.setCompanion(itemstack, player, world, res.m_82443_());
                        }else{
                            theItems.spawnCompanion(itemstack, player, world);
                        }
                    }else{
                        theItems.spawnCompanion(itemstack, player, world);
                    }
                }
            }
        }
        if (player.m_6144_() && hand.equals(InteractionHand.OFF_HAND)) {
            return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
        } else {
            return super.m_7203_(world, player, hand);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
        CompoundTag nbt = stack.m_41783_();
        if (nbt != null){
            CompoundTag compound = nbt.m_128469_("companion");
            Optional<EntityType<?>> type =  EntityType.m_20632_(compound.m_128461_("id"));
            if (type.isPresent()){
                tooltip.add(Component.m_237110_("item.ancientclasses.staff_companion", type.get().m_20676_()));
            }
            CompoundTag compound2 = nbt.m_128469_("deadCompanion");
            Optional<EntityType<?>> type2 =  EntityType.m_20632_(compound2.m_128461_("id"));
            if (type2.isPresent()){
                tooltip.add(Component.m_237110_("item.ancientclasses.staff_companion_dead", type2.get().m_20676_()));
            }
        }
    }
    
}
