// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla blocks the mod touches, under their game ids, with the vanilla block tags
// the mod reads.
public class Blocks {
    /**
     * Air is a plain block here; the game gives it its own air block class.
     */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_280170_().m_280574_().m_60910_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50122_ = register("granite", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50228_ = register("diorite", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50334_ = register("andesite", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_152550_ = register("deepslate", new Block(Properties.m_284310_().m_60913_(3.0F, 6.0F).m_60999_()));
    public static final Block f_152496_ = register("tuff", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50652_ = register("cobblestone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F).m_60999_()));
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(Properties.m_284310_().m_60913_(2.0F, 6.0F).m_60999_()));
    public static final Block f_152551_ = register("cobbled_deepslate", new Block(Properties.m_284310_().m_60913_(3.5F, 6.0F).m_60999_()));
    public static final Block f_50134_ = register("netherrack", new Block(Properties.m_284310_().m_60978_(0.4F).m_60999_()));
    public static final Block f_50137_ = register("basalt", new Block(Properties.m_284310_().m_60913_(1.25F, 4.2F).m_60999_()));
    public static final Block f_50730_ = register("blackstone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_49995_ = register("gold_ore", new Block(Properties.m_284310_().m_60913_(3.0F, 3.0F).m_60999_()));
    public static final Block f_49996_ = register("iron_ore", new Block(Properties.m_284310_().m_60913_(3.0F, 3.0F).m_60999_()));
    public static final Block f_50080_ = register("obsidian", new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F).m_60999_()));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_49999_ = register("oak_log", new Block(Properties.m_284310_().m_60978_(2.0F)));
    public static final Block f_50705_ = register("oak_planks", new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F)));
    public static final Block f_50050_ = register("oak_leaves", new Block(Properties.m_284310_().m_60978_(0.2F)));
    /**
     * The sapling is only a bush here, so it never grows; the game's sapling block grows into a
     * tree.
     */
    public static final Block f_50746_ = register("oak_sapling", new BushBlock(plant()));
    public static final Block f_50034_ = register("grass", new BushBlock(plant().m_280574_()));
    public static final Block f_50035_ = register("fern", new BushBlock(plant().m_280574_()));
    public static final Block f_50359_ = register("tall_grass", new DoublePlantBlock(plant().m_280574_()));
    public static final Block f_50111_ = register("dandelion", flower(MobEffects.f_19618_, 7));
    public static final Block f_50112_ = register("poppy", flower(MobEffects.f_19611_, 5));
    public static final Block f_50113_ = register("blue_orchid", flower(MobEffects.f_19618_, 7));
    public static final Block f_50114_ = register("allium", flower(MobEffects.f_19607_, 4));
    public static final Block f_50115_ = register("azure_bluet", flower(MobEffects.f_19610_, 8));
    public static final Block f_50116_ = register("red_tulip", flower(MobEffects.f_19613_, 9));
    public static final Block f_50117_ = register("orange_tulip", flower(MobEffects.f_19613_, 9));
    public static final Block f_50118_ = register("white_tulip", flower(MobEffects.f_19613_, 9));
    public static final Block f_50119_ = register("pink_tulip", flower(MobEffects.f_19613_, 9));
    public static final Block f_50120_ = register("oxeye_daisy", flower(MobEffects.f_19605_, 8));
    public static final Block f_50121_ = register("cornflower", flower(MobEffects.f_19603_, 6));
    public static final Block f_50071_ = register("lily_of_the_valley", flower(MobEffects.f_19614_, 12));
    public static final Block f_50070_ = register("wither_rose", flower(MobEffects.f_19615_, 8));
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_60910_().m_280574_().m_60978_(100.0F)));
    /**
     * Fire is a plain block here, so it neither spreads nor burns out as the game's fire block
     * does.
     */
    public static final Block f_50083_ = register("fire", new Block(Properties.m_284310_().m_60910_().m_280574_().m_60966_().m_60953_(s -> 15)));
    public static final Block f_152480_ = register("light", new LightBlock(Properties.m_284310_().m_60910_().m_280574_().m_60913_(-1.0F, 3600000.8F)
            .m_60953_(s -> s.m_61143_(LightBlock.f_153657_))));
    public static final Block f_50094_ = register("furnace", new FurnaceBlock(Properties.m_284310_().m_60978_(3.5F).m_60999_()
            .m_60953_(s -> s.m_61143_(AbstractFurnaceBlock.f_48684_) ? 13 : 0)));
    /**
     * The empty cauldron is a plain block here, so using an item on it does nothing; the game's
     * empty cauldron runs its own interaction map.
     */
    public static final Block f_50256_ = register("cauldron", new Block(Properties.m_284310_().m_60978_(2.0F).m_60999_()));
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(Properties.m_284310_().m_60978_(2.0F).m_60999_(), CauldronInteraction.f_175607_));

    static {
        // Each tag gets only the blocks listed below, while the game fills most of these tags from
        // data packs with many more blocks.
        tag(BlockTags.f_13061_, f_50069_, f_50122_, f_50228_, f_50334_, f_152496_, f_152550_);
        tag(BlockTags.f_13062_, f_50134_, f_50137_, f_50730_);
        tag(BlockTags.f_13106_, f_49999_);
        tag(BlockTags.f_13090_, f_50705_);
        tag(BlockTags.f_13035_, f_50050_);
        tag(BlockTags.f_13104_, f_50746_);
        tag(BlockTags.f_13037_, f_50111_, f_50112_, f_50113_, f_50114_, f_50115_, f_50116_, f_50117_, f_50118_, f_50119_, f_50120_, f_50121_, f_50071_, f_50070_);
        tag(BlockTags.f_13076_, f_50083_);
        // Forge's own cobblestone tag also holds infested cobblestone.
        tag(Tags.Blocks.COBBLESTONE, f_50652_, f_50079_, f_152551_);
        tag(BlockTags.f_144286_, f_49996_);
        tag(BlockTags.f_144285_, f_49995_);
        tag(BlockTags.f_144284_, f_50080_);
    }

    private static Properties plant() {
        return Properties.m_284310_().m_60910_().m_60966_();
    }

    private static Block flower(MobEffect effect, int seconds) {
        return new FlowerBlock(effect, seconds, plant());
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }

    private static void tag(TagKey<Block> tag, Block... blocks) {
        Set<Supplier<Block>> values = Stream.of(blocks).<Supplier<Block>>map(b -> () -> b).collect(Collectors.toCollection(LinkedHashSet::new));
        ForgeRegistries.BLOCKS.tags().addOptionalTagDefaults(tag, values);
    }
}
