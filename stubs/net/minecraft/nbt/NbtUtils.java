// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Map;
import java.util.UUID;

public class NbtUtils {
    /** A UUID as an int array of four, most significant first. */
    public static IntArrayTag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag a) || a.m_128648_().length != 4)
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array of length 4, but found " + tag);
        int[] i = a.m_128648_();
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }

    /** {Name:"ns:block",Properties:{prop:"value",...}} */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString());
        Map<Property<?>, Comparable<?>> values = state.m_61148_();
        if (!values.isEmpty()) {
            CompoundTag props = new CompoundTag();
            values.forEach((p, v) -> props.m_128359_(p.m_61708_(), valueName(p, v)));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    /** The named block's state with the listed properties; air when the block is unknown. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128425_("Name", Tag.TAG_STRING)) return Blocks.f_50016_.m_49966_();
        ResourceLocation id = new ResourceLocation(tag.m_128461_("Name"));
        var holder = blocks.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, id));
        if (holder.isEmpty()) return Blocks.f_50016_.m_49966_();
        Block block = holder.get().m_203334_();
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (String name : props.m_128431_()) {
            Property<?> property = block.m_49965_().m_61081_(name);
            if (property != null) state = withValue(state, property, props.m_128461_(name));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        // A value the property cannot parse leaves the state unchanged, as in the game, but the
        // game also logs a warning and this stub logs nothing.
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
