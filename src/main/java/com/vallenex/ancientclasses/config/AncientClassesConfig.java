/*
 * Declares the Forge client and server configuration specs and builds both once in the static
 * initializer. The client side holds GUI toggles and three bar positions, each combining a
 * fraction of the screen size with a pixel offset. The server side holds general toggles, two item
 * lists and one ability config per ability, grouped into sections named after each branch. Item
 * entries are kept as give-command style strings; their get methods read the configured list only
 * when custom values are enabled, otherwise the built-in defaults, and drop entries that fail to
 * parse. Every builder push is matched by a pop so that later keys land in the intended section.
 */
package com.vallenex.ancientclasses.config;

import com.vallenex.ancientclasses.AncientClasses;
import com.vallenex.ancientclasses.abilities.BaseAbility;
import com.vallenex.ancientclasses.abilities.NoAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.BargainAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.BonePassive;
import com.vallenex.ancientclasses.abilities.bonebranch.GhastlingAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.LeechAbility;
import com.vallenex.ancientclasses.abilities.bonebranch.SoulBoundAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.AncientRitualAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.CondenseMagicAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.DiamondPassive;
import com.vallenex.ancientclasses.abilities.diamondbranch.RouseMagicAbility;
import com.vallenex.ancientclasses.abilities.diamondbranch.ScatterMagicAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.AgileHandsAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.FeatherPassive;
import com.vallenex.ancientclasses.abilities.featherbranch.HunterHintsAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.PreciseShotAbility;
import com.vallenex.ancientclasses.abilities.featherbranch.SlideHookAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.EquilibrateAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.ImitateAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.LeafPassive;
import com.vallenex.ancientclasses.abilities.leafbranch.MorphAbility;
import com.vallenex.ancientclasses.abilities.leafbranch.OvergrowthAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.BoostAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.CoverAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.DashAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.ProtectAbility;
import com.vallenex.ancientclasses.abilities.stonebranch.StonePassive;
import com.vallenex.ancientclasses.handlers.BranchHandler;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.commands.arguments.item.ItemParser;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds each spec next to the value object whose fields were defined while building it, so the
 * fields read from that spec once it is loaded.
 */
@Mod.EventBusSubscriber
public class AncientClassesConfig {
    /**
     * The spec is what gets registered; CLIENT holds the live values defined against it.
     */
    public static final ForgeConfigSpec clientSpec;
    public static final Client CLIENT;

    public static final ForgeConfigSpec serverSpec;
    public static final Server SERVER;

    static {
        // configure runs the Client constructor with the builder and returns that instance paired
        // with the finished spec, so both fields must come from the same pair.
        final Pair<Client, ForgeConfigSpec> clientSpecPair = new ForgeConfigSpec.Builder().configure(Client::new);
        clientSpec = clientSpecPair.getRight();
        CLIENT = clientSpecPair.getLeft();

        final Pair<Server, ForgeConfigSpec> serverSpecPair = new ForgeConfigSpec.Builder().configure(Server::new);
        serverSpec = serverSpecPair.getRight();
        SERVER = serverSpecPair.getLeft();
    }

    /**
     * Client options all sit under the "gui" section, with one subsection per bar.
     */
    public static class Client {
        public final ForgeConfigSpec.BooleanValue directBranchOpen;
        public final ForgeConfigSpec.DoubleValue guiSeparation;
        public final ForgeConfigSpec.BooleanValue disableAbilityBar;
        public final GuiPosition abilityBar;
        public final ForgeConfigSpec.IntValue abilityBarColor;
        public final GuiPosition castBar;
        public final ForgeConfigSpec.BooleanValue disableCastBar;
        public final GuiPosition auxiliaryBar;

        Client(ForgeConfigSpec.Builder builder) {
            builder.comment("Ancient Classes Mod Client Configuration Settings")
                    .push("gui");

            directBranchOpen = builder.comment("Open the branch menu directly when the menu keybind is pressed")
                    .define("Direct Branch Open",true);

            // Each bar gets its own subsection because GuiPosition defines the same four key names
            // every time and they would clash in one section.
            builder.push("ability_bar");
            disableAbilityBar = builder.define("Disable",false);
            guiSeparation = builder.defineInRange("Separation from center", 10d, 0d, 30d);
            // The range spans every int, so any packed ARGB value is accepted, including those
            // with a high alpha byte, which are negative as an int.
            abilityBarColor = builder.comment("Override background color")
                    .defineInRange("ARGB Code", -1, Integer.MIN_VALUE, Integer.MAX_VALUE);
            // Defaults for the ability bar: no pixel offset, 0.8125 of the width and the full
            // height.
            abilityBar = new GuiPosition(builder,0,0,0.8125,1);
            builder.pop();

            builder.push("cast_bar");
            disableCastBar = builder.define("Disable",false);
            // The cast bar defaults to the screen centre, shifted 8 pixels left and 9 down.
            castBar = new GuiPosition(builder,-8,9,0.5,0.5);
            builder.pop();

            builder.push("auxiliary_bar");
            auxiliaryBar = new GuiPosition(builder,0,36,0,0);
            builder.pop();

            // Closes "gui"; an unmatched push here would nest every later client key one level
            // deeper.
            builder.pop();
        }

        /**
         * Defines its four keys in whatever section is pushed when it is built; the constructor
         * arguments are only the defaults.
         */
        public class GuiPosition{
            public final ForgeConfigSpec.DoubleValue relativeX;
            public final ForgeConfigSpec.DoubleValue relativeY;
            public final ForgeConfigSpec.IntValue absoluteX;
            public final ForgeConfigSpec.IntValue absoluteY;

            GuiPosition(ForgeConfigSpec.Builder builder, int absoluteX, int absoluteY, double relativeX, double relativeY){
                this.relativeX = builder.comment("Relative to screen width in percent").defineInRange("Relative X", relativeX, 0d, 1d);
                this.relativeY = builder.comment("Relative to screen height in percent").defineInRange("Relative Y", relativeY, 0d, 1d);
                this.absoluteX = builder.comment("Absolute to Relative X in pixels").defineInRange("Absolute X", absoluteX, Integer.MIN_VALUE, Integer.MAX_VALUE);
                this.absoluteY = builder.comment("Absolute to Relative Y in pixels").defineInRange("Absolute Y", absoluteY, Integer.MIN_VALUE, Integer.MAX_VALUE);
            }

            /**
             * Scales the width by the relative fraction, converts it to an int through the Mth
             * call, then adds the pixel offset. Only the upper side is limited, to screenWidth
             * minus margin. Example: width 400, relative 0.8125, absolute 0 gives 325; with
             * absolute 100 it would be 425, limited to 380 by a margin of 20.
             */
            public int getTotalXOffset(int screenWidth, int margin){
                int result = Mth.m_14107_(screenWidth * relativeX.get()) + absoluteX.get();
                return Math.min(result, screenWidth - margin);
            }

            /**
             * Same as the X offset, measured against the screen height.
             */
            public int getTotalYOffset(int screenHeight, int margin){
                int result = Mth.m_14107_(screenHeight * relativeY.get()) + absoluteY.get();
                return Math.min(result, screenHeight - margin);
            }
        }
    }

    /**
     * Server options are laid out as general, items and branches sections, each with its own push
     * and pop.
     */
    public static class Server {
        public final ForgeConfigSpec.BooleanValue enableCustom;
        public final ForgeConfigSpec.BooleanValue enableGuidance;
        public final ForgeConfigSpec.BooleanValue enableBasicFocus;
        public final SoulItems soulItems;
        public final ForgetItems forgetItems;
        public final BaseConfig.BaseAbilityConfig noAbility;
        public final BaseConfig.BaseAbilityConfig boostAbility;
        public final BaseConfig.BaseAbilityConfig protectAbility;
        public final BaseConfig.BaseAbilityConfig dashAbility;
        public final BaseConfig.BaseAbilityConfig coverAbility;
        public final BaseConfig.BaseAbilityConfig stonePassive;
        public final BaseConfig.BaseAbilityConfig condenseMagicAbility;
        public final BaseConfig.BaseAbilityConfig scatterMagicAbility;
        public final BaseConfig.BaseAbilityConfig rouseMagicAbility;
        public final BaseConfig.BaseAbilityConfig ancientRitualAbility;
        public final BaseConfig.BaseAbilityConfig diamondPassive;
        public final BaseConfig.BaseAbilityConfig leechAbility;
        public final BaseConfig.BaseAbilityConfig bargainAbility;
        public final BaseConfig.BaseAbilityConfig ghastlingAbility;
        public final BaseConfig.BaseAbilityConfig soulboundAbility;
        public final BaseConfig.BaseAbilityConfig bonePassive;
        public final BaseConfig.BaseAbilityConfig preciseShotAbility;
        public final BaseConfig.BaseAbilityConfig agileHandsAbility;
        public final BaseConfig.BaseAbilityConfig slideHookAbility;
        public final BaseConfig.BaseAbilityConfig hunterHintsAbility;
        public final BaseConfig.BaseAbilityConfig featherPassive;
        public final BaseConfig.BaseAbilityConfig equilibrateAbility;
        public final BaseConfig.BaseAbilityConfig imitateAbility;
        public final BaseConfig.BaseAbilityConfig overgrowthAbility;
        public final BaseConfig.BaseAbilityConfig morphAbility;
        public final BaseConfig.BaseAbilityConfig leafPassive;

        Server(ForgeConfigSpec.Builder builder) {
            builder.comment("Ancient Classes Mod Configuration Settings")
                    .push("general");
            // ItemsList.get and ItemsMap.get read the configured lists only while this is true;
            // otherwise they use their built-in defaults.
            enableCustom = builder.comment("Enable this if you want to apply your branches configuration")
                    .define("Enable Custom Values",false);
            enableGuidance = builder.comment("Enable guidance messages thrown to the player")
                    .define("Enable Guidance",true);
            enableBasicFocus = builder.comment("Enable basic focus items like sticks, coals and bones")
                    .define("Enable Basic Focus",false);
            builder.pop();

            // SoulItems and ForgetItems each define one list key inside this section.
            builder.comment("Item Related Configuration").push("items");
            soulItems = new SoulItems(builder);
            forgetItems = new ForgetItems(builder);
            builder.pop();

            //Branches
            builder.comment("Branches related configuration, All values must be > 0").push("branches");
            // Shares the builder with this constructor, so each createConfig call defines keys in
            // whichever branch section is currently pushed.
            AbilityConfigFactory factory = new AbilityConfigFactory(builder);
            //Branch None
            builder.push(getLabel(BranchHandler.NONE_BRANCH));
            // The constructor reference fits ConfigBuilder because it takes the builder and
            // returns a BaseAbilityConfig subtype.
            noAbility = factory.createConfig(NoAbility.NoAbilityConfig::new);
            builder.pop();

            //Branch Stone
            builder.push(getLabel(BranchHandler.STONE_BRANCH));
            boostAbility = factory.createConfig(BoostAbility.BoostAbilityConfig::new);
            protectAbility = factory.createConfig(ProtectAbility.ProtectAbilityConfig::new);
            dashAbility = factory.createConfig(DashAbility.DashAbilityConfig::new);
            coverAbility = factory.createConfig(CoverAbility.CoverAbilityConfig::new);
            stonePassive = factory.createConfig(StonePassive.StonePassiveAbilityConfig::new);
            builder.pop();

            //Branch Diamond
            builder.push(getLabel(BranchHandler.DIAMOND_BRANCH));
            condenseMagicAbility = factory.createConfig(CondenseMagicAbility.CondenseMagicAbilityConfig::new);
            scatterMagicAbility = factory.createConfig(ScatterMagicAbility.ScatterMagicAbilityConfig::new);
            rouseMagicAbility = factory.createConfig(RouseMagicAbility.RouseMagicAbilityConfig::new);
            ancientRitualAbility = factory.createConfig(AncientRitualAbility.AncientRitualAbilityConfig::new);
            diamondPassive = factory.createConfig(DiamondPassive.DiamondPassiveAbilityConfig::new);
            builder.pop();

            //Branch Bone
            builder.push(getLabel(BranchHandler.BONE_BRANCH));
            leechAbility = factory.createConfig(LeechAbility.LeechAbilityConfig::new);
            bargainAbility = factory.createConfig(BargainAbility.BargainAbilityConfig::new);
            ghastlingAbility = factory.createConfig(GhastlingAbility.GhastlingAbilityConfig::new);
            soulboundAbility = factory.createConfig(SoulBoundAbility.SoulboundAbilityConfig::new);
            bonePassive = factory.createConfig(BonePassive.BonePassiveAbilityConfig::new);
            builder.pop();

            //Branch Feather
            builder.push(getLabel(BranchHandler.FEATHER_BRANCH));
            preciseShotAbility = factory.createConfig(PreciseShotAbility.PreciseShotConfig::new);
            agileHandsAbility = factory.createConfig(AgileHandsAbility.AgileHandsConfig::new);
            slideHookAbility = factory.createConfig(SlideHookAbility.SlideHookConfig::new);
            hunterHintsAbility = factory.createConfig(HunterHintsAbility.HunterHintsConfig::new);
            featherPassive = factory.createConfig(FeatherPassive.FeatherPassiveAbilityConfig::new);
            builder.pop();

            //Branch Leaf
            builder.push(getLabel(BranchHandler.LEAF_BRANCH));
            equilibrateAbility = factory.createConfig(EquilibrateAbility.EquilibrateAbilityConfig::new);
            imitateAbility = factory.createConfig(ImitateAbility.ImitateConfig::new);
            overgrowthAbility = factory.createConfig(OvergrowthAbility.OvergrowthConfig::new);
            morphAbility = factory.createConfig(MorphAbility.MorphConfig::new);
            leafPassive = factory.createConfig(LeafPassive.LeafPassiveAbilityConfig::new);

            // The first pop closes the leaf branch section and the second closes "branches".
            builder.pop();
            builder.pop();
        }

        /**
         * Maps items to a number of half souls. Entries are written as "item=value", for example
         * "byg:blueberries=2".
         */
        public class SoulItems extends ItemsMap{
            SoulItems(ForgeConfigSpec.Builder builder){
                super(builder, "Soul Restore Items", "Format 'Item{NBT}=Value', Value Unit = Half Soul");
            }

            @Override
            public void initDefaults() {
                // Ids from other mods are stored as raw strings with no registry check; get drops
                // any entry whose item the lookup cannot resolve.
                put("byg:nightshade_berries", 4);
                put("byg:crimson_berries", 3);
                put("create:chocolate_glazed_berries", 3);
                put("byg:blueberries", 2);
                put("byg:holly_berries", 1);
                // Item constants are turned into their registry id, plus any tag, by serialize.
                put(Items.f_151079_, 2);
                put(Items.f_42780_, 1);
            }

            @Override
            public Number parseValue(String string) {
                return Double.parseDouble(string);
            }
        }

        /**
         * A plain list of item strings with no values attached.
         */
        public class ForgetItems extends ItemsList{
            ForgetItems(ForgeConfigSpec.Builder builder){
                super(builder, "Forget Items", "Only drinkable or eatables can be appended by commas, the item format is the same as a give command");
            }

            @Override
            public void initDefaults() {
                // The stack is passed through the PotionUtils call before it is serialized, so its
                // resulting tag is written after the item id in the default entry.
                put(Items.f_42589_, (stack) -> PotionUtils.m_43549_(stack, Potions.f_43600_));
            }
        }

        /**
         * Returns the section label derived from the entry's registry key.
         */
        public static String getLabel(RegistryObject<?> entry) {
            return entry.getKey().m_135782_().m_135815_();
        }

        /**
         * Looks the ability up in the ABILITIES registry and derives the label from its key.
         */
        public static String getLabel(BaseAbility<?> entry) {
            return AncientClasses.ABILITIES.get().getKey(entry).m_135815_();
        }

        /**
         * The constructor order matters. The defaults list must exist before initDefaults fills
         * it, and it must be filled before defineList, which takes it as the default value of the
         * key.
         */
        public abstract class ItemsList {
            /**
             * When empty, get ignores the configured list even if custom values are enabled.
             */
            private final Optional<HolderLookup.RegistryLookup<Item>> lookup;
            List<String> serializedDefaults;
            public ForgeConfigSpec.ConfigValue<List<? extends String>> whiteList;

            ItemsList(ForgeConfigSpec.Builder builder, String name, String comment) {
                serializedDefaults = new ArrayList<>();
                this.initDefaults();
                this.lookup = VanillaRegistries.m_255371_().m_254861_(Registries.f_256913_);
                // The validator accepts only String elements.
                this.whiteList = builder.comment(comment).defineList(name, serializedDefaults, o -> {return o instanceof String;});
            }

            public abstract void initDefaults();

            /**
             * Adds the text as given, without checking that it names a real item.
             */
            public void put(String name){
                this.serializedDefaults.add(name);
            }

            public void put(Item item){
                this.serialize(new ItemStack(item));
            }

            public void put(Item item, Function<ItemStack, ItemStack> fn){
                this.serialize(fn.apply(new ItemStack(item)));
            }

            /**
             * Writes the registry id, followed by the tag's string form when the stack has a tag.
             * An untagged stack yields just the id.
             */
            private void serialize(ItemStack stack){
                this.put(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString() + ((stack.m_41783_() != null) ? stack.m_41783_().m_7916_() : ""));
            }

            /**
             * Builds a new list on each call, with one stack of count 1 per entry that parses.
             * Entries that fail to parse are skipped silently, so the result can be shorter than
             * the source list, or empty.
             */
            public List<ItemStack> get(){
                List<ItemStack> items = new ArrayList<>();
                // Both enableCustom and a present lookup are needed to use the configured list;
                // otherwise the defaults are used.
                List<? extends String> toProcess = SERVER.enableCustom.get() && this.lookup.isPresent() ? this.whiteList.get() : serializedDefaults;

                for(String serializedString : toProcess) {
                    StringReader reader = new StringReader(serializedString);

                    try {
                        // The item parser reads an item id and an optional tag from the reader,
                        // using the lookup to resolve the id.
                        ItemParser.ItemResult itemResult = ItemParser.m_235305_(this.lookup.get(), reader);
                        ItemInput itemInput = new ItemInput(itemResult.f_235328_(), itemResult.f_235329_());
                        // The stack gets count 1, and the false argument skips the count check.
                        items.add(itemInput.m_120980_(1, false));
                    } catch (CommandSyntaxException e) {
                    }
                }

                return items;
            }
        }

        /**
         * Same construction order and fallback as ItemsList, but each entry also carries a number
         * after '='.
         */
        public abstract class ItemsMap {
            private final Optional<HolderLookup.RegistryLookup<Item>> lookup;
            protected List<String> serializedDefaults;
            public ForgeConfigSpec.ConfigValue<List<? extends String>> whiteList;

            ItemsMap(ForgeConfigSpec.Builder builder, String name, String comment) {
                serializedDefaults = new ArrayList<>();
                this.initDefaults();
                this.lookup = VanillaRegistries.m_255371_().m_254861_(Registries.f_256913_);
                this.whiteList = builder.comment(comment).defineList(name, serializedDefaults, o -> {return o instanceof String;});
            }

            public abstract void initDefaults();

            public abstract Number parseValue(String string);

            /**
             * Joins the item and number with '=', the same form get splits on.
             */
            public void put(String item, Number number){
                this.serializedDefaults.add(item + '=' + number.toString());
            }

            public void put(Item item, Number number){
                this.serialize(new ItemStack(item), number);
            }

            public void put(Item item, Number number, Function<ItemStack, ItemStack> fn){
                this.serialize(fn.apply(new ItemStack(item)), number);
            }

            private void serialize(ItemStack stack, Number number){
                // Serializes like ItemsList.serialize, then appends "=number" through put.
                this.put(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString() + ((stack.m_41783_() != null) ? stack.m_41783_().m_7916_() : ""), number);
            }

            /**
             * Builds a new map on each call, keyed by a count-1 stack with the parsed number as
             * the value.
             */
            public Map<ItemStack, Number> get(){
                Map<ItemStack, Number> items = new HashMap<>();
                List<? extends String> toProcess = SERVER.enableCustom.get() && this.lookup.isPresent() ? this.whiteList.get() : serializedDefaults;

                for(String serializedString : toProcess) {
                    // Only parts[0] and parts[1] are read; any text after a second '=' is ignored.
                    String[] parts = serializedString.split("=");
                    // Entries with no '=' at all are skipped before any parsing.
                    if(parts.length >= 2){
                        StringReader reader = new StringReader(parts[0]);
                        try {
                            ItemParser.ItemResult itemResult = ItemParser.m_235305_(this.lookup.get(), reader);
                            ItemInput itemInput = new ItemInput(itemResult.f_235328_(), itemResult.f_235329_());
                            // A non-numeric value such as "apple=x" skips the entry, as an unknown
                            // item does.
                            Number value = this.parseValue(parts[1]);
                            items.put(itemInput.m_120980_(1, false), value);
                        } catch (CommandSyntaxException | NumberFormatException e) {

                        }
                    }
                }

                return items;
            }
        }

        /**
         * Wraps one builder so every ability config built through it lands in the section
         * currently pushed.
         */
        public static class AbilityConfigFactory{
            ForgeConfigSpec.Builder builder;

            public AbilityConfigFactory(ForgeConfigSpec.Builder builder){
                this.builder = builder;
            }

            /**
             * Whatever subtype the builder creates, it is returned as the base config type that
             * the Server fields use.
             */
            public BaseConfig.BaseAbilityConfig createConfig(ConfigBuilder<?> factory){
                return factory.build(builder);
            }

            /**
             * Any constructor or function that takes a builder and returns a BaseAbilityConfig
             * subtype can be passed here.
             */
            public interface ConfigBuilder<T extends BaseConfig.BaseAbilityConfig>{
                T build(ForgeConfigSpec.Builder builder);
            }
        }
    }
}
