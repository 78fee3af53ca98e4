// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    public static final DecimalFormat f_41584_ = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.m_41465_())
            m_41721_(m_41773_());
    }

    private ItemStack(CompoundTag saved) {
        this.item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.m_128461_("id")));
        this.count = saved.m_128445_("Count");
        // Minecraft, once the tag is read, sets the damage again on a damageable item so a
        // "Damage" entry always exists, and Forge also reads "ForgeCaps"; this stub does neither.
        if (saved.m_128425_("tag", Tag.TAG_COMPOUND))
            this.tag = saved.m_128469_("tag").m_6426_();
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        try {
            return new ItemStack(saved);
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        // Forge's save also writes the stack's capability data under "ForgeCaps"; this stub never
        // does.
        if (tag != null)
            out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public Item m_41720_() {
        return item == null || m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> key) {
        return ForgeRegistries.ITEMS.tags().getTag(key).contains(m_41720_());
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        count += amount;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, count);
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    public ItemStack m_41777_() {
        if (m_41619_())
            return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_());
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || java.util.Objects.equals(a.tag, b.tag));
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    // --- tag ---

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null)
            tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
        if (m_41720_().m_41465_())
            m_41721_(m_41773_());
    }

    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, Tag.TAG_COMPOUND) ? tag.m_128469_(key) : null;
    }

    public CompoundTag m_41698_(String key) {
        if (!m_41784_().m_128425_(key, Tag.TAG_COMPOUND))
            tag.m_128365_(key, new CompoundTag());
        return tag.m_128469_(key);
    }

    public void m_41749_(String key) {
        if (tag != null) {
            tag.m_128473_(key);
            if (tag.m_128456_())
                tag = null;
        }
    }

    // --- damage; the damage lives in the tag as "Damage" ---

    public boolean m_41763_() {
        return !m_41619_() && item.m_41465_() && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    // Takes the damage (Unbreaking may spare points) and tells whether the stack broke.
    public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) {
        if (!m_41763_())
            return false;
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
            int spared = 0;
            for (int i = 0; unbreaking > 0 && i < amount; i++) {
                boolean armorKeeps = item instanceof ArmorItem && random.m_188501_() < 0.6F;
                if (!armorKeeps && random.m_188503_(unbreaking + 1) > 0)
                    spared++;
            }
            amount -= spared;
            if (amount <= 0)
                return false;
        }
        // The ServerPlayer argument goes unused here; Minecraft fires its item-durability-changed
        // advancement trigger for that player before storing the new damage.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || !m_41763_())
            return;
        if (entity instanceof Player player && player.m_7500_())
            return;
        amount = item.damageItem(this, amount, entity, onBroken);
        if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer sp ? sp : null)) {
            onBroken.accept(entity);
            // Minecraft also gives a Player the ITEM_BROKEN stat for the item at this point; this
            // stub does not.
            m_41774_(1);
            m_41721_(0);
        }
    }

    // --- enchantments ---

    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_("Enchantments", Tag.TAG_COMPOUND) : new ListTag();
    }

    public boolean m_41793_() {
        return tag != null && tag.m_128425_("Enchantments", Tag.TAG_LIST) && !tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).isEmpty();
    }

    public void m_41663_(Enchantment enchantment, int level) {
        m_41784_();
        if (!tag.m_128425_("Enchantments", Tag.TAG_LIST))
            tag.m_128365_("Enchantments", new ListTag());
        // The level goes in as given; Minecraft casts it to a byte first, so there a level above
        // 127 wraps.
        tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), level));
    }

    // --- use hooks ---

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    // A use on a block, a hit and a mined block count in the player's ITEM_USED stat when the
    // item acts.
    public InteractionResult m_41661_(UseOnContext context) {
        Item used = m_41720_();
        // The item is called straight away here, while Minecraft first returns PASS for a player
        // who may not build unless the block is in the stack's CanPlaceOn list, and Forge sends
        // server-side uses through its block-placement hook.
        InteractionResult result = used.m_6225_(context);
        if (context.m_43723_() != null && (result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME))
            context.m_43723_().m_36246_(Stats.f_12982_.m_12902_(used));
        return result;
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_())
            item.m_6883_(this, level, entity, slot, selected);
    }

    public void m_41640_(LivingEntity target, Player attacker) {
        Item used = m_41720_();
        if (used.m_7579_(this, target, attacker)) attacker.m_36246_(Stats.f_12982_.m_12902_(used));
    }

    public void m_41686_(Level level, BlockState state, BlockPos pos, Player player) {
        Item used = m_41720_();
        if (used.m_6813_(this, level, state, pos, player)) player.m_36246_(Stats.f_12982_.m_12902_(used));
    }

    public void m_41674_(Level level, LivingEntity entity, int timeLeft) {
        m_41720_().m_5551_(this, level, entity, timeLeft);
    }

    public boolean m_41735_(BlockState state) {
        return m_41720_().m_8096_(state);
    }

    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    public UseAnim m_41780_() {
        return m_41720_().m_6164_(this);
    }

    public FoodProperties getFoodProperties(LivingEntity entity) {
        return m_41720_().getFoodProperties(this, entity);
    }

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Only the item's defaults come back; Minecraft uses a tag's "AttributeModifiers" list
        // instead when one is present, and Forge then passes the result through its
        // attribute-modifier event.
        return m_41720_().m_7167_(slot);
    }

    // --- names and tooltip ---

    public Rarity m_41791_() {
        return m_41720_().m_41460_(this);
    }

    public String m_41778_() {
        return m_41720_().m_5671_(this);
    }

    public Component m_41611_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", Tag.TAG_STRING)) {
            // A name that parses to null stays in the tag and a parse exception is not caught;
            // Minecraft removes such a "Name" in both cases and falls back to the item's name.
            Component name = Component.Serializer.m_130701_(display.m_128461_("Name"));
            if (name != null)
                return name;
        }
        return m_41720_().m_7626_(this);
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41698_("display");
        if (name != null)
            display.m_128359_("Name", Component.Serializer.m_130703_(name));
        else
            display.m_128473_("Name");
        return this;
    }

    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Unlike Minecraft, the name gets no rarity colour or custom-name italics, and HideFlags,
        // lore, the dye line, Unbreakable and the advanced id and durability lines are all left
        // out.
        lines.add(Component.m_237119_().m_7220_(m_41611_()));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        for (Map.Entry<Enchantment, Integer> e : EnchantmentHelper.m_44882_(m_41785_()).entrySet())
            lines.add(e.getKey().m_44700_(e.getValue()));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Multimap<Attribute, AttributeModifier> modifiers = m_41638_(slot);
            if (modifiers.isEmpty())
                continue;
            lines.add(Component.m_237119_());
            lines.add(Component.m_237115_("item.modifiers." + slot.m_20751_()).m_130940_(ChatFormatting.GRAY));
            for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entries()) {
                Component line = modifierLine(player, e.getKey(), e.getValue());
                if (line != null) lines.add(line);
            }
        }
        ForgeEventFactory.onItemTooltip(this, player, lines, flag);
        return lines;
    }

    private Component modifierLine(Player player, Attribute attribute, AttributeModifier modifier) {
        double amount = modifier.m_22218_();
        boolean base = false;
        if (player != null && modifier.m_22209_().equals(Item.f_41374_)) {
            amount += player.m_21172_(Attributes.f_22281_) + EnchantmentHelper.m_44833_(this, MobType.f_21640_);
            base = true;
        } else if (player != null && modifier.m_22209_().equals(Item.f_41375_)) {
            amount += player.m_21172_(Attributes.f_22283_);
            base = true;
        }
        AttributeModifier.Operation op = modifier.m_22217_();
        double shown = op != AttributeModifier.Operation.ADDITION ? amount * 100
                : attribute == Attributes.f_22278_ ? amount * 10 : amount;
        Component name = Component.m_237115_(attribute.m_22087_());
        if (base)
            return Component.m_237113_(" ").m_7220_(Component.m_237110_("attribute.modifier.equals." + op.m_22235_(), f_41584_.format(shown), name)).m_130940_(ChatFormatting.DARK_GREEN);
        if (amount == 0)
            return null; // a zero modifier has no line
        if (amount > 0)
            return Component.m_237110_("attribute.modifier.plus." + op.m_22235_(), f_41584_.format(shown), name).m_130940_(ChatFormatting.BLUE);
        return Component.m_237110_("attribute.modifier.take." + op.m_22235_(), f_41584_.format(-shown), name).m_130940_(ChatFormatting.RED);
    }

    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
