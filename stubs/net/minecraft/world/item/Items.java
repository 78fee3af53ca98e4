// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla items the mod names (and the block items of the registered blocks), under their
// game ids.
public class Items {
    /**
     * Unlike vanilla, where air's item is a dedicated AirItem, this stub makes it a plain
     * BlockItem.
     */
    public static final Item f_41852_ = block("air", Blocks.f_50016_);
    public static final Item f_41905_ = block("stone", Blocks.f_50069_);
    public static final Item f_41909_ = block("grass", Blocks.f_50034_);
    public static final Item f_42206_ = block("poppy", Blocks.f_50112_);
    public static final Item f_41902_ = item("chorus_flower");
    public static final Item f_41907_ = item("warped_roots");
    public static final Item f_41908_ = item("nether_sprouts");
    public static final Item f_41910_ = item("vine");
    public static final Item f_41997_ = item("lodestone");
    public static final Item f_42029_ = item("lily_pad");
    public static final Item f_42127_ = item("barrier");
    public static final Item f_42139_ = item("glass");
    public static final Item f_42324_ = item("piston");
    public static final Item f_42342_ = item("stone_bricks");
    public static final Item f_151018_ = item("moss_block");
    /**
     * A plain Item with only durability 275, unlike vanilla, where the turtle helmet is wearable
     * armor.
     */
    public static final Item f_42354_ = register("turtle_helmet", new Item(new Item.Properties().m_41503_(275)));
    public static final Item f_42398_ = item("stick");
    public static final Item f_42401_ = item("string");
    public static final Item f_42402_ = item("feather");
    /**
     * A plain Item with durability 384, unlike vanilla, where the bow is a BowItem that draws and
     * shoots arrows.
     */
    public static final Item f_42411_ = register("bow", new Item(new Item.Properties().m_41503_(384)));
    public static final Item f_42412_ = item("arrow");
    public static final Item f_42413_ = item("coal");
    public static final Item f_42415_ = item("diamond");
    public static final Item f_42416_ = item("iron_ingot");
    public static final Item f_42417_ = item("gold_ingot");
    public static final Item f_42418_ = item("netherite_ingot");
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    /**
     * Always-edible food with nutrition 4 and saturation 1.2, but with none of the regeneration
     * and absorption effects that the vanilla golden apple gives.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE).m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_())));
    /**
     * Unlike vanilla, this item gives no effects when eaten and has no enchantment glint.
     */
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_())));
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42450_ = register("saddle", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42470_ = item("rabbit_foot");
    public static final Item f_42492_ = item("lapis_lazuli");
    public static final Item f_42498_ = item("red_dye");
    public static final Item f_42499_ = item("bone_meal");
    public static final Item f_42500_ = item("bone");
    public static final Item f_42501_ = item("sugar");
    public static final Item f_42523_ = register("fishing_rod", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42525_ = item("glowstone_dust");
    public static final Item f_42518_ = item("slime_ball");
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties().m_41489_(food(2, 0.1F))));
    public static final Item f_42532_ = item("ink_sac");
    public static final Item f_42564_ = item("rotten_flesh");
    public static final Item f_42573_ = register("filled_map", new MapItem(new Item.Properties()));
    public static final Item f_42586_ = item("ghast_tear");
    public static final Item f_42588_ = item("nether_wart");
    public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42590_ = item("glass_bottle");
    public static final Item f_42592_ = item("fermented_spider_eye");
    public static final Item f_42594_ = item("magma_cream");
    public static final Item f_42613_ = item("fire_charge");
    public static final Item f_42616_ = item("emerald");
    public static final Item f_42630_ = item("leather");
    public static final Item f_42650_ = register("armor_stand", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42655_ = register("lead", new LeadItem(new Item.Properties()));
    public static final Item f_42683_ = register("dragon_head", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42688_ = item("firework_rocket");
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42714_ = item("gold_nugget");
    public static final Item f_42717_ = item("compass");
    public static final Item f_42731_ = item("popped_chorus_fruit");
    public static final Item f_42738_ = item("tipped_arrow");
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42780_ = register("sweet_berries", new Item(new Item.Properties().m_41489_(food(2, 0.1F))));
    public static final Item f_151079_ = register("glow_berries", new Item(new Item.Properties().m_41489_(food(2, 0.1F))));
    public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties().m_41487_(16).m_41489_(food(6, 0.1F))));
    public static final Item f_42545_ = item("ender_eye");
    public static final Item f_265918_ = item("netherite_upgrade_smithing_template");
    public static final Item f_151066_ = register("spyglass", new Item(new Item.Properties().m_41487_(1)));

    static {
        for (Block b : new Block[]{Blocks.f_50122_, Blocks.f_50228_, Blocks.f_50334_, Blocks.f_152550_, Blocks.f_152496_,
                Blocks.f_50652_, Blocks.f_50079_, Blocks.f_152551_, Blocks.f_50134_, Blocks.f_50137_, Blocks.f_50730_,
                Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50752_, Blocks.f_49999_, Blocks.f_50705_, Blocks.f_50050_,
                Blocks.f_50746_, Blocks.f_50035_, Blocks.f_50359_, Blocks.f_50111_, Blocks.f_50113_, Blocks.f_50114_,
                Blocks.f_50115_, Blocks.f_50116_, Blocks.f_50117_, Blocks.f_50118_, Blocks.f_50119_, Blocks.f_50120_,
                Blocks.f_50121_, Blocks.f_50071_, Blocks.f_50070_, Blocks.f_50094_, Blocks.f_50256_})
            block(ForgeRegistries.BLOCKS.getKey(b).m_135815_(), b);
        ForgeRegistries.ITEMS.tags().addOptionalTagDefaults(Tags.Items.SLIMEBALLS, Set.of(() -> f_42518_));
    }

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    private static Item item(String id) {
        return register(id, new Item(new Item.Properties()));
    }

    private static Item block(String id, Block block) {
        return register(id, new BlockItem(block, new Item.Properties()));
    }

    /**
     * Registers through the Forge item registry under the minecraft namespace, unlike vanilla,
     * which registers into the built-in item registry.
     */
    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
