/*
 * Routes Bukkit server events into the faction plugin's claim, protection and menu logic, and
 * cancels an event when an ESmith check reports the block, entity or player as protected. Most
 * handlers first resolve the event's world in Main.bf.worlds and the player in Main.bf.players
 * through MSmith, and return without acting when either is not tracked. Chunk ownership is read
 * through YSmith.getChunkID. Protection flags come from an area's chunk_data when CSmith.getArea
 * finds one, otherwise from the world's. PlayerData carries the state shared between handlers:
 * catch_chat for a pending chat prompt, last_panel for the menu to reopen, ids[4] for a death
 * task, and the chunk enabled flags that the PvP and grief handlers read.
 */
package lunar.bf.listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lunar.bf.cmds.faction.FactionCmds;
import lunar.bf.data.Data;
import lunar.bf.data.IDs;
import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.faction.RoleData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.join.JoinEvent;
import lunar.bf.events.quit.QuitEvent;
import lunar.bf.panels.Panel;
import lunar.bf.panels.Panels;
import lunar.bf.smiths.CSmith;
import lunar.bf.smiths.ESmith;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.block.SpongeAbsorbEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public class Events implements Listener {
 
    @EventHandler
    public void OnJoin(PlayerJoinEvent e) {
        // Join and quit hand off to the same update helpers that onTp uses when a player crosses
        // between tracked and untracked worlds.
        JoinEvent.update(e.getPlayer());
    }
    @EventHandler
    public void OnQuit(PlayerQuitEvent e) {
        QuitEvent.update(e.getPlayer());
    }
    @EventHandler
    public void OnPlayerDeath(PlayerDeathEvent e) {
        // A death_timer of zero or below turns the feature off, so deaths leave the player's
        // chunks untouched.
        if (Main.bf.death_timer <= 0) {
            return;
        }
        final Player player = e.getEntity();
        final PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) {
            return;
        }
        // Index i of the player's world_info list is used directly as an index into
        // Main.bf.worlds, so both lists must stay aligned one world per position.
        for (int i = 0; i < player_info.world_info.size(); ++ i) {
            for (final ChunkData chunk : player_info.world_info.get(i).chunks) {
                chunk.enabled = false;
                // Each chunk is written back through YSmith.editChunkID after its flag changes;
                // onPvp, onSpongeAbsorb and onBlockGrief read enabled from YSmith.getChunkID, so a
                // chunk counts as disabled there while the timer runs.
                YSmith.editChunkID(chunk, Main.bf.worlds.get(i).data.getID().toString());
            }
        }
        // ids[4] holds the task id of the pending re-enable. A second death cancels it before
        // scheduling a new one, which restarts the full delay instead of stacking two tasks.
        if (player_info.ids[4] != null) {
            Bukkit.getScheduler().cancelTask(player_info.ids[4]);
        }
        // The runnable captures player_info and walks world_info again when it fires, so chunks
        // claimed during the wait are re-enabled too.
        player_info.ids[4] = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < player_info.world_info.size(); ++ i) {
                    for (final ChunkData chunk : player_info.world_info.get(i).chunks) {
                        chunk.enabled = true;
                        YSmith.editChunkID(chunk, Main.bf.worlds.get(i).data.getID().toString());
                    }
                }
            }
        }, (long)(Main.bf.death_timer * 20D * 3600D));
    }
    @EventHandler
    public void OnChatMsg(AsyncPlayerChatEvent e) {
        final Player player = e.getPlayer();
        final PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) {
            return;
        }
        // catch_chat of -1 means no prompt is waiting, and the message goes to chat normally. Any
        // other value makes the next message an answer to a menu prompt.
        if (player_info.catch_chat == -1) {
            return;
        }
        // The message is cancelled here on the async chat thread, and the rest of the work is
        // moved to the main thread with a zero-tick delay so that it can call the Bukkit API.
        e.setCancelled(true);
        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.inst, new Runnable() {
            @Override
            public void run() {
                String cmd = null;
                final String msg = e.getMessage();
                // Typing cancel in any letter case ends the prompt without reopening the panel.
                if (msg.toLowerCase().equals("cancel")) {
                    player.sendMessage("Action " + Main.bf.var.info_color + "cancelled!");
                    player_info.catch_chat = -1;
                    return;
                }
                switch (player_info.catch_chat) {
                    //faction name
                    case 0:
                    player_info.faction.data.setName(msg);
                    if (player_info.faction_id == null) {break;}
                    cmd = "f rename faction ";
                    break;
                    //faction tag
                    case 1:
                    player_info.faction.tag = msg;
                    if (player_info.faction_id == null) {break;}
                    cmd = "f rename tag ";
                    break;
                    //role name
                    case 2:
                    // Role, area add and area remove prompts are turned into commands by appending
                    // the typed text. For example, a reply of Guard under case 2 runs "f role add
                    // white Guard".
                    cmd = "f role add white ";
                    break;
                    //default faction role name
                    case 3:
                    // Case 3 adds the role directly to the default faction with a fresh id, white
                    // colour, three fixed permission strings and FactionCmds.all_access. It
                    // returns before the panel reopen below.
                    Main.bf.default_faction.roles.add(new RoleData(new Data<Long>(IDs.generate(), msg), 
                    ChatColor.WHITE + "", Arrays.asList("home_tp&list","claim&abandon", "msg"), 
                    FactionCmds.all_access));
                    player.sendMessage(msg + ChatColor.RESET + Main.bf.var.info_color + 
                    " was added to the default faction!");
                    player_info.catch_chat = -1;
                    return;
                    case 4:
                    cmd = "area add ";
                    break;
                    case 5:
                    cmd = "area remove ";
                    break;
                }
                if (cmd != null) {
                    player.performCommand(cmd + msg);
                }
                // The prompt is cleared before the panel reopens, so the next chat message is
                // treated as normal chat again.
                player_info.catch_chat = -1;
                int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
                // The panel is reopened only in a tracked world, because open needs a world index.
                if (world_index == -1) {return;}
                player_info.last_panel.open(player, player_info, world_index);
            }
        }, 0L);
    }
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        ItemStack clicked = e.getCurrentItem();
        // Clicks on empty slots give a null item and are ignored.
        if (clicked == null) {return;}
        Player player = (Player) e.getWhoClicked();
        PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) {return;}
        String title = e.getView().getTitle();
        // Only inventories whose title starts with BF| are plugin menus; all other inventories
        // behave normally.
        if (!title.startsWith("BF|")) {
            return;
        }
        int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
        // In an untracked world the menu is closed, because panels need a world index.
        if (world_index == -1) {player.closeInventory(); return;}
        Material type = clicked.getType();
        // The click is cancelled before the panel lookup, so items in a BF| menu cannot be taken
        // even when no panel matches the title.
        e.setCancelled(true);
        Panel p = Panels.get(title);
        if (p == null) {return;}
        p.handle(type, player, player_info, world_index, e);
    }
    @EventHandler
    public void onInteraction(PlayerInteractEvent e) {
        Action action = e.getAction();
        // Only physical triggers such as pressure plates and right clicks on blocks are checked;
        // left clicks and clicks in the air pass through.
        if (action != Action.PHYSICAL && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Player player = e.getPlayer();
        WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
        if (world_info == null) {return;}
        Block block = e.getClickedBlock();
        if (block == null) {return;}
        // The block material is passed with a null entity type. onEntityInteract calls the same
        // check the other way round, with a null material and an entity type.
        if (ESmith.checkInteraction(block.getLocation().getChunk(), world_info, player, block.getType(), null)) {
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onEntityDestroy(VehicleDestroyEvent e) {
        Entity entity = e.getAttacker();
        // Non-player attackers, including a null attacker, are not checked, so only players are
        // limited by chunk break rules here.
        if (!(entity instanceof Player)) {return;}
        Player player = (Player)entity;
        WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
        if (world_info == null) {return;}
        Vehicle vehicle = e.getVehicle();
        Chunk this_chunk = vehicle.getLocation().getChunk();
        if (ESmith.checkChunkBreak(this_chunk, world_info, player, null, vehicle.getType())) {
            e.setCancelled(true);
            return;
        }
    }
    @EventHandler
    public void onLiquidBuild(PlayerBucketEmptyEvent e) {
        Player player = e.getPlayer();
        // Players with bf.dcc skip both the build check and the grief check.
        if (player.hasPermission("bf.dcc")) {return;}
        int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
        if (world_index == -1) {return;}
        PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) {return;}
        Block block = e.getBlock();
        if (ESmith.checkChunkBuild(block.getChunk(), player.getWorld().getUID().toString(), player, player_info.faction_id, 
        player_info, Main.bf.worlds.get(world_index), block.getType(), null)) {
            e.setCancelled(true);
            return;
        } else {
            // Grief checking is deferred with runTask to a later tick, after this event has been
            // handled and the liquid has been placed.
            Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
                public void run() {ESmith.checkGrief(player, player_info, block, world_index);}
            });
        }
    }
    @EventHandler
    public void onLiquidBreak(PlayerBucketFillEvent e) {
        // Bucket filling is delegated whole, and the event is passed in so that the helper can
        // cancel it itself.
        ESmith.checkLiquidsBreak(e.getPlayer(), e);
    }
    @EventHandler
    public void onEntityInteract(PlayerInteractEntityEvent e) {
        Player player = e.getPlayer();
        WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
        if (world_info == null) {return;}
        Entity entity = e.getRightClicked();
        EntityType entity_type = entity.getType();
        if (ESmith.checkInteraction(entity.getLocation().getChunk(), world_info, player, null, entity_type)) {
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onBuild(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
        if (world_index == -1) {return;}
        PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) {return;}
        Block block = e.getBlockPlaced();
        // The bf.dcc permission only bypasses the build check. The banner claim check below still
        // runs for those players.
        if (!player.hasPermission("bf.dcc") && 
        ESmith.checkChunkBuild(block.getChunk(), player.getWorld().getUID().toString(), player, player_info.faction_id, 
        player_info, Main.bf.worlds.get(world_index), block.getType(), null)) {
            e.setCancelled(true);
            return;
        }
        Chunk chunk = block.getChunk();
        // The player's faction is looked up by faction_id. Without a faction no banner claim is
        // attempted.
        FactionData faction_info = MSmith.get(Main.bf.factions, player_info.faction_id, 0);
        if (faction_info != null) {
            // The chunk x and z are passed along with the block, the world and the world index, so
            // the banner claim check gets the placed block's chunk coordinates directly.
            ESmith.checkBannerClaim(player, player_info, block, world_index, player.getWorld(), 
            Main.bf.worlds.get(world_index), player_info.faction_id, faction_info, chunk.getX(), 
            chunk.getZ());
        }
        if (!player.hasPermission("bf.dcc")) {
            ESmith.checkGrief(player, player_info, block, world_index);
        }
    }
    @EventHandler
    public void onBlockFire(BlockBurnEvent e) {
        if (ESmith.checkSpread(e.getBlock())) {
            // When spread is blocked, the fire that caused the burn is also removed, in addition
            // to cancelling the burn.
            e.getIgnitingBlock().setType(Material.AIR);
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        Player player = e.getPlayer();
        WorldData world_info = MSmith.get(Main.bf.worlds, player.getWorld().getUID(), 0);
        if (world_info == null) {return;}
        Block block = e.getBlock();
        Chunk this_chunk = block.getChunk();
        if (ESmith.checkChunkBreak(this_chunk, world_info, player, block.getType(), null)) {
            e.setCancelled(true);
            return;
        }
    }
    @EventHandler
    public void onExplosion(EntityExplodeEvent e) {
        // The world is taken from the first destroyed block, so an explosion that destroys no
        // blocks is ignored before any lookup.
        if (e.blockList().isEmpty()) {return;}
        WorldData world_info = MSmith.get(Main.bf.worlds, e.blockList().get(0).getWorld().getUID(), 0);
        if (world_info == null) {return;}
        ESmith.blocksExplosion(e, world_info);
    }
    @EventHandler
    public void onPistonExtension(BlockPistonExtendEvent e) {
        // Extension and retraction share the same check on the moved blocks and the direction of
        // movement.
        if (ESmith.checkPiston(e.getBlocks(), e.getDirection())) {
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onPistonRetraction(BlockPistonRetractEvent e) {
        if (ESmith.checkPiston(e.getBlocks(), e.getDirection())) {
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onAdvancement(PlayerAdvancementDoneEvent e) {
        // The namespace prefix is stripped. For example, minecraft:story/mine_stone becomes
        // story/mine_stone, and recipe unlocks such as recipes/... are skipped.
        String adv_key = e.getAdvancement().getKey().toString().replaceFirst("minecraft:", "");
        if (adv_key.startsWith("recipes")) {return;}
        Player player = e.getPlayer();
        // The player's data is passed straight from the lookup and may be null for an untracked
        // player.
        ESmith.addCC(player, adv_key, MSmith.get(Main.bf.players, player.getUniqueId(), 0));
    }
    @EventHandler
    public void onFireSpread(BlockSpreadEvent e) {
        if (e.getSource().getType() != Material.FIRE) {return;}
        if (ESmith.checkSpread(e.getBlock())) {
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Location i = e.getFrom();
        Location f = e.getTo();
        // Moves that stay within the same block, such as turning the head, return here before any
        // lookup, which keeps this frequent event cheap.
        if (i.getBlockX() == f.getBlockX() && i.getBlockZ() == f.getBlockZ() && 
        i.getBlockY() == f.getBlockY()) {return;}
        final Player player = e.getPlayer();
        PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) {return;}
        // checkTp runs on every block change, before the world check, so it also applies in
        // untracked worlds.
        ESmith.checkTp(player, player_info);
        World world = player.getWorld();
        int world_index = MSmith.getIndex(Main.bf.worlds, world.getUID(), 0);
        if (world_index == -1) {return;}
        WorldData world_info = Main.bf.worlds.get(world_index);
        // Claim and info messages are sent only when the player's chunk changes. The old chunk is
        // passed so that the info helpers can compare against the previous location.
        Chunk chunk_f = f.getChunk(); Chunk chunk_i = i.getChunk();
        if (chunk_f == chunk_i) {return;}
        int xf = chunk_f.getX();
        int zf = chunk_f.getZ();
        ESmith.autoClaim(player, f.getChunk(), player_info, world_info, world, world_index, player_info.faction_id);
        ESmith.sendAreaInfo(player, xf, zf, world_info, chunk_i);
        ESmith.sendChunkInfo(player, world.getUID().toString(), xf, zf, chunk_i, player_info);
    }
    @EventHandler
    public void onDamageTaken(EntityDamageEvent e) {
        final Entity entity = e.getEntity();
        World world = entity.getWorld();
        WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
        if (world_info == null) {return;}
        Location loc = entity.getLocation();
        // The barrier particle and sound are placed 0.8 blocks above the entity's head. For
        // example, a 1.8-tall entity at y 64 gets the effect at 64 + 0.8 + 1.8 = 66.6.
        Location impact_loc = new Location(world, loc.getX(), (loc.getY() + 0.8D + entity.getHeight()), loc.getZ());
        // Non-player entities use the entity-type check and always return here, protected or not.
        if (!(entity instanceof Player)) {
            if (ESmith.isEntityInvulnerable(world_info, loc, entity.getType())) {
                world.spawnParticle(Particle.BARRIER, impact_loc, 1);
                world.playSound(impact_loc, Main.bf.faction_settings.prot_sound, 
                Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
                e.setCancelled(true);
            }
            return;
        }
        Player player = (Player) entity;
        PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) {return;}
        if (ESmith.isPlayerInvulnerable(world_info, loc)) {
            world.spawnParticle(Particle.BARRIER, impact_loc, 1);
            world.playSound(impact_loc, Main.bf.faction_settings.prot_sound, 
            Main.bf.faction_settings.volume, Main.bf.faction_settings.pitch);
            e.setCancelled(true);
            return;
        }
        // checkTp is reached only when the damage was not cancelled, so it runs only for damage
        // the player actually takes.
        ESmith.checkTp(player, player_info);
    }
    @EventHandler
    public void onPvp(EntityDamageByEntityEvent e) {
        Entity damager = e.getDamager();
        Player d_player;
        // The attacker is resolved to a player either directly or through a projectile's shooter.
        // Damage from mobs, from dispensers and from any other source is not handled.
        if (!(damager instanceof Player)) {
            if (!(damager instanceof Projectile)) {
                return;
            }
            Projectile p = (Projectile) damager;
            ProjectileSource shooter = p.getShooter();
            if (!(shooter instanceof Player)) {
                return;
            }
            d_player = (Player) shooter;
        } else {
            d_player = (Player) damager;
        }
        Entity entity = e.getEntity();
        // Attacks by players on non-player entities go to entityProt instead of the PvP rules.
        if (entity.getType() != EntityType.PLAYER) {
            World world = entity.getWorld();
            WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
            if (world_info == null) {return;}
            if (ESmith.entityProt(d_player, entity, world, world_info)) {
                e.setCancelled(true);
            }
            return;
        }
        Player e_player = (Player) entity;
        PlayerData e_player_info = MSmith.get(Main.bf.players, e_player.getUniqueId(), 0);
        if (e_player_info == null) {return;}
        World world = e_player.getWorld();
        WorldData world_info = MSmith.get(Main.bf.worlds, world.getUID(), 0);
        if (world_info == null) {return;}
        Chunk chunk = e_player.getLocation().getChunk();
        ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world.getUID().toString());
        // A disabled chunk, for example one belonging to a player whose death timer is running,
        // skips the PvP check, so the hit goes through.
        if (!chunk_info.enabled) {return;}
        PlayerData d_player_info = MSmith.get(Main.bf.players, d_player.getUniqueId(), 0);
        if (d_player_info == null) {return;}
        // Claimed chunks use the world's inside_prot rules and unclaimed chunks use outside_prot.
        // The faction id, which may be null, is passed on either way.
        if (chunk_info.faction_id != null) {
            ESmith.checkPvp(e, d_player, d_player_info, e_player, e_player_info, world, world_info.chunk_data.inside_prot, 
            chunk_info.faction_id);
        } else {
            ESmith.checkPvp(e, d_player, d_player_info, e_player, e_player_info, world, world_info.chunk_data.outside_prot, 
            chunk_info.faction_id);
        }
    }
    @EventHandler
    public void onTp(PlayerTeleportEvent e) {
        final Player player = e.getPlayer();
        PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        if (player_info == null) {return;}
        World world = e.getTo().getWorld();
        int from_world_index = MSmith.getIndex(Main.bf.worlds, e.getFrom().getWorld().getUID(), 0);
        int world_index = MSmith.getIndex(Main.bf.worlds, world.getUID(), 0);
        // Teleporting into a tracked world from an untracked one runs the join update. Leaving a
        // tracked world runs the quit update and stops, because the destination is not tracked.
        // Moves between two tracked worlds run neither.
        if (from_world_index == -1 && world_index != -1) {
            JoinEvent.update(player);
        } else if (from_world_index != -1 && world_index == -1) {
            QuitEvent.update(player);
            return;
        }
        if (world_index == -1) {return;}
        WorldData world_info = Main.bf.worlds.get(world_index);
        Chunk chunk_f = e.getTo().getChunk(); Chunk chunk_i = e.getFrom().getChunk();
        // The rest follows the same chunk-change flow as onMove, using the destination chunk.
        if (chunk_f == chunk_i) {return;}
        int xf = chunk_f.getX();
        int zf = chunk_f.getZ();
        ESmith.autoClaim(player, chunk_f, player_info, world_info, world, world_index, player_info.faction_id);
        ESmith.sendAreaInfo(player, xf, zf, world_info, chunk_i);
        ESmith.sendChunkInfo(player, world.getUID().toString(), xf, zf, chunk_i, player_info);
    }
    @EventHandler
    public void onLiquidFlow(BlockFromToEvent e) {
        final Block to_block = e.getToBlock();
        UUID world_uuid = to_block.getWorld().getUID();
        WorldData world_info = MSmith.get(Main.bf.worlds, world_uuid, 0);
        // Flow limits apply only when normal_flow[0] is false. Flow that stays inside one chunk is
        // always allowed.
        if (world_info != null && !world_info.normal_flow[0]) {
            Chunk to_chunk = to_block.getChunk();
            Chunk chunk = e.getBlock().getChunk();
            if (to_chunk == chunk) {return;}
            ChunkData to_chunk_info = YSmith.getChunkID(to_chunk.getX(), to_chunk.getZ(), world_uuid.toString());
            ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_uuid.toString());
            // Flow is cancelled only when the two chunks have different owners. For example, water
            // running from a faction chunk into an unclaimed chunk stops, while flow between two
            // unclaimed chunks (both ids null) continues.
            if (Objects.equals(to_chunk_info.faction_id, chunk_info.faction_id)) {return;}
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onSpongeAbsorb(SpongeAbsorbEvent e) {
        WorldData world_info = MSmith.get(Main.bf.worlds, e.getBlocks().get(0).getWorld().getUID(), 0);
        if (world_info == null) {return;}
        if (e.getBlock().isEmpty()) {return;}
        // Absorbed blocks are grouped by chunk. Each new block is compared with the first entry of
        // each existing group, so ten blocks spread over two chunks give two lists.
        List<List<BlockState>> blocks = new ArrayList<List<BlockState>>();
        for (final BlockState b : e.getBlocks()) {
            boolean t = false;
            for (List<BlockState> b_list : blocks) {
                if (b_list.get(0).getChunk() == b.getChunk()) {
                    b_list.add(b);
                    t = true;
                    break;
                }
            }
            if (!t) {
                blocks.add(new ArrayList<BlockState>(Arrays.asList(b)));
            }
        }
        for (List<BlockState> b_list : blocks) {
            final BlockState b = b_list.get(0);
            Chunk chunk = b.getChunk();
            AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
            WorldChunkData chunk_data;
            if (area != null) {
                chunk_data = area.chunk_data;
            } else {
                chunk_data = world_info.chunk_data;
            }
            boolean prot;
            ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
            // A chunk counts as inside protection only when it is both claimed and enabled;
            // otherwise the outside rules apply.
            if (chunk_info.faction_id != null && chunk_info.enabled) {
                prot = chunk_data.inside_prot.sponge_absorption;
            } else {
                prot = chunk_data.outside_prot.sponge_absorption;
            }
            if (prot) {
                // Removing a protected chunk's blocks from the event list makes the sponge leave
                // the water in that chunk while still absorbing it elsewhere.
                e.getBlocks().removeAll(b_list);
            }
        }
    }
    @EventHandler
    public void onBlockGrief(EntityChangeBlockEvent e) {
        final Block block = e.getBlock();
        WorldData world_info = MSmith.get(Main.bf.worlds, block.getWorld().getUID(), 0);
        if (world_info == null) {return;}
        Chunk chunk = block.getChunk();
        AreaData area = CSmith.getArea(chunk.getX(), chunk.getZ(), world_info.areas);
        WorldChunkData chunk_data;
        if (area != null) {
            chunk_data = area.chunk_data;
        } else {
            chunk_data = world_info.chunk_data;
        }
        boolean prot;
        ChunkData chunk_info = YSmith.getChunkID(chunk.getX(), chunk.getZ(), world_info.data.getID().toString());
        // The rule is chosen the same way as for sponges: area settings take precedence over world
        // settings, and the inside flags apply only to claimed and enabled chunks.
        if (chunk_info.faction_id != null && chunk_info.enabled) {
            prot = chunk_data.inside_prot.block_grief;
        } else {
            prot = chunk_data.outside_prot.block_grief;
        }
        if (!prot) {
            return;
        }
        final Entity entity = e.getEntity();
        Bukkit.getLogger().info(entity.getName());
        // When block_grief protection is on, players are exempt from it, and every other entity
        // type has its block change cancelled.
        switch (entity.getType()) {
            case PLAYER:
            return;
            default:
            break;
        }
        e.setCancelled(true);
    }
    @EventHandler
    public void onPlacedEntitySpawn(HangingPlaceEvent e) {
        Player player = e.getPlayer();
        int world_index = MSmith.getIndex(Main.bf.worlds, player.getWorld().getUID(), 0);
        if (world_index == -1) {return;}
        PlayerData player_info = MSmith.get(Main.bf.players, player.getUniqueId(), 0);
        // Hanging entities use the build check with a null material and the entity's type.
        if (!player.hasPermission("bf.dcc") && 
        ESmith.checkChunkBuild(e.getBlock().getChunk(), player.getWorld().getUID().toString(), player, player_info.faction_id, 
        player_info, Main.bf.worlds.get(world_index), null, e.getEntity().getType())) {
            e.setCancelled(true);
            return;
        }
    }
    @EventHandler
    public void onExplosionEntitySpawn(HangingBreakEvent e) {
        Entity entity = e.getEntity();
        WorldData world_info = MSmith.get(Main.bf.worlds, entity.getWorld().getUID(), 0);
        if (world_info == null) {return;}
        // Only breaks whose cause name is EXPLOSION are checked; other causes, such as physics,
        // are left alone.
        if (e.getCause().name().equals("EXPLOSION")) {
            if (ESmith.checkExplosion(world_info, entity.getLocation().getChunk(), entity.getType())) {
                e.setCancelled(true);
            }
            return;
        }
    }
    @EventHandler
    public void onBreakEntitySpawn(HangingBreakByEntityEvent e) {
        Entity remover = e.getRemover();
        // Only players are checked when removing hanging entities; other removers are not limited
        // here.
        if (!(remover instanceof Player)) {return;}
        Player player = (Player) remover;
        Entity entity = e.getEntity();
        WorldData world_info = MSmith.get(Main.bf.worlds, entity.getWorld().getUID(), 0);
        if (world_info == null) {return;}
        if (ESmith.checkChunkBreak(entity.getLocation().getChunk(), world_info, player, null, entity.getType())) {
            e.setCancelled(true);
            return;
        }
    }
}
