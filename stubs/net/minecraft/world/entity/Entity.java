// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    public int f_19797_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public boolean f_19794_;
    public float f_19859_;
    public float f_19860_;
    public float f_19788_;
    public float f_19789_;
    public int f_19802_;
    public boolean f_19862_;
    public boolean f_19863_;
    public boolean f_19850_;

    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private boolean onGround;
    protected boolean wasTouchingWater;
    private int remainingFireTicks = -1;
    private int airSupply = 300;
    private int ticksFrozen;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean customNameVisible;
    private Component customName;
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capabilitiesValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
        this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
        EntityEvent.Size size = new EntityEvent.Size(this, Pose.STANDING, dimensions, eyeHeight);
        MinecraftForge.EVENT_BUS.post(size);
        this.dimensions = size.getNewSize();
        this.eyeHeight = size.getNewEyeHeight();
        // Forge gathers the entity's capabilities from AttachCapabilitiesEvent
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    // Entities are not sent to a client in the stand-in
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    // ---- identity, level, type

    public Level m_9236_() {
        return level;
    }

    public Level m_20193_() {
        return level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public boolean m_7306_(Entity other) {
        return this == other;
    }

    public String m_20078_() {
        ResourceLocation key = EntityType.m_20613_(type);
        return key == null ? null : key.toString();
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    // ---- position, box, rotation

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double m_20227_(double scale) {
        return position.f_82480_ + m_20206_() * scale;
    }

    public double m_20188_() {
        return position.f_82480_ + eyeHeight;
    }

    public double m_20208_(double scale) {
        return m_20185_() + m_20205_() * (2.0D * f_19796_.m_188500_() - 1.0D) * scale;
    }

    public double m_20187_() {
        return m_20227_(f_19796_.m_188500_());
    }

    public double m_20262_(double scale) {
        return m_20189_() + m_20205_() * (2.0D * f_19796_.m_188500_() - 1.0D) * scale;
    }

    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    // No interpolation between ticks here: the eye position of the current tick
    public Vec3 m_20299_(float partialTick) {
        return m_146892_();
    }

    public BlockPos m_20183_() {
        return blockPosition;
    }

    public BlockState m_146900_() {
        return level.m_8055_(blockPosition);
    }

    public void m_20343_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        bb = dimensions.m_20384_(x, y, z);
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public AABB m_20191_() {
        return bb;
    }

    public void m_20011_(AABB box) {
        bb = box;
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    public float m_6080_() {
        return yRot;
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public Vec3 m_20252_(float partialTick) {
        // The partial tick is ignored and the current rotation is used, unlike Minecraft, which
        // blends the previous tick's rotation with the current one.
        return m_20171_(xRot, yRot);
    }

    protected final Vec3 m_20171_(float xRot, float yRot) {
        double pitch = xRot * Math.PI / 180.0D;
        double yaw = -yRot * Math.PI / 180.0D;
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : position;
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_(wrapDegrees((float) (-(Math.atan2(dy, horizontal) * 180.0D / Math.PI))));
        m_146922_(wrapDegrees((float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F));
        f_19860_ = xRot;
        f_19859_ = yRot;
    }

    protected static float wrapDegrees(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x;
        double dy = m_20186_() - y;
        double dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- motion and movement

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_183634_() {
        f_19789_ = 0.0F;
    }

    // Moves by the vector, stopped per axis by full blocks (Y first, then X, then Z)
    public void m_6478_(MoverType moverType, Vec3 motion) {
        // There is no step-up, no block speed factor and no call to the blocks touched, unlike
        // Minecraft. There, move climbs ledges up to the entity's step height, slows motion on
        // blocks such as soul sand and lets the blocks stood on react.
        if (f_19794_) {
            m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
            positionPassengers();
            return;
        }
        AABB box = bb;
        double dy = collide(box, 1, motion.f_82480_);
        box = shift(box, 0.0D, dy, 0.0D);
        double dx = collide(box, 0, motion.f_82479_);
        box = shift(box, dx, 0.0D, 0.0D);
        double dz = collide(box, 2, motion.f_82481_);
        boolean xStop = dx != motion.f_82479_;
        boolean zStop = dz != motion.f_82481_;
        f_19863_ = dy != motion.f_82480_;
        f_19862_ = xStop || zStop;
        onGround = f_19863_ && motion.f_82480_ < 0.0D;
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        f_19788_ += (float) Math.sqrt(dx * dx + dy * dy + dz * dz) * 0.6F;
        if (onGround) f_19789_ = 0.0F;
        else if (dy < 0.0D) f_19789_ -= (float) dy;
        if (xStop || f_19863_ || zStop) {
            m_20334_(xStop ? 0.0D : deltaMovement.f_82479_, f_19863_ ? 0.0D : deltaMovement.f_82480_, zStop ? 0.0D : deltaMovement.f_82481_);
        }
        positionPassengers();
    }

    private static AABB shift(AABB b, double dx, double dy, double dz) {
        return new AABB(b.f_82288_ + dx, b.f_82289_ + dy, b.f_82290_ + dz, b.f_82291_ + dx, b.f_82292_ + dy, b.f_82293_ + dz);
    }

    private static double min(AABB b, int axis) {
        return axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_;
    }

    private static double max(AABB b, int axis) {
        return axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_;
    }

    // How far the box may go along the axis before it meets a blocking block
    private double collide(AABB box, int axis, double d) {
        if (d == 0.0D) return 0.0D;
        AABB swept = shift(box, axis == 0 ? d : 0.0D, axis == 1 ? d : 0.0D, axis == 2 ? d : 0.0D);
        int x0 = (int) Math.floor(Math.min(box.f_82288_, swept.f_82288_)), x1 = (int) Math.floor(Math.max(box.f_82291_, swept.f_82291_));
        int y0 = (int) Math.floor(Math.min(box.f_82289_, swept.f_82289_)), y1 = (int) Math.floor(Math.max(box.f_82292_, swept.f_82292_));
        int z0 = (int) Math.floor(Math.min(box.f_82290_, swept.f_82290_)), z1 = (int) Math.floor(Math.max(box.f_82293_, swept.f_82293_));
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    if (!blocksMotion(new BlockPos(x, y, z))) continue;
                    int[] lo = {x, y, z};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++) {
                        if (a != axis && !(min(box, a) < lo[a] + 1 && max(box, a) > lo[a])) overlaps = false;
                    }
                    if (!overlaps) continue;
                    if (d > 0.0D && lo[axis] >= max(box, axis) - 1.0E-7D) d = Math.min(d, lo[axis] - max(box, axis));
                    else if (d < 0.0D && lo[axis] + 1 <= min(box, axis) + 1.0E-7D) d = Math.max(d, lo[axis] + 1 - min(box, axis));
                }
            }
        }
        return d;
    }

    // Full cubes for every block that is not air, fluid or the light block
    protected boolean blocksMotion(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_() && level.m_6425_(pos).m_76178_() && !state.m_60713_(Blocks.f_152480_);
    }

    // ---- ticking

    public void m_8119_() {
        m_6075_();
    }

    // A passenger's tick: it is carried, not moved by its own motion
    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    public void m_6075_() {
        if (vehicle != null && vehicle.m_213877_()) m_8127_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        // Only the fluid in the single block at the entity's block position is checked, and
        // nothing is pushed, unlike Minecraft, which checks the fluid height over the whole box
        // and pushes the entity along the flow.
        wasTouchingWater = level.m_6425_(blockPosition).m_205070_(FluidTags.f_13131_);
        if (wasTouchingWater) {
            f_19789_ = 0.0F;
            m_20095_();
        }
        // There is no lava handling in this tick, unlike Minecraft, which sets entities in lava on
        // fire, hurts them and halves their fall distance.
        if (level.f_46443_) {
            m_20095_();
        } else if (remainingFireTicks > 0) {
            if (m_5825_()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().m_269387_(), 1.0F);
                remainingFireTicks--;
            }
        }
        // Below the overworld's floor (-64) by 64 blocks
        if (m_20186_() < -128.0D) m_6088_();
        positionPassengers();
    }

    protected void m_6088_() {
        m_146870_();
    }

    public boolean m_20069_() {
        return wasTouchingWater;
    }

    public boolean m_204029_(TagKey<Fluid> fluid) {
        // Any fluid of the tag in the block at eye height counts here, unlike Minecraft, which
        // also requires the fluid surface to be above the eye.
        BlockPos eye = new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20188_()), (int) Math.floor(m_20189_()));
        return level.m_6425_(eye).m_205070_(fluid);
    }

    // The block (or fluid) the look ray meets within the distance
    public HitResult m_19907_(double distance, float partialTick, boolean includeFluids) {
        Vec3 eye = m_20299_(partialTick);
        Vec3 view = m_20252_(partialTick);
        Vec3 end = new Vec3(eye.f_82479_ + view.f_82479_ * distance, eye.f_82480_ + view.f_82480_ * distance, eye.f_82481_ + view.f_82481_ * distance);
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, includeFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // ---- fire, air, freezing

    public boolean m_5825_() {
        return type.m_20672_();
    }

    public void m_20254_(int seconds) {
        // No Fire Protection reduction is applied, unlike Minecraft, where a living entity's burn
        // time is cut by its fire protection enchantments.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    public void m_20095_() {
        remainingFireTicks = 0;
    }

    public boolean m_6060_() {
        return !m_5825_() && remainingFireTicks > 0;
    }

    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int air) {
        airSupply = air;
    }

    public int m_6062_() {
        return 300;
    }

    public int m_146888_() {
        return ticksFrozen;
    }

    public void m_146917_(int ticks) {
        ticksFrozen = ticks;
    }

    public int m_146891_() {
        return 140;
    }

    public boolean m_146890_() {
        return ticksFrozen >= m_146891_();
    }

    public boolean m_142079_() {
        // This is always true here, unlike Minecraft, where entity types in the freeze-immune tag
        // cannot freeze.
        return true;
    }

    // ---- flags

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean down) {
        shiftKeyDown = down;
    }

    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            m_6210_();
        }
    }

    public boolean m_20145_() {
        // This is always false here, unlike Minecraft, which reads the invisible shared flag set
        // by the invisibility effect or by commands.
        return false;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    // ---- names

    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    public Component m_5446_() {
        // The plain name is returned, unlike Minecraft, which adds team formatting and a hover
        // event naming the entity.
        return m_7755_();
    }

    public Component m_7770_() {
        return customName;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public void m_6593_(Component name) {
        customName = name;
    }

    public void m_20340_(boolean visible) {
        customNameVisible = visible;
    }

    // ---- size

    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    public float getEyeHeightAccess(Pose pose, EntityDimensions dimensions) {
        return m_6380_(pose, dimensions);
    }

    public void m_6210_() {
        EntityDimensions next = m_6972_(pose);
        EntityEvent.Size size = new EntityEvent.Size(this, pose, next, m_6380_(pose, next));
        MinecraftForge.EVENT_BUS.post(size);
        dimensions = size.getNewSize();
        eyeHeight = size.getNewEyeHeight();
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }

    // ---- damage and removal

    public boolean m_6673_(DamageSource source) {
        boolean bypasses = "outOfWorld".equals(source.m_19385_())
                || source.m_7639_() instanceof Player player && player.m_150110_().f_35937_;
        return m_213877_() || invulnerable && !bypasses || source.m_269533_(DamageTypeTags.f_268745_) && m_5825_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        m_142467_(reason);
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    // The level leaves removed entities out of its lookups and ticks
    public void m_142467_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.m_146965_()) m_8127_();
        new ArrayList<>(passengers).forEach(Entity::m_8127_);
        invalidateCaps();
    }

    // Enchantment effects after a hit (thorns and the like)
    public void m_19970_(LivingEntity attacker, Entity target) {
        if (target instanceof LivingEntity living) EnchantmentHelper.m_44823_(living, attacker);
        EnchantmentHelper.m_44896_(attacker, target);
    }

    // Sounds are not played
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    // A player's box touched this entity (item and orb pickup)
    public void m_6123_(Player player) {
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- riding

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    public boolean m_20329_(Entity target) {
        return m_7998_(target, false);
    }

    public boolean m_7998_(Entity target, boolean force) {
        // The force argument is ignored and there are no ride checks, unlike Minecraft. There,
        // without force, the entity may only mount if it can ride the target and the target
        // accepts it as a passenger.
        if (target == vehicle || target == this) return false;
        for (Entity e = target.vehicle; e != null; e = e.vehicle) {
            if (e == this) return false;
        }
        if (m_20159_()) m_8127_();
        m_20124_(Pose.STANDING);
        vehicle = target;
        target.passengers.add(this);
        target.m_7332_(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void m_20153_() {
        for (int i = passengers.size() - 1; i >= 0; i--) {
            passengers.get(i).m_8127_();
        }
    }

    public double m_6048_() {
        return dimensions.f_20378_ * 0.75D;
    }

    public double m_6049_() {
        return 0.0D;
    }

    public void m_7332_(Entity passenger) {
        passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
    }

    private void positionPassengers() {
        for (Entity passenger : passengers) m_7332_(passenger);
    }

    public boolean shouldRiderSit() {
        return true;
    }

    // ---- save and load

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    @SuppressWarnings("unchecked")
    public CompoundTag m_20240_(CompoundTag tag) {
        // Silent, Glowing, PortalCooldown and Tags are not written here, unlike Minecraft, which
        // saves them with every entity.
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (ticksFrozen > 0) tag.m_128405_("TicksFrozen", ticksFrozen);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                caps.m_128365_(key.toString(), ((INBTSerializable<Tag>) serializable).serializeNBT());
            }
        });
        tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }

    @SuppressWarnings("unchecked")
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        // Motion is taken as stored, and positions are not checked, unlike Minecraft. There, any
        // motion component above 10 in size is reset to 0, and a position or rotation that is not
        // finite makes loading throw.
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        if (rotation.size() == 2) {
            m_146922_(rotation.m_128775_(0));
            m_146926_(rotation.m_128775_(1));
        }
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) airSupply = tag.m_128451_("Air");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.Serializer.m_130701_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        ticksFrozen = tag.m_128451_("TicksFrozen");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable && caps.m_128441_(key.toString())) {
                ((INBTSerializable<Tag>) serializable).deserializeNBT(caps.m_128423_(key.toString()));
            }
        });
        m_7378_(tag);
    }

    // ---- Forge capabilities

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }

    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean m_146965_() {
            return destroy;
        }

        public boolean m_146966_() {
            return save;
        }
    }
}
