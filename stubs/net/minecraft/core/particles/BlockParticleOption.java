// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** A particle carrying a block state ("type ns:block" in commands). */
public class BlockParticleOption implements ParticleOptions {
    public static final ParticleOptions.Deserializer<BlockParticleOption> f_123624_ = new ParticleOptions.Deserializer<>() {
        @Override
        public BlockParticleOption m_5739_(ParticleType<BlockParticleOption> type, StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            // Only a block id is read, giving the block's default state; the game parses a full
            // state here, bracketed properties included.
            ResourceLocation id = ResourceLocation.m_135818_(reader);
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            if (block == null) throw new CommandSyntaxException("Unknown block type '" + id + "'");
            return new BlockParticleOption(type, block.m_49966_());
        }

        @Override
        public BlockParticleOption m_6507_(ParticleType<BlockParticleOption> type, FriendlyByteBuf buf) {
            return new BlockParticleOption(type, NbtUtils.m_247651_(VanillaRegistries.m_255371_().m_255025_(Registries.f_256747_), buf.m_130260_()));
        }
    };
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    public static Codec<BlockParticleOption> m_123634_(ParticleType<BlockParticleOption> type) {
        return new Codec<>() {
        };
    }

    public BlockState m_123642_() { return state; }

    @Override
    public ParticleType<BlockParticleOption> m_6012_() { return type; }

    /**
     * This is sent as NBT; the game sends the state's numeric id.
     */
    @Override
    public void m_7711_(FriendlyByteBuf buf) { buf.m_130079_(NbtUtils.m_129202_(state)); }

    @Override
    public String m_5942_() {
        // This gives the block id alone; the game also writes the state's properties.
        return ForgeRegistries.PARTICLE_TYPES.getKey(type) + " " + ForgeRegistries.BLOCKS.getKey(state.m_60734_());
    }
}
