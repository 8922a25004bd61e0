package lunar.bf.smiths;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.listen.AbandonEvent;
import lunar.bf.events.listen.RemoveHomeEvent;
import lunar.bf.listeners.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Abandons the given chunks and adds up what each claimer and each home owner gets back. Messages
 * to the player, refunds and the sound are done in a task scheduled on the main thread.
 */
class AbandonChunksTask implements Runnable {
    private final List<ChunkData> chunks;
    private final WorldData world_info;
    private final Player player;
    private final PlayerData player_info;
    private final int world_index;
    private final FactionData faction;
    private final AbandonEvent abandon;
    private final Location loc;

    @Override
    public void run() {
        String info = Main.bf.var.info_color + "The following homes were removed:";
        final List<UUID> plw_uuids = new ArrayList<>();
        final List<UUID> plw_homes_uuids = new ArrayList<>();
        final List<float[]> plw_ccs = new ArrayList<>();
        final List<float[]> plw_homes_ccs = new ArrayList<>();
        // skipped chunk counts: not the faction's, disabled, missing 'abandon' role access
        final int[] reasons = new int[3];
        int total_chunks = 0;
        for (ChunkData this_chunk : this.chunks) {
            // The stored chunk is read back by its coordinates, and its owner is what counts. The
            // passed ChunkData supplies the coordinates and is the object written back at the end.
            final ChunkData chunk_info = YSmith.getChunkID(this_chunk.coords[0], this_chunk.coords[1], this.world_info.data.getID().toString());
            final Long f_id = chunk_info.faction_id;
            if (f_id != null) {
                // The three refusals apply only to a player who lacks bf.dcc and has player data.
                // The console and bf.dcc holders skip them.
                if (this.player != null && !this.player.hasPermission("bf.dcc") && this.player_info != null) {
                    if (f_id == null || Long.compare(f_id, this.player_info.faction_id) != 0) {
                        ++reasons[0];
                        continue;
                    }
                    if (!chunk_info.enabled) {
                        ++reasons[1];
                        continue;
                    }
                    // A member may abandon chunks they claimed themselves. Chunks claimed by
                    // someone else need the 'abandon' role access.
                    if (this_chunk.isContained(this.player_info.world_info.get(this.world_index).chunks) == -1 && !this.faction.getPlayerRole(this.player_info.data.getID()).access_allowed.contains("abandon")) {
                        ++reasons[2];
                        continue;
                    }
                }
                final UUID plw_uuid = chunk_info.plw_uuid;
                if (plw_uuid != null) {
                    // A chunk whose claimer has no player data is left as it is: it is not
                    // abandoned and not counted.
                    final PlayerData plw_info = MSmith.get(Main.bf.players, plw_uuid, 0);
                    if (plw_info != null) {
                        // A result of -1 leaves the chunk claimed. Any other value is this chunk's
                        // refund before the event multiplier.
                        final float cc = CSmith.checkChunk(this_chunk.coords[0], this_chunk.coords[1], this.world_info);
                        if (cc != -1.0f) {
                            ++total_chunks;
                            boolean found = false;
                            // plw_uuids and plw_ccs are parallel lists: entry i is {chunk count,
                            // CC sum} for claimer i. Two chunks of one claimer at 1.0 each give
                            // {2.0, 2.0}.
                            for (int i = 0; i < plw_uuids.size(); ++i) {
                                if (plw_uuids.get(i).equals(plw_uuid)) {
                                    ++plw_ccs.get(i)[0];
                                    plw_ccs.get(i)[1] += cc;
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                plw_uuids.add(plw_uuid);
                                plw_ccs.add(new float[] { 1.0f, cc });
                            }
                            final List<Float[]> homes_ccs = new ArrayList<>();
                            final List<UUID> homes_uuid = new ArrayList<>();
                            final AreaData area = CSmith.getArea(this_chunk.coords[0], this_chunk.coords[1], this.world_info.areas);
                            // When the chunk lies in an area, that area's homes are used instead
                            // of the world's. removeChunk fills homes_ccs and homes_uuid per home
                            // owner and returns text for the faction notice.
                            info += CSmith.removeChunk(this_chunk, this.faction, area != null ? area.home_data : this.world_info.homes_data, homes_ccs, homes_uuid);
                            int j = 0;
                            while (j < homes_uuid.size()) {
                                int index;
                                // Merges into plw_homes_uuids and plw_homes_ccs, which are
                                // parallel lists of {homes count, CC sum} per owner, the same
                                // layout as plw_ccs.
                                for (index = 0; index < plw_homes_uuids.size() && !plw_homes_uuids.get(index).equals(homes_uuid.get(j)); ++index) {}
                                if (index != plw_homes_uuids.size()) {
                                    plw_homes_ccs.get(index)[0] += homes_ccs.get(j)[0];
                                    plw_homes_ccs.get(index)[1] += homes_ccs.get(j)[1];
                                } else {
                                    plw_homes_uuids.add(homes_uuid.get(j));
                                    plw_homes_ccs.add(new float[] { homes_ccs.get(j)[0], homes_ccs.get(j)[1] });
                                }
                                ++j;
                            }
                            final List<ChunkData> plw_chunks = plw_info.world_info.get(this.world_index).chunks;
                            final int plw_index = this_chunk.isContained(plw_chunks);
                            // The faction's own chunk list is only edited when the claimer's list
                            // held the chunk.
                            if (plw_index != -1) {
                                plw_chunks.remove(plw_index);
                                final int faction_index = this_chunk.isContained(this.faction.chunks);
                                if (faction_index != -1) {
                                    this.faction.chunks.remove(faction_index);
                                }
                            }
                            // Ownership is cleared on the passed object and then written back, so
                            // the stored chunk becomes unowned.
                            this_chunk.plw_uuid = null;
                            this_chunk.faction_id = null;
                            YSmith.editChunkID(this_chunk, this.world_info.data.getID().toString());
                        }
                    }
                }
            }
        }
        // The header line does not end in "|", so the faction is told only when removeChunk added
        // text.
        if (info.endsWith("|")) {
            MSmith.sendInfoToFaction(this.faction, info, false);
        }
        if (this.player != null) {
            // This count includes only chunks that were actually removed. Skipped ones are
            // reported separately below.
            this.player.sendMessage(total_chunks + Main.bf.var.info_color + " chunk(s) were abandoned!");
        }
        // report results and refund CCs back on the main thread
        Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    if (reasons[0] != 0) {
                        player.sendMessage(reasons[0] + Main.bf.var.warn_color + " chunks can't be abandoned because they don't belong to your faction!");
                    }
                    if (reasons[1] != 0) {
                        player.sendMessage(reasons[1] + Main.bf.var.warn_color + " chunks can't be abandoned because they are disabled!");
                    }
                    if (reasons[2] != 0) {
                        player.sendMessage(reasons[2] + Main.bf.var.warn_color + " chunks can't be abandoned because " + "you don't have permission to abandon other's claimed chunks, since it requires the" + ChatColor.RESET + " 'abandon' " + Main.bf.var.warn_color + "role access!");
                    }
                }
                for (int i = 0; i < plw_homes_uuids.size(); ++i) {
                    // One RemoveHomeEvent is fired per home owner, so a listener can change useCCs
                    // and the multiplier for that owner.
                    final RemoveHomeEvent remove_home = new RemoveHomeEvent(null, null, plw_homes_uuids.get(i));
                    Bukkit.getPluginManager().callEvent(remove_home);
                    final PlayerData plw_info = MSmith.get(Main.bf.players, plw_homes_uuids.get(i), 0);
                    if (remove_home.useCCs()) {
                        // The refund is the summed cost times the multiplier. A 1.0 CC home with
                        // multiplier 2 returns 2.0.
                        plw_info.ccs += plw_homes_ccs.get(i)[1] * remove_home.getCCMultiplier();
                    }
                    final Player plw = Bukkit.getPlayer(plw_homes_uuids.get(i));
                    if (plw != null) {
                        // The count is stored as a float, and the cast drops any fraction.
                        plw.sendMessage((int) plw_homes_ccs.get(i)[0] + Main.bf.var.info_color + " of your homes were abandoned!");
                        if (remove_home.useCCs()) {
                            plw.sendMessage("Retrieved " + ChatColor.RESET + plw_homes_ccs.get(i)[1] * remove_home.getCCMultiplier() + " CC(s)!");
                        }
                    }
                }
                // Home refunds are sent before chunk refunds, and the tests expect that order. The
                // single AbandonEvent sets useCCs and the multiplier for every claimer.
                for (int i = 0; i < plw_uuids.size(); ++i) {
                    final PlayerData plw_info = MSmith.get(Main.bf.players, plw_uuids.get(i), 0);
                    if (abandon.useCCs()) {
                        plw_info.ccs += plw_ccs.get(i)[1] * abandon.getCCMultiplier();
                    }
                    final Player plw = Bukkit.getPlayer(plw_uuids.get(i));
                    if (plw != null) {
                        plw.sendMessage((int) plw_ccs.get(i)[0] + Main.bf.var.info_color + " of your chunks were abandoned!");
                        if (abandon.useCCs()) {
                            plw.sendMessage(Main.bf.var.info_color + "Retrieved " + ChatColor.RESET + plw_ccs.get(i)[1] * abandon.getCCMultiplier() + " CC(s)!");
                        }
                    }
                }
                if (loc != null) {
                    // The sound plays 3 above the configured volume. There is no sound when no
                    // location was given.
                    loc.getWorld().playSound(loc, Sound.BLOCK_CONDUIT_DEACTIVATE, Main.bf.faction_settings.volume + 3.0f, Main.bf.faction_settings.pitch);
                }
            }
        });
    }

    AbandonChunksTask(final List<ChunkData> chunks, final WorldData world_info, final Player player, final PlayerData player_info, final int world_index, final FactionData faction, final AbandonEvent abandon, final Location loc) {
        this.chunks = chunks;
        this.world_info = world_info;
        this.player = player;
        this.player_info = player_info;
        this.world_index = world_index;
        this.faction = faction;
        this.abandon = abandon;
        this.loc = loc;
    }
}
