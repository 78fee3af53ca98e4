// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.structure.BuiltinStructureSets;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

// One world: block states by position (air where unset), block entities, the entities in it,
// the time and a random source. Sound, particles and lighting are not simulated.
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private final Holder<Biome> biome = Holder.m_205709_(new Biome(0.8F));
    protected long gameTime;
    protected long dayTime;
    /**
     * Difficulty is always NORMAL in this stub; Minecraft takes it from the level's saved data.
     */
    private final Difficulty difficulty = Difficulty.NORMAL;
    private int nextMapId;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public MinecraftServer m_7654_() {
        // Always null in this stub, while a server-side Minecraft level returns its server.
        return null;
    }

    public ResourceKey<Level> m_46472_() {
        return f_46428_;
    }

    // The registries: the Forge registries, plus the built-in structure sets.
    public RegistryAccess m_9598_() {
        return REGISTRIES;
    }

    private static final RegistryAccess REGISTRIES = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            if (key.equals(Registries.f_256998_))
                return (Registry<E>) BuiltinStructureSets.REGISTRY;
            return VanillaRegistries.m_255371_().m_175515_(key);
        }

        @Override
        public <T> Optional<HolderLookup.RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> key) {
            return VanillaRegistries.m_255371_().m_254861_(key);
        }
    };

    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        return m_9598_().m_255025_(registry);
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public Difficulty m_46791_() {
        return difficulty;
    }

    public int m_7354_() {
        return nextMapId++;
    }

    // --- blocks ---

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    // Sets the state; a block entity is made (or dropped) with its block. False when unchanged.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored in this stub: no neighbour or shape updates and no onPlace or
        // onRemove callbacks run, which Minecraft performs as the flags ask.
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state)
            return false;
        if (state.m_60795_())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_())
            blockEntities.remove(pos);
        if (state.m_60734_() instanceof BaseEntityBlock entityBlock) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = entityBlock.m_142194_(pos, state);
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
            be.m_155250_(state);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // Leaves the block's fluid (or air).
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_())
            return false;
        if (drop)
            Block.m_49881_(state, this, pos, m_7702_(pos), breaker, net.minecraft.world.item.ItemStack.f_41583_);
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    // Nothing entity-solid is in the block space (for a state with collision).
    public boolean m_45752_(BlockState state, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        // The collision context is ignored here and any block with collision counts as a full
        // cube, while Minecraft tests entities against the block's actual collision shape.
        if (!state.m_60838_(this, pos))
            return true;
        AABB box = new AABB(pos);
        return entities.stream().noneMatch(e -> !e.m_213877_() && e.f_19850_ && e.m_20191_().m_82381_(box));
    }

    // No block with collision meets the entity's box.
    public boolean m_45786_(Entity entity) {
        // Only blocks count in this stub; Minecraft's check also takes in the world border and
        // entities with hard collision such as boats.
        return blocksIn(entity.m_20191_()).noneMatch(pos -> m_8055_(pos).m_60838_(this, pos));
    }

    public boolean m_46855_(AABB box) {
        return blocksIn(box).anyMatch(pos -> !m_6425_(pos).m_76178_());
    }

    // No other entity that blocks building overlaps the entity.
    public boolean m_45784_(Entity entity) {
        return m_45933_(entity, entity.m_20191_()).stream().noneMatch(e -> e.f_19850_);
    }

    public boolean m_45914_(double x, double y, double z, double distance) {
        return m_6907_().stream().anyMatch(p -> !p.m_5833_() && p.m_6084_() && p.m_20275_(x, y, z) < distance * distance);
    }

    private java.util.stream.Stream<BlockPos> blocksIn(AABB box) {
        int x0 = (int) Math.floor(box.f_82288_), y0 = (int) Math.floor(box.f_82289_), z0 = (int) Math.floor(box.f_82290_);
        int x1 = (int) Math.ceil(box.f_82291_) - 1, y1 = (int) Math.ceil(box.f_82292_) - 1, z1 = (int) Math.ceil(box.f_82293_) - 1;
        List<BlockPos> list = new ArrayList<>();
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    list.add(new BlockPos(x, y, z));
        return list.stream();
    }

    // --- time, light, biome ---

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    // How dark the sky is (0 at noon, 11 at night), from the time of day.
    public int m_7445_() {
        // Rain and thunder never darken the sky in this stub, unlike Minecraft's sky darkness.
        double t = dayTime / 24000.0 - 0.25;
        t -= Math.floor(t);
        double angle = (t * 2 + (0.5 - Math.cos(t * Math.PI) / 2)) / 3;
        double brightness = 1 - (Math.cos(angle * Math.PI * 2) * 2 + 0.5);
        return (int) (Math.max(0, Math.min(1, brightness)) * 11);
    }

    public boolean m_46462_() {
        return m_7445_() < 4;
    }

    public boolean m_46461_() {
        return !m_46462_();
    }

    // The sky is open when no solid block is above.
    public boolean m_45527_(BlockPos pos) {
        return blocks.entrySet().stream().noneMatch(e -> e.getKey().m_123341_() == pos.m_123341_() && e.getKey().m_123343_() == pos.m_123343_()
                && e.getKey().m_123342_() > pos.m_123342_() && e.getValue().m_60838_(this, e.getKey()));
    }

    public int m_46803_(BlockPos pos) {
        // Light does not spread in this stub: block light is only what the block at pos emits and
        // sky light is all or nothing, while Minecraft propagates both.
        int sky = m_45527_(pos) ? 15 - m_7445_() : 0;
        return Math.max(sky, m_8055_(pos).m_60791_());
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        // Every position gets this one biome in this stub, unlike Minecraft, where the biome
        // varies with position.
        return biome;
    }

    // --- entities ---

    // Adds the entity unless a listener of Forge's EntityJoinLevelEvent cancels it.
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || m_8791_(entity.m_20148_()) != null)
            return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)))
            return false;
        entities.add(entity);
        return true;
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities)
            if (!e.m_213877_() && e.m_19879_() == id)
                return e;
        return null;
    }

    public Entity m_8791_(UUID uuid) {
        for (Entity e : entities)
            if (!e.m_213877_() && e.m_20148_().equals(uuid))
                return e;
        return null;
    }

    public Iterable<Entity> m_8583_() {
        return entities.stream().filter(e -> !e.m_213877_()).toList();
    }

    public List<? extends Player> m_6907_() {
        return entities.stream().filter(e -> e instanceof Player && !e.m_213877_()).map(e -> (Player) e).toList();
    }

    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_())
            if (p.m_20148_().equals(uuid))
                return p;
        return null;
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return m_6249_(except, box, e -> !e.m_5833_());
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities)
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(e))
                found.add(e);
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(type.cast(e)))
                found.add(type.cast(e));
        return found;
    }

    // One game tick: time moves on and every entity still in the level ticks (riders through
    // their vehicle); removed ones leave.
    protected void tickTime() {
        gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_))
            dayTime++;
    }

    protected void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_() && entity.m_20202_() == null) {
                entity.f_19797_++;
                entity.m_8119_();
                for (Entity rider : entity.m_20197_())
                    tickRider(rider);
            }
        }
        entities.removeIf(Entity::m_213877_);
    }

    private void tickRider(Entity rider) {
        if (rider.m_213877_())
            return;
        rider.f_19797_++;
        rider.m_6083_();
        for (Entity next : rider.m_20197_())
            tickRider(next);
    }

    // --- sound, particles, events: not simulated ---

    public void m_6269_(Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_7107_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_46796_(int type, BlockPos pos, int data) {
    }

    public void m_142346_(Entity entity, GameEvent event, BlockPos pos) {
    }
}
