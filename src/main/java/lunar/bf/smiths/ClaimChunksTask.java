/*
 * Runs a chunk claim for a player once the scheduler calls it: it checks that the player is in a
 * faction, fires a cancellable ClaimEvent, and only if the event is not cancelled hands the stored
 * chunk list and coordinates to CSmith.addChunks on an asynchronous task.
 */
package lunar.bf.smiths;

import java.util.List;

import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.world.ChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.events.listen.ClaimEvent;
import lunar.bf.listeners.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

class ClaimChunksTask implements Runnable {
    private final PlayerData player_info;
    private final Player player;
    private final List<ChunkData> cdt;
    private final Location loc;
    private final int range;
    private final int world_index;
    private final WorldData world_info;
    private final World world;
    private final int x;
    private final int z;
    private final int n;

    @Override
    public void run() {
        // Slot 3 of ids is cleared before any check, so it is reset even when the player has no
        // faction or the claim is cancelled.
        this.player_info.ids[3] = null;
        if (this.player_info.faction_id == null) {
            this.player.sendMessage(Main.bf.var.nff);
            return;
        }
        // The third argument tells listeners only whether a location was supplied.
        final ClaimEvent claim = new ClaimEvent(this.player, this.cdt, this.loc != null, this.range);
        Bukkit.getPluginManager().callEvent(claim);
        if (claim.isCancelled()) {
            return;
        }
        // run returns at once, and the chunks are added later off the main thread.
        Bukkit.getScheduler().runTaskAsynchronously(Main.inst, new Runnable() {
            @Override
            public void run() {
                CSmith.addChunks(cdt, player, player_info, player_info.faction_id, world_index, world_info, world, x, z, n, range, claim, loc);
                // The sound follows addChunks and plays only when a location was given, 3 above
                // the configured volume.
                if (loc != null) {
                    world.playSound(loc, Sound.BLOCK_CONDUIT_ACTIVATE, Main.bf.faction_settings.volume + 3.0f, Main.bf.faction_settings.pitch);
                }
            }
        });
    }

    ClaimChunksTask(final PlayerData player_info, final Player player, final List<ChunkData> cdt, final Location loc, final int range, final int world_index, final WorldData world_info, final World world, final int x, final int z, final int n) {
        this.player_info = player_info;
        this.player = player;
        this.cdt = cdt;
        this.loc = loc;
        this.range = range;
        this.world_index = world_index;
        this.world_info = world_info;
        this.world = world;
        this.x = x;
        this.z = z;
        this.n = n;
    }
}
