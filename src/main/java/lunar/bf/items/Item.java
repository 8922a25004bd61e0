/*
 * Defines the fixed set of icon stacks used as buttons and labels in the plugin's inventory
 * panels. Each constant builds its ItemStack once, when the enum class is initialized, by passing
 * a material, a display name and an optional lore list to CustomItem.create. The result is stored
 * in the public item field, which other code reads. Most names are prefixed with
 * Main.bf.var.info_color, so that value must be ready before any constant is first used.
 */
package lunar.bf.items;

import java.util.ArrayList;
import java.util.Arrays;

import lunar.bf.listeners.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Each constant's initializer reads Main.bf.var, so Main.bf must already be assigned when any Item
 * is first touched. If it is null, the static initializer throws, class loading fails with
 * ExceptionInInitializerError, and every later use of Item fails too.
 */
public enum Item {
    /**
     * Navigation buttons such as BACK, NEXT and PREVIOUS use fixed ChatColor prefixes instead of
     * info_color, so their colors never follow the configured color.
     */
    BACK(CustomItem.create(new ItemStack(Material.BARRIER, 1), ChatColor.RED + "Go back", null)),
    /**
     * The name string is concatenated once at class initialization. If info_color changes
     * afterwards, this stored name keeps the color that was current when the enum loaded.
     */
    UPDATE(CustomItem.create(new ItemStack(Material.ARMOR_STAND, 1), Main.bf.var.info_color + "Update info", null)),
    NEXT(CustomItem.create(new ItemStack(Material.GREEN_STAINED_GLASS_PANE, 1), ChatColor.GREEN + "Next page", null)),
    NEW_ROLE(CustomItem.create(new ItemStack(Material.STONE_BUTTON, 1), ChatColor.GREEN + "Create a new Role", null)),
    PREVIOUS(CustomItem.create(new ItemStack(Material.RED_STAINED_GLASS_PANE, 1), ChatColor.RED + "Previous page", null)),
    MAP(CustomItem.create(new ItemStack(Material.MAP, 1), Main.bf.var.info_color + "Map settings", null)),
    RANGE(CustomItem.create(new ItemStack(Material.BOW, 1), Main.bf.var.info_color + "Range", null)),
    ROTATION(CustomItem.create(new ItemStack(Material.OAK_LEAVES, 1), Main.bf.var.info_color + "Auto Rotation", null)),
    SOUND(CustomItem.create(new ItemStack(Material.NOTE_BLOCK, 1), Main.bf.var.info_color + "Sound Volume", null)),
    DENSITY(CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "Density", null)),
    SIZE(CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "Size", null)),
    ROLE_REMOVE(CustomItem.create(new ItemStack(Material.REPEATER, 1), ChatColor.RED + "Delete", null)),
    ROLE_CMDS(CustomItem.create(new ItemStack(Material.INK_SAC, 1), Main.bf.var.info_color + "Cmds Permissions", null)),
    ROLE_ACCESSES(CustomItem.create(new ItemStack(Material.OAK_DOOR, 1), Main.bf.var.info_color + "Accesses Permissions", null)),
    /**
     * The label ends with a colon and has no value, unlike most names here.
     */
    TP_DELAY(CustomItem.create(new ItemStack(Material.ENDER_EYE, 1), Main.bf.var.info_color + "Teleport Delay(Ticks):", null)),
    TP_ALLOW(CustomItem.create(new ItemStack(Material.ARROW, 1), Main.bf.var.info_color + "Allowed Worlds to Teleport", null)),
    TP(CustomItem.create(new ItemStack(Material.ENDER_PEARL, 1), Main.bf.var.info_color + "Teleport Settings", null)),
    CREATE(CustomItem.create(new ItemStack(Material.OAK_SAPLING, 1), Main.bf.var.info_color + "Create faction", null)),
    JOIN(CustomItem.create(new ItemStack(Material.OAK_WOOD, 1), Main.bf.var.info_color + "Join faction", null)),
    PARTICLES(CustomItem.create(new ItemStack(Material.FIREWORK_ROCKET, 1), Main.bf.var.info_color + "Particles settings", null)),
    /**
     * FACTION_INFO passes null as its name, so this constant carries no label text of its own.
     */
    FACTION_INFO(CustomItem.create(new ItemStack(Material.BOOK, 1), null, null)),
    /**
     * PLAYER_HEAD is also used by PLAYER, and INK_SAC by both ROLE_CMDS and COLORS. A stack's
     * material alone therefore does not identify which constant it came from.
     */
    PLAYERS(CustomItem.create(new ItemStack(Material.PLAYER_HEAD, 1), Main.bf.var.info_color + "Players", null)),
    ROLES(CustomItem.create(new ItemStack(Material.WHITE_BANNER, 1), Main.bf.var.info_color + "Roles", null)),
    CHUNKS(CustomItem.create(new ItemStack(Material.BEDROCK, 1), Main.bf.var.info_color + "Chunks", null)),
    HOMES(CustomItem.create(new ItemStack(Material.RED_BED, 1), Main.bf.var.info_color + "Homes", null)),
    /**
     * The lore is copied into a new ArrayList because Arrays.asList returns a fixed-size list. The
     * copy can grow, for example when more lines are added after the leading CustomItem.separator.
     */
    INFO(CustomItem.create(new ItemStack(Material.PAPER, 1), Main.bf.var.info_color + "Panel information", new ArrayList<>(Arrays.asList(CustomItem.separator)))),
    AREA_ADD(CustomItem.create(new ItemStack(Material.GREEN_CONCRETE, 1), Main.bf.var.info_color + "Add Area", null)),
    AREA_REMOVE(CustomItem.create(new ItemStack(Material.RED_CONCRETE, 1), Main.bf.var.info_color + "Remove Area", null)),
    AREA_LIST(CustomItem.create(new ItemStack(Material.BLUE_CONCRETE, 1), Main.bf.var.info_color + "Area List", null)),
    /**
     * Lore lists with text follow one pattern: the separator first, then one or two info_color
     * description lines. For example, PLAYER yields three lore entries.
     */
    PLAYER(CustomItem.create(new ItemStack(Material.PLAYER_HEAD, 1), Main.bf.var.info_color + "Player info", new ArrayList<>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "See all the information related to you", Main.bf.var.info_color + "Edit your settings")))),
    DEFAULT_FACTION(CustomItem.create(new ItemStack(Material.IRON_HOE, 1), Main.bf.var.info_color + "Default Faction info", new ArrayList<>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "See all the information related to the default faction", Main.bf.var.info_color + "Edit the default faction settings")))),
    FACTION_LIMITS(CustomItem.create(new ItemStack(Material.TRIDENT, 1), Main.bf.var.info_color + "Default Faction Settings", null)),
    FACTION(CustomItem.create(new ItemStack(Material.DIAMOND_HOE, 1), Main.bf.var.info_color + "Faction info", new ArrayList<>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "See all the information related to your faction", Main.bf.var.info_color + "Edit the faction settings")))),
    /**
     * NO_FACTION reuses the "Faction info" label with a red "(Not found)" suffix. Its lore has a
     * single hint line after the separator, so it has two entries in total.
     */
    NO_FACTION(CustomItem.create(new ItemStack(Material.WOODEN_HOE, 1), Main.bf.var.info_color + "Faction info" + ChatColor.RED + " (Not found)", new ArrayList<>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Create/join a faction")))),
    INVENTORY(CustomItem.create(new ItemStack(Material.TRAPPED_CHEST, 1), Main.bf.var.info_color + "Inventory configuration", new ArrayList<>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "See all the information related to your BF panels", Main.bf.var.info_color + "Edit the panels settings")))),
    WORLD_INFO(CustomItem.create(new ItemStack(Material.FEATHER, 1), Main.bf.var.info_color + "World Information", new ArrayList<>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "See all the information related to the world you are in")))),
    WORLDS(CustomItem.create(new ItemStack(Material.GRASS, 1), Main.bf.var.info_color + "Worlds", null)),
    AREAS(CustomItem.create(new ItemStack(Material.YELLOW_CONCRETE, 1), Main.bf.var.info_color + "Areas", null)),
    CHUNK_SETTINGS(CustomItem.create(new ItemStack(Material.WHITE_CONCRETE, 1), Main.bf.var.info_color + "Chunk Settings", null)),
    DEATH_TIMER(CustomItem.create(new ItemStack(Material.SKELETON_SKULL, 1), Main.bf.var.info_color + "Death Timer", null)),
    /**
     * The name mixes colors: an info_color part, a white " - ", then a second info_color part. The
     * info_color value is therefore embedded twice.
     */
    AGE(CustomItem.create(new ItemStack(Material.BONE_MEAL, 1), Main.bf.var.info_color + "Auto Reset" + ChatColor.WHITE + " - " + Main.bf.var.info_color + "Old Player Data", null)),
    RESET(CustomItem.create(new ItemStack(Material.LEVER, 1), Main.bf.var.info_color + "Data Reset", null)),
    COLORS(CustomItem.create(new ItemStack(Material.INK_SAC, 1), Main.bf.var.info_color + "Colors", null)),
    CMDS(CustomItem.create(new ItemStack(Material.BLACK_CONCRETE, 1), Main.bf.var.info_color + "Banned Cmds", null)),
    /**
     * CMD's name is only the info_color prefix with no words after it.
     */
    CMD(CustomItem.create(new ItemStack(Material.WRITABLE_BOOK, 1), Main.bf.var.info_color, null)),
    /**
     * CLAIM_DELAY and CLAIM_DISTANCE pass an empty literal as their name, so, like CMD and
     * FACTION_INFO, they carry no label text here.
     */
    CLAIM_DELAY(CustomItem.create(new ItemStack(Material.ACACIA_TRAPDOOR, 1), "", null)),
    CLAIM_DISTANCE(CustomItem.create(new ItemStack(Material.IRON_TRAPDOOR, 1), "", null)),
    CLAIM(CustomItem.create(new ItemStack(Material.ACACIA_DOOR, 1), Main.bf.var.info_color + "Can Claim", null)),
    BUILD(CustomItem.create(new ItemStack(Material.SCAFFOLDING, 1), Main.bf.var.info_color + "Can Build", null)),
    INSIDE_PROT(CustomItem.create(new ItemStack(Material.WHITE_WOOL, 1), Main.bf.var.info_color + "Inside Protection", null)),
    OUTSIDE_PROT(CustomItem.create(new ItemStack(Material.BLACK_WOOL, 1), Main.bf.var.info_color + "Outside Protection", null)),
    ENTITY_PROT(CustomItem.create(new ItemStack(Material.SHEEP_SPAWN_EGG, 1), Main.bf.var.info_color + "Entity Pvp Protection", null)),
    EXPLOSION_PROT(CustomItem.create(new ItemStack(Material.TNT, 1), Main.bf.var.info_color + "Blocks Explosion Protection", null)),
    FIRE_PROT(CustomItem.create(new ItemStack(Material.FLINT_AND_STEEL, 1), Main.bf.var.info_color + "Fire Protection", null)),
    FRIENDLY_PVP_PROT(CustomItem.create(new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1), Main.bf.var.info_color + "Friendly Pvp Protection", null)),
    CLAIM_PVP_PROT(CustomItem.create(new ItemStack(Material.DIAMOND_AXE, 1), Main.bf.var.info_color + "Claim Pvp Protection", null)),
    PVP_PROT(CustomItem.create(new ItemStack(Material.IRON_SWORD, 1), Main.bf.var.info_color + "Pvp Protection", null)),
    SPONGE_PROT(CustomItem.create(new ItemStack(Material.SPONGE, 1), Main.bf.var.info_color + "Sponge Protection", null)),
    BLOCK_PROT(CustomItem.create(new ItemStack(Material.GLASS, 1), Main.bf.var.info_color + "Block Grief Protection", null)),
    ENTITY_INVULNERABILITY(CustomItem.create(new ItemStack(Material.LEATHER, 1), Main.bf.var.info_color + "Entity Invulnerability", null)),
    PLAYER_INVULNERABILITY(CustomItem.create(new ItemStack(Material.BONE, 1), Main.bf.var.info_color + "Player Invulnerability", null)),
    AGE_TIMER(CustomItem.create(new ItemStack(Material.CLOCK, 1), Main.bf.var.info_color + "Age Timer", null)),
    AGE_AMOUNT(CustomItem.create(new ItemStack(Material.DARK_OAK_SAPLING, 1), Main.bf.var.info_color + "Player Max. Age", null)),
    WATER_FLOW(CustomItem.create(new ItemStack(Material.WATER_BUCKET, 1), Main.bf.var.info_color + "Water flow", null)),
    PISTON_FLOW(CustomItem.create(new ItemStack(Material.PISTON, 1), Main.bf.var.info_color + "Piston flow", null)),
    /**
     * This semicolon ends the constant list. New constants must go before it and use the same
     * single-argument constructor form.
     */
    CONFIG(CustomItem.create(new ItemStack(Material.BELL, 1), Main.bf.var.info_color + "BF Config", new ArrayList<>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "See all the information related to BF config", Main.bf.var.info_color + "Edit the BF settings"))));

    /**
     * One stack is held per constant and shared by every reader. Final only stops the reference
     * from being reassigned; the ItemStack itself is mutable, so changes made to it through this
     * field are seen by all later readers.
     */
    public final ItemStack item;

    /**
     * Enum constructors are implicitly private, so the only stacks are the ones built in the list
     * above. Every one of them is created with an amount of 1.
     */
    Item(ItemStack item) {
        this.item = item;
    }
}
