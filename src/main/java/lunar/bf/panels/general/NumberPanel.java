/*
 * Builds a chest menu that steps one numeric setting up or down. The Material in the panel's
 * center field picks the setting, and the sign and size of its amount field set the step. load and
 * update draw the menu, and clicks go to _handle. _handle reads center and amount from the
 * player's last_panel, rescales the step or applies it, then opens a fresh NumberPanel with the
 * same sub, center and amount so the menu is redrawn. Targets are shared settings on Main.bf,
 * world or area records picked through panel_world_id and panel_area_id, and fields on the
 * player's own PlayerData. The methods ending in Old form a second load, click and update set
 * built on the Item.PREVIOUS and Item.NEXT items, with a smaller list of centers.
 */
package lunar.bf.panels.general;
import java.util.ArrayList;
import java.util.Arrays;

import lunar.bf.data.area.AreaData;
import lunar.bf.data.faction.FactionData;
import lunar.bf.data.faction.PlayerData;
import lunar.bf.data.general.AdvData;
import lunar.bf.data.world.WorldChunkData;
import lunar.bf.data.world.WorldData;
import lunar.bf.data.world.WorldHomeData;
import lunar.bf.data.world.WorldPlayerData;
import lunar.bf.events.join.JoinEvent;
import lunar.bf.functions.Mathf;
import lunar.bf.items.CustomItem;
import lunar.bf.items.Item;
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.panels.config.AgeTimerPanel;
import lunar.bf.panels.config.ConfigPanel;
import lunar.bf.panels.config.FactionSettings;
import lunar.bf.panels.player.MapPanel;
import lunar.bf.panels.player.ParticlesPanel;
import lunar.bf.panels.worlds.ChunkSettingsPanel;
import lunar.bf.panels.worlds.TeleportPanel;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;
import lunar.bf.tasks.RepeatableTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The sign of amount holds the direction: positive adds and negative subtracts. The ten-pane scale
 * buttons keep its size between 0.001 and 1000. update shows only the size of amount, on both the
 * minus and plus labels.
 */
public class NumberPanel extends Panel {
	/**
	 * Shared instance with an empty sub, no center and a step of 1.0. While a panel like this is
	 * the player's last_panel, its null center makes both _handle and update return false before
	 * anything is read or changed.
	 */
	public static NumberPanel inst = new NumberPanel("", null , 1.0);

  /**
   * center chooses which setting the clicks edit, and amount is the signed step applied on each
   * plus or minus click. For LADDER, REDSTONE and CROSSBOW, a sub of "p" edits the player's own
   * value and "c" edits the selected world's value. Any other sub edits neither.
   */
  public NumberPanel(final String sub, final Material center, final double amount) {
    super(
      "14",
      Arrays.asList(
        Main.bf.var.info_color + "Modify the selected value by clicking on the" + ChatColor.WHITE + " - " + Main.bf.var.info_color + "or" + ChatColor.WHITE + " + " + Main.bf.var.info_color + "panels",
        Main.bf.var.info_color + "Modify the value" + ChatColor.WHITE + " subtracted" + Main.bf.var.info_color + "/" + ChatColor.WHITE + "added " + Main.bf.var.info_color + "by clicking on the" + ChatColor.WHITE + " / " + Main.bf.var.info_color + "or" + ChatColor.WHITE + " * " + Main.bf.var.info_color + "panels",
        Main.bf.var.info_color + "If the selected value is lower than" + ChatColor.WHITE + " 0 " + Main.bf.var.info_color + ", the selected option is" + ChatColor.WHITE + " disabled" + ", with a few exceptions"
      ),
      "Value Panel",
      sub,
      36
    );
    // center and amount are inherited fields. _handle and update read them through
    // player_info.last_panel, not through this, so they must be set on the instance that was
    // actually opened.
    this.center = center;
    this.amount = amount;
  }

  @Override
  protected void load() {
    // The stack size of 10 marks this as a scale button. _handle compares the clicked stack's size
    // with 10 to tell the /10 and *10 panes apart from the single-pane minus and plus buttons that
    // update puts in slots 12 and 14.
    inv.setItem(11, CustomItem.create(new ItemStack(Material.RED_STAINED_GLASS_PANE, 10), ChatColor.RED + "/10", null));
    inv.setItem(15, CustomItem.create(new ItemStack(Material.GREEN_STAINED_GLASS_PANE, 10), ChatColor.GREEN + "*10", null));
    // Clicking the bowl in slot 35 hands control to chat capture in _handle, so the player can
    // type a step instead of building it with the scale buttons.
    inv.setItem(35, CustomItem.create(new ItemStack(Material.BOWL), Main.bf.var.info_color + "Set Number", null));
  }

  @Override
  protected boolean _handle(final Material type, final Player player, final PlayerData player_info, final FactionData faction_info, final int world_index, final InventoryClickEvent e) {
    // The center decides what a click changes, so without one the click is refused and no panel is
    // reopened.
    if (player_info.last_panel.center == null)
      return false;

    // add becomes true only for the single-pane plus and minus clicks. The scale clicks leave it
    // false, so they change only the step and then reopen the panel with the new amount.
    boolean add = false;
    switch (type) {
      case GREEN_STAINED_GLASS_PANE:
        // Multiplies the size and resets the direction to positive. For example, amount -0.1 gives
        // |−0.1|×10 = 1.0, and 1000 stays 1000 because of the upper clamp.
        if (e.getCurrentItem().getAmount() == 10)
          player_info.last_panel.amount = Mathf.clamp(Math.abs(player_info.last_panel.amount)*10, 0.001, 1000.0);
        else {
          // Plus click: forcing the step positive makes the later switch add. For example, a step
          // of -5 becomes 5 before it is applied.
          player_info.last_panel.amount = Math.abs(player_info.last_panel.amount);
          add = true;
        }

        // The plus and *10 panes play the configured panel sound at the player's own volume and
        // the normal pitch. The red panes below play it with the pitch negated.
        player.playSound(player.getLocation(), Main.bf.faction_settings.panel_sound, player_info.sound_volume, Main.bf.faction_settings.pitch);
        break;
      case RED_STAINED_GLASS_PANE:
        if (e.getCurrentItem().getAmount() == 10)
          player_info.last_panel.amount = Mathf.clamp(Math.abs(player_info.last_panel.amount)/10, 0.001, 1000.0);
        else {
          // Minus click: the step is negated only while it is positive, so repeated minus clicks
          // keep subtracting instead of switching between the two directions. A step of zero stays
          // zero.
          if (player_info.last_panel.amount > 0)
            player_info.last_panel.amount = -player_info.last_panel.amount;

          add = true;
        }

        player.playSound(player.getLocation(), Main.bf.faction_settings.panel_sound, player_info.sound_volume, -Main.bf.faction_settings.pitch);
        break;
      // Clicking the center apple switches the alliance period between null (shown as PERMANENT)
      // and 1 hour. It reopens last_panel directly and returns, so the APPLE case in the second
      // switch runs only for plus and minus clicks.
      case APPLE:
        if (player_info.alliance._period != null)
          player_info.alliance._period = null;
        else
          player_info.alliance._period = 1d;

        player_info.last_panel.open(player, player_info, world_index);
        return true;
      // Clicking the center stick refreshes every online player through JoinEvent.update. It then
      // cancels the task whose id is homes_id if that task is still queued, and starts a new
      // home_particles task, so only one such task stays scheduled.
      case STICK:
        for (final Player plw : Bukkit.getOnlinePlayers())
          JoinEvent.update(plw);

        if (Bukkit.getScheduler().isQueued(Main.bf.homes_id))
          Bukkit.getScheduler().cancelTask(Main.bf.homes_id);

        new RepeatableTask().home_particles();
        player.sendMessage(Main.bf.var.info_color + "Particles refresh time updated!");
        return true;
      case BOWL:
        // Starts chat capture with code 4 and the shown prompt. No value changes here, and the
        // panel is not reopened.
        player_info.catchChat(player, 4, "the number you want to add/subtract");
        return true;
      // Clicking the center minecart restarts auto-save. The running task is cancelled first, with
      // a null check because the id may never have been set, so a restart cannot leave two
      // auto-save tasks. A negative auto_save ends with the task cancelled and a "disabled"
      // notice. Otherwise startAutoSaving decides between the "updated" notice and the 5-second
      // warning.
      case CHEST_MINECART:
        if (Main.bf.auto_save_id != null && Bukkit.getScheduler().isQueued(Main.bf.auto_save_id))
          Bukkit.getScheduler().cancelTask(Main.bf.auto_save_id);

        if (Main.bf.auto_save < 0) {
          MSmith.sendInfoToOps(Main.bf.var.info_color + "Auto-save disabled!");
          Bukkit.getLogger().info("[BF] Auto-save disabled!");
          return true;
        } else if (YSmith.startAutoSaving()) {
          MSmith.sendInfoToOps(Main.bf.var.info_color + "Auto-save updated!");
          player.playSound(player.getLocation(), Main.bf.faction_settings.panel_sound, player_info.sound_volume, Main.bf.faction_settings.pitch);
        } else
          MSmith.sendInfoToOps(Main.bf.var.warn_color + "The auto-save timer must be higher than" + ChatColor.RESET + " 5 " + Main.bf.var.warn_color + "seconds!");
        return true;
      // Any other item, including the display-only center items, takes the click and changes
      // nothing.
      default:
        return true;
    }

    // This is the player's current world, taken by world_index. It is separate from the panel
    // world looked up below, and only the CROSSBOW "p" cap and the BOW map limit use it.
    final WorldData world_info = Main.bf.worlds.get(world_index);
    // Each case adds the signed step, clamps the sum and usually rounds it to 3 decimals. Integer
    // fields cast with (int) after adding, which cuts toward zero. For example, 5 + 0.5 = 5.5
    // stays 5, while 5 - 0.5 = 4.5 becomes 4, so positive steps below 1 never move an integer
    // field but negative steps do.
    if (add)
      switch (player_info.last_panel.center) {
        case DARK_OAK_SAPLING:
          // The maximum age cannot go below 0 hours. For example, 2.0 + (-5) = -3 is clamped to
          // 0.0.
          Main.bf.age = Mathf.round(Mathf.clamp(Main.bf.age + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 3);
          break;
        case PLAYER_HEAD:
          // The four max entries share a floor of -1, the only negative value they can reach. This
          // matches the help text, which says values below 0 disable the option. For example,
          // max[0] = 0 with a step of -10 gives -10, clamped to -1.
          Main.bf.max[0]=Mathf.clamp((int)(Main.bf.max[0]+player_info.last_panel.amount),-1, Integer.MAX_VALUE);
          break;
        case WHITE_BANNER:
          Main.bf.max[1]=Mathf.clamp((int) (Main.bf.max[1] + player_info.last_panel.amount), -1, Integer.MAX_VALUE);
          break;
        case BEDROCK:
          Main.bf.max[2]=Mathf.clamp((int) (Main.bf.max[2] + player_info.last_panel.amount), -1, Integer.MAX_VALUE);
          break;
        case RED_BED:
          Main.bf.max[3]=Mathf.clamp((int) (Main.bf.max[3] + player_info.last_panel.amount), -1, Integer.MAX_VALUE);
          break;
        case END_ROD:
          // Cases that edit a world look up the panel world from panel_world_id. When the lookup
          // gives null, the method returns false without reopening the panel.
          WorldData panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          // The claim range cannot go below 0. The CARROT case below uses this value as the upper
          // bound for a banner claim range.
          panel_world_info.claim_range=Mathf.clamp((int) (panel_world_info.claim_range + player_info.last_panel.amount), 0, Integer.MAX_VALUE);
          break;
        case IRON_TRAPDOOR:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          // The claim distance stays between 1 and 16. For example, 15 + 10 = 25 is clamped to 16.
          panel_world_info.claim_distance=Mathf.clamp((int)(panel_world_info.claim_distance+player_info.last_panel.amount),1, 16);
          break;
        case DIAMOND:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          // The sum is rounded to 3 decimals and then cast to long, which drops any fraction. For
          // example, 20 + 0.5 = 20.5 is stored as 20. The same applies to the teleport delay and
          // to the banner claim and abandon times.
          panel_world_info.pvp_timer=(long)Mathf.round(Mathf.clamp(panel_world_info.pvp_timer+player_info.last_panel.amount,0.0,Double.MAX_VALUE),3);
          break;
        case SUNFLOWER:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          WorldHomeData home_data;
          // When the panel_area_id lookup finds no area, the world-wide homes_data is edited
          // instead. The chunk_data cases further down follow the same rule.
          AreaData area=MSmith.get(panel_world_info.areas,player_info.panel_area_id,0);
          if (area==null)
            home_data=panel_world_info.homes_data;
          else
            home_data=area.home_data;

          // The home CC value is rounded to 2 decimals, not 3, and narrowed to float.
          home_data.cc=(float) Mathf.round(Mathf.clamp(home_data.cc + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 2);
          break;
        case STICK:
          // The particle refresh time is at least 1. Changing it here does not restart the
          // particle task; clicking the center stick does that.
          Main.bf.faction_settings.ticks=Mathf.clamp((int)(Main.bf.faction_settings.ticks+player_info.last_panel.amount),1, Integer.MAX_VALUE);
          break;
        case STRING:
          // Kept as a fraction between 0 and 1. For example, 0.95 + 0.1 = 1.05 is clamped to 1.0.
          Main.bf.percentage_chunks_disable_per_death=(float)Mathf.round(Mathf.clamp(Main.bf.percentage_chunks_disable_per_death+player_info.last_panel.amount,0.0,1.0),3);
          break;
        case CLOCK:
          Main.bf.age_timer = Mathf.round(Mathf.clamp(Main.bf.age_timer + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 3);
          break;
        case COMPASS:
          // The death and auto-save timers both have a floor of -1, so they can become negative.
          // The CHEST_MINECART click treats a negative auto_save as disabled. Editing auto_save
          // here does not restart the task.
          Main.bf.death_timer = Mathf.round(Mathf.clamp(Main.bf.death_timer + player_info.last_panel.amount, -1.0, Double.MAX_VALUE), 3);
          break;
        case CHEST_MINECART:
          Main.bf.auto_save = Mathf.round(Mathf.clamp(Main.bf.auto_save + player_info.last_panel.amount, -1.0, Double.MAX_VALUE), 3);
          break;
        case ENDER_EYE:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          // The teleport delay is kept at 0 or more, rounded, then cast to long, so fractional
          // steps are lost.
          panel_world_info.tp_data.delay = (long) Mathf.round(Mathf.clamp(panel_world_info.tp_data.delay + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 3);
          break;
        case BEETROOT:
          // The faction limit has the same -1 floor as the max entries above.
          Main.bf.faction_settings.total_factions=Mathf.clamp((int)(Main.bf.faction_settings.total_factions+player_info.last_panel.amount),-1, Integer.MAX_VALUE);
          break;
        case WHITE_BED:
          Main.bf.faction_settings.home_cooldown = Mathf.round(Mathf.clamp(Main.bf.faction_settings.home_cooldown + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 3);
          break;
        case WEEPING_VINES:
          // The clamp spans the whole double range, so the faction CC cost can move freely into
          // negative values. Only rounding to 3 decimals and narrowing to float limit it.
          Main.bf.faction_settings.faction_cc_cost = (float) Mathf.round(Mathf.clamp(Main.bf.faction_settings.faction_cc_cost + player_info.last_panel.amount, -Double.MAX_VALUE, Double.MAX_VALUE), 3);
          break;
        case STONE_STAIRS:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          // The acceleration has a floor of 0.001, so it can never reach zero.
          panel_world_info.particles_accel = (float) Mathf.round(Mathf.clamp(panel_world_info.particles_accel + player_info.last_panel.amount, 0.001, Double.MAX_VALUE), 3);
          break;
        case LADDER:
          // Both the player's and the world's particle size are clamped to 0–2. With a sub other
          // than "p" or "c", nothing changes, but the panel still reopens.
          if (player_info.last_panel.sub.equals("p"))
            player_info.particles_size = (float) Mathf.round(Mathf.clamp(player_info.particles_size + player_info.last_panel.amount, 0.0, 2.0), 3);
          else if (player_info.last_panel.sub.equals("c")) {
            panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
            if (panel_world_info==null)
              return false;

            panel_world_info.particles_size = (float) Mathf.round(Mathf.clamp(panel_world_info.particles_size + player_info.last_panel.amount, 0.0, 2.0), 3);
          }
          break;
        case REDSTONE:
          if (player_info.last_panel.sub.equals("p"))
            player_info.particles_density = Mathf.clamp((int) (player_info.particles_density + player_info.last_panel.amount), 1, 10);
          else if (player_info.last_panel.sub.equals("c")) {
            panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
            if (panel_world_info==null)
              return false;

            panel_world_info.particles_density = Mathf.clamp((int) (panel_world_info.particles_density + player_info.last_panel.amount), 1, 10);
          }
          break;
        case SUGAR:
          player_info.particles_speed = (float) Mathf.round(Mathf.clamp(player_info.particles_speed + player_info.last_panel.amount, 0.0, 1.0), 3);
          break;
        case ANDESITE_STAIRS:
          // The line size and the maximum line count are both at least 2.
          player_info.lines_size = Mathf.clamp((int) (player_info.lines_size + player_info.last_panel.amount), 2, Integer.MAX_VALUE);
          break;
        case ANDESITE_SLAB:
          player_info.max_lines = Mathf.clamp((int) (player_info.max_lines + player_info.last_panel.amount), 2, Integer.MAX_VALUE);
          break;
        case APPLE:
          // A null period means permanent. Plus and minus clicks leave a permanent alliance as it
          // is, and only the center apple can turn it back into a timed one. A timed period never
          // drops below 0.001.
          if (player_info.alliance._period == null)
            break;

          player_info.alliance._period = Mathf.round(Mathf.clamp(player_info.alliance._period + player_info.last_panel.amount, 0.001, Double.MAX_VALUE), 3);
          break;
        case CROSSBOW:
          if (player_info.last_panel.sub.equals("p"))
            player_info.particles_range = Mathf.clamp((int) (player_info.particles_range + player_info.last_panel.amount), 1, world_info.max_particles_range);
          else if (player_info.last_panel.sub.equals("c")) {
            panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
            if (panel_world_info==null)
              return false;

            // The world's cap on player particle range stays between 1 and 12.
            panel_world_info.max_particles_range = Mathf.clamp((int) (panel_world_info.max_particles_range + player_info.last_panel.amount), 1, 12);
          }
          break;
        case FIREWORK_STAR:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          panel_world_info.particles_number = Mathf.clamp((int) (panel_world_info.particles_number + player_info.last_panel.amount), 1, Integer.MAX_VALUE);
          break;
        case ACACIA_SIGN:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          area=MSmith.get(panel_world_info.areas,player_info.panel_area_id,0);
          WorldChunkData chunk_data;
          if (area==null)
            chunk_data=panel_world_info.chunk_data;
          else
            chunk_data=area.chunk_data;

          // Unlike most other cases, the chunk CC value is clamped as a float and is not rounded.
          chunk_data.cc=Mathf.clamp((float)(chunk_data.cc+player_info.last_panel.amount),0.0F,Float.MAX_VALUE);
          break;
        case GREEN_BANNER:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          area=MSmith.get(panel_world_info.areas,player_info.panel_area_id,0);
          if (area==null)
            chunk_data=panel_world_info.chunk_data;
          else
            chunk_data=area.chunk_data;

          chunk_data.claim_time=(long)Mathf.round(Mathf.clamp(chunk_data.claim_time+player_info.last_panel.amount,0.0,Double.MAX_VALUE),3);
          break;
        case RED_BANNER:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          area=MSmith.get(panel_world_info.areas,player_info.panel_area_id,0);
          if (area==null)
            chunk_data=panel_world_info.chunk_data;
          else
            chunk_data=area.chunk_data;

          chunk_data.abandon_time=(long)Mathf.round(Mathf.clamp(chunk_data.abandon_time+player_info.last_panel.amount,0.0,Double.MAX_VALUE),3);
          break;
        case CARROT:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          area=MSmith.get(panel_world_info.areas,player_info.panel_area_id,0);
          if (area==null)
            chunk_data=panel_world_info.chunk_data;
          else
            chunk_data=area.chunk_data;

          // The upper bound is the panel world's claim_range. For example, with claim_range 3, a
          // value of 2 plus a step of 5 gives 7, clamped to 3. The floor is -1.
          chunk_data.banner_claim_range=Mathf.clamp((int)(chunk_data.banner_claim_range+player_info.last_panel.amount),-1,panel_world_info.claim_range);
          break;
        case BOOK:
          // -1 from isContained means no entry in adv_base matches panel_adv_id. Any other result
          // is used directly as an index into adv_base.
          int adv_index=new AdvData(player_info.panel_adv_id).isContained();
          if (adv_index==-1)
            return false;

          Main.bf.adv_base.get(adv_index).ccs=(float)Mathf.round(Mathf.clamp(Main.bf.adv_base.get(adv_index).ccs+player_info.last_panel.amount,0.0,Double.MAX_VALUE),3);
          break;
        case NOTE_BLOCK:
          // The shared sound volume stays between 0 and 10 and is rounded to 2 decimals.
          Main.bf.faction_settings.volume=(float)Mathf.round(Mathf.clamp(Main.bf.faction_settings.volume+player_info.last_panel.amount,0.0,10.0),2);
          break;
        case SUGAR_CANE:
          Main.bf.mail_cooldown=Mathf.round(Mathf.clamp(Main.bf.mail_cooldown+player_info.last_panel.amount,0.0,Double.MAX_VALUE),3);
          break;
        case BOW:
          // Nothing is stored here. The "f map N" command is queued with runTask to run later,
          // where N is map_size plus the step, cut toward zero and clamped to 0 up to the world's
          // map_max_range. For example, map_size 5 with a step of -10 gives -5, so the command is
          // "f map 0".
          final WorldPlayerData world_data = player_info.world_info.get(world_index);
          Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
            @Override
            public void run() {
              player.performCommand("f map " + Mathf.clamp((int) (world_data.map_size + player_info.last_panel.amount), 0, world_info.map_max_range));
            }
          });
          break;
        default:
          // An unknown center returns false and does not reopen the panel.
          return false;
      }
    // Opening a new panel with the same sub, center and amount makes update redraw the step labels
    // and the current value. The scale clicks also reach this line.
    new NumberPanel(player_info.last_panel.sub, player_info.last_panel.center, player_info.last_panel.amount).open(player, player_info, world_index);

    return true;
  }

   @Override
    protected boolean update(Player player, PlayerData player_info, FactionData faction_info, int world_index) {
        // Without a center there is no value to show, so update reports failure.
        if(player_info.last_panel.center == null) return false;

        // The minus and plus buttons are single panes, which _handle tells apart from the ten-pane
        // scale buttons. Both show only the size of the step. For example, amount -2.5 gives the
        // labels "-2.5" and "+2.5".
        inv.setItem(12, CustomItem.setName(new ItemStack(Material.RED_STAINED_GLASS_PANE, 1), ChatColor.RED + "-" + ChatColor.RESET + Math.abs(player_info.last_panel.amount)));
        inv.setItem(14, CustomItem.setName(new ItemStack(Material.GREEN_STAINED_GLASS_PANE, 1), ChatColor.GREEN + "+" + ChatColor.RESET + Math.abs(player_info.last_panel.amount)));

        // Slot 13 shows the current value of the chosen setting. Only the STICK, APPLE and
        // CHEST_MINECART items placed here act when clicked, through the first switch in _handle.
        switch(player_info.last_panel.center) {
            case SUNFLOWER -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldHomeData home_data;
                if(area == null)
                    home_data = panel_world_info.homes_data;
                else
                    home_data = area.home_data;
                // A WHITE_BED item shows the home CC value. Clicking it reaches the default of the
                // first switch in _handle, so it does nothing.
                inv.setItem(13, CustomItem.create(new ItemStack(Material.WHITE_BED, 1), Main.bf.var.info_color + "Home CC's: " + ChatColor.RESET + home_data.cc, null)); // Home CC's
            }
            case SUGAR -> inv.setItem(13, CustomItem.create(new ItemStack(Material.SUGAR, 1), Main.bf.var.info_color + "Border Particle Speed: " + ChatColor.RESET + player_info.particles_speed, null)); // Particle Speed
            // The lore shows what a click on the apple will do next. It matches the switch between
            // null and 1 hour in _handle.
            case APPLE -> inv.setItem(13, CustomItem.create(new ItemStack(Material.APPLE, 1), Main.bf.var.info_color + "Alliance Duration (Hours): " + ChatColor.RESET + (player_info.alliance._period == null ? "PERMANENT" : player_info.alliance._period), new ArrayList<String>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + (player_info.alliance._period == null ? "Click here to make it" + ChatColor.WHITE + " 1 " + Main.bf.var.info_color + "hour" : "Click here to make it permanent")))));
            case GREEN_BANNER -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if(area == null)
                    chunk_data = panel_world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.GREEN_BANNER, 1), Main.bf.var.info_color + "Banner Claim Delay(Ticks): " + ChatColor.RESET + chunk_data.claim_time, null)); // Banner Claim Delay
            }
            case RED_BANNER -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if(area == null)
                    chunk_data = panel_world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.RED_BANNER, 1), Main.bf.var.info_color + "Banner Abandon Delay(Ticks): " + ChatColor.RESET + chunk_data.abandon_time, null)); // Abandon Claim Delay
            }
            // Uses the same adv_base lookup as _handle. A missing entry makes update return false.
            case BOOK -> {
                int adv_index = new AdvData(player_info.panel_adv_id).isContained();
                if(adv_index == -1) return false;
                AdvData adv_info = Main.bf.adv_base.get(adv_index);
                inv.setItem(13, CustomItem.create(new ItemStack(Material.BOOK, 1), adv_info.group_name + Main.bf.var.info_color + " Advancement CCs: " + ChatColor.RESET + adv_info.ccs, null)); // Advancement CCs
            }
            case CHEST_MINECART -> inv.setItem(13, CustomItem.create(new ItemStack(Material.CHEST_MINECART, 1), Main.bf.var.info_color + "Auto-Save (Hours): " + ChatColor.WHITE + Main.bf.auto_save, Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Click on the " + ChatColor.WHITE + "chest minecart" + Main.bf.var.info_color + " to update the auto-save timer")));
            case CLOCK -> inv.setItem(13, CustomItem.create(new ItemStack(Material.CLOCK, 1), Main.bf.var.info_color + "Age Timer(Hours): " + ChatColor.RESET + Main.bf.age_timer, null)); // Age Timer
            case CARROT -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if(area == null)
                    chunk_data = panel_world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.CARROT, 1), Main.bf.var.info_color + "Banner Claim Range: " + ChatColor.WHITE + chunk_data.banner_claim_range, null));
            }
            case BEETROOT -> inv.setItem(13, CustomItem.create(new ItemStack(Material.BEETROOT, 1), Main.bf.var.info_color + "Max. Factions: " + ChatColor.RESET + Main.bf.faction_settings.total_factions, null)); // Max. Factions
            case WHITE_BANNER -> inv.setItem(13, CustomItem.create(new ItemStack(Material.WHITE_BANNER, 1), Main.bf.var.info_color + "Max. Roles: " + ChatColor.RESET + Main.bf.max[1], null)); // Max. Roles
            case STONE_STAIRS -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.STONE_STAIRS, 1), Main.bf.var.info_color + "World Particles Acceleration: " + ChatColor.WHITE + panel_world_info.particles_accel, null)); // Particles Acceleration
            }
            case FIREWORK_STAR -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.FIREWORK_STAR, 1), Main.bf.var.info_color + "Total World Particles: " + ChatColor.WHITE + panel_world_info.particles_number, null)); // Total Particles
            }
            case SUGAR_CANE -> inv.setItem(13, CustomItem.create(new ItemStack(Material.SUGAR_CANE, 1), Main.bf.var.info_color + "Mail Cooldown(Hours): " + ChatColor.RESET + Main.bf.mail_cooldown, new ArrayList<String>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "The period of time factions have to wait between sending mails")))); // Mail Cooldown
            case PLAYER_HEAD -> inv.setItem(13, CustomItem.create(new ItemStack(Material.PLAYER_HEAD, 1), Main.bf.var.info_color + "Max. Players: " + ChatColor.WHITE + Main.bf.max[0], null)); // Max. Players
            case BEDROCK -> inv.setItem(13, CustomItem.create(new ItemStack(Material.BEDROCK, 1), Main.bf.var.info_color + "Max. Chunks: " + ChatColor.RESET + Main.bf.max[2], null)); // Max. Chunks
            case DARK_OAK_SAPLING -> inv.setItem(13, CustomItem.create(new ItemStack(Material.DARK_OAK_SAPLING, 1), Main.bf.var.info_color + "Player Max. Age(Hours): " + ChatColor.RESET + Main.bf.age, null)); // Player Age
            case IRON_TRAPDOOR -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.IRON_TRAPDOOR, 1), Main.bf.var.info_color + "Claim Distance: " + ChatColor.RESET + panel_world_info.claim_distance, null)); // Claim Distance
            }
            case RED_BED -> inv.setItem(13, CustomItem.create(new ItemStack(Material.RED_BED, 1), Main.bf.var.info_color + "Max. Homes: " + ChatColor.RESET + Main.bf.max[3], null)); // Max. Homes
            case WEEPING_VINES -> inv.setItem(13, CustomItem.create(new ItemStack(Material.WEEPING_VINES, 1), Main.bf.var.info_color + "Faction CCs: " + ChatColor.RESET + Main.bf.faction_settings.faction_cc_cost, null)); // Faction CCs
            // Shows map_size for the player's current world (world_index), the same value the BOW
            // click adds to.
            case BOW -> inv.setItem(13, CustomItem.setName(new ItemStack(Material.BOW), Main.bf.var.info_color + "Map Range: " + ChatColor.RESET + player_info.world_info.get(world_index).map_size)); // Map Range
            case COMPASS -> inv.setItem(13, CustomItem.create(new ItemStack(Material.COMPASS, 1), Main.bf.var.info_color + "Chunks Disabled Time(Hours): " + ChatColor.WHITE + Main.bf.death_timer, null)); // Chunks Disabled Time
            case DIAMOND -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.DIAMOND, 1), Main.bf.var.info_color + "Pvp log timer(Ticks): " + ChatColor.RESET + panel_world_info.pvp_timer, null)); // Pvp Log Timer
            }
            case NOTE_BLOCK -> inv.setItem(13, CustomItem.create(new ItemStack(Material.NOTE_BLOCK, 1), Main.bf.var.info_color + "Sound Volume: " + ChatColor.RESET + Main.bf.faction_settings.volume, null)); // Sound Volume
            case STRING -> inv.setItem(13, CustomItem.create(new ItemStack(Material.STRING, 1), Main.bf.var.info_color + "Percentage of Chunks Disabled: " + ChatColor.WHITE + Main.bf.percentage_chunks_disable_per_death, null)); // Percentage of Chunks to Disable
            case ACACIA_SIGN -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                AreaData area = MSmith.get(panel_world_info.areas, player_info.panel_area_id, 0);
                WorldChunkData chunk_data;
                if(area == null)
                    chunk_data = panel_world_info.chunk_data;
                else
                    chunk_data = area.chunk_data;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.ACACIA_SIGN, 1), Main.bf.var.info_color + "Chunk CCs: " + ChatColor.RESET + chunk_data.cc, null)); // Chunk CCs
            }
            case ANDESITE_STAIRS -> inv.setItem(13, CustomItem.create(new ItemStack(Material.ANDESITE_STAIRS, 1), Main.bf.var.info_color + "Panel Max. Lines size: " + ChatColor.RESET + player_info.lines_size, null)); // Lines Size
            case ANDESITE_SLAB -> inv.setItem(13, CustomItem.create(new ItemStack(Material.ANDESITE_SLAB, 1), Main.bf.var.info_color + "Panel Max. lines: " + ChatColor.RESET + player_info.max_lines, null)); // Max Lines
            case ENDER_EYE -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.ENDER_EYE, 1), Main.bf.var.info_color + "Teleport Delay(Ticks): " + ChatColor.RESET + panel_world_info.tp_data.delay, null)); // TP Delay
            }
            case REDSTONE -> {
                // A sub other than "p" or "c" leaves slot 13 empty, but update still returns true.
                if (player_info.last_panel.sub.equals("p")) {
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "Particle Density: " + ChatColor.RESET + player_info.particles_density, null)); // Particles Density
                } else if (player_info.last_panel.sub.equals("c")) {
                    WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                    if(panel_world_info == null) return false;
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "World Particle Density: " + ChatColor.RESET + panel_world_info.particles_density, null));
                }
            }
            case END_ROD -> {
                WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                if(panel_world_info == null) return false;
                inv.setItem(13, CustomItem.create(new ItemStack(Material.END_ROD, 1), Main.bf.var.info_color + "Max. Claim Range: " + ChatColor.WHITE + panel_world_info.claim_range, null)); // Claim Range
            }
            case CROSSBOW -> {
                if (player_info.last_panel.sub.equals("p")) {
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.CROSSBOW, 1), Main.bf.var.info_color + "Particles Range: " + ChatColor.RESET + player_info.particles_range, null));
                } else if (player_info.last_panel.sub.equals("c")) {
                    WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                    if(panel_world_info == null) return false;
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.CROSSBOW, 1), Main.bf.var.info_color + "Max. Particles Range: " + ChatColor.RESET + panel_world_info.max_particles_range, null));
                }
            }
            case LADDER -> {
                if (player_info.last_panel.sub.equals("p")) {
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "Particle Size: " + ChatColor.RESET + player_info.particles_size, null));
                } else if (player_info.last_panel.sub.equals("c")) {
                    WorldData panel_world_info = MSmith.get(Main.bf.worlds, player_info.panel_world_id, 0);
                    if(panel_world_info == null) return false;
                    inv.setItem(13, CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "World Particle Size: " + ChatColor.RESET + panel_world_info.particles_size, null));
                }
            }
            case STICK -> inv.setItem(13, CustomItem.create(new ItemStack(Material.STICK, 1), Main.bf.var.info_color + "Particles Refresh Time(Ticks): " + ChatColor.WHITE + Main.bf.faction_settings.ticks, new ArrayList<String>(Arrays.asList(CustomItem.separator, Main.bf.var.info_color + "Click here to update it")))); // Ticks
            case WHITE_BED -> inv.setItem(13, CustomItem.create(new ItemStack(Material.WHITE_BED, 1), Main.bf.var.info_color + "Home Cooldown(Hours): " + ChatColor.RESET + Main.bf.faction_settings.home_cooldown, null));
            // A center with no display case makes update return false.
            default -> { return false; }
        }

        return true;
    }

	/**
	 * Puts the Item.PREVIOUS and Item.NEXT items into the scale slots and sets each stack to 10.
	 * Those stacks then have the size that the scale checks compare against.
	 */
	protected void loadOld() {
		
		ItemStack div = CustomItem.setName(Item.PREVIOUS.item, ChatColor.RED + "/10");
		div.setAmount(10);
		inv.setItem(11, div);
		
		ItemStack mul = CustomItem.setName(Item.NEXT.item, ChatColor.GREEN + "*10");
		mul.setAmount(10);
		inv.setItem(15, mul);
		
	}
	
	/**
	 * Uses the same rescale and sign logic as _handle, but reacts only to the two pane types, and
	 * any other click returns at once. A missing panel world closes the inventory. BOW runs its
	 * command at once instead of queuing it.
	 */
	protected void _handleOld(Material ic, Player p, PlayerData info, FactionData f_info, int player_wi, InventoryClickEvent e) {
		
		// Plays the same role as add in _handle: only the single-pane plus and minus clicks set
		// it.
		boolean reload = false;
		
		switch (ic) {
		
		case GREEN_STAINED_GLASS_PANE: {
			
			if (e.getCurrentItem().getAmount() == 10) info.last_panel.amount = Mathf.clamp(Math.abs(info.last_panel.amount) * 10.0, 0.001, 1000.0); else { info.last_panel.amount = Math.abs(info.last_panel.amount); reload = true; }
			p.playSound(p.getLocation(), Main.bf.faction_settings.panel_sound, info.sound_volume, Main.bf.faction_settings.pitch);
			
			break;
			
		}
		
		case RED_STAINED_GLASS_PANE: {
			
			if (e.getCurrentItem().getAmount() == 10) info.last_panel.amount = Mathf.clamp(Math.abs(info.last_panel.amount) / 10.0, 0.001, 1000.0); else { if (info.last_panel.amount > 0) info.last_panel.amount = -info.last_panel.amount; reload = true; }
			p.playSound(p.getLocation(), Main.bf.faction_settings.panel_sound, info.sound_volume, -Main.bf.faction_settings.pitch);
			
			break;
			
		}
		
		default: return;
		
		}
		
		// The player's current world. Only the CROSSBOW cap and the BOW map limit read it.
		WorldData world_info = Main.bf.worlds.get(player_wi);
		
		if (reload) {
			
			// This switch uses SKELETON_SKULL for the death timer and ACACIA_TRAPDOOR for the
			// claim time. Its REDSTONE, LADDER and CROSSBOW cases ignore sub and always edit the
			// player's own values.
			switch (info.last_panel.center) {
			
			case ENDER_EYE: {
				
				WorldData i_world_info = MSmith.get(Main.bf.worlds, info.panel_world_id, 0);
				// Closes the menu and stops, so no refreshed panel is opened.
				if (i_world_info == null) { p.closeInventory(); return; }
				
				i_world_info.tp_data.delay = (long) Mathf.round(Mathf.clamp(i_world_info.tp_data.delay + info.last_panel.amount, 0d, Double.MAX_VALUE), 3);
				
				break;
				
			}
			
			case BOW: {
				
				WorldPlayerData world_data = info.world_info.get(player_wi);
				
				// Unlike _handle, the map command runs at once, in this click's call.
				p.performCommand("f map " + Mathf.clamp((int) (world_data.map_size + info.last_panel.amount), 0, world_info.map_max_range));
				
				break;
				
			}
			
			case IRON_TRAPDOOR: {
				
				WorldData i_world_info = MSmith.get(Main.bf.worlds, info.panel_world_id, 0);
				if (i_world_info == null) { p.closeInventory(); return; }
				
				i_world_info.claim_distance = Mathf.clamp((int) (i_world_info.claim_distance + info.last_panel.amount), 1, 16);
				
				break;
				
			}
			
			case PLAYER_HEAD: {
				
				Main.bf.max[0] = Mathf.clamp((int) (Main.bf.max[0] + info.last_panel.amount), -1, Integer.MAX_VALUE);
				
				break;
				
			}
			
			case WHITE_BANNER: {
				
				Main.bf.max[1] = Mathf.clamp((int) (Main.bf.max[1] + info.last_panel.amount), -1, Integer.MAX_VALUE);
				
				break;
				
			}
			
			case BEDROCK: {
				
				Main.bf.max[2] = Mathf.clamp((int) (Main.bf.max[2] + info.last_panel.amount), -1, Integer.MAX_VALUE);
				
				break;
				
			}
			
			case RED_BED: {
				
				Main.bf.max[3] = Mathf.clamp((int) (Main.bf.max[3] + info.last_panel.amount), -1, Integer.MAX_VALUE);
				
				break;
				
			}
			
			case SKELETON_SKULL: {
				
				Main.bf.death_timer = Mathf.round(Mathf.clamp(Main.bf.death_timer + info.last_panel.amount, -1d, Double.MAX_VALUE), 3);
				
				break;
				
			}
			
			case DARK_OAK_SAPLING: {
				
				Main.bf.age = Mathf.round(Mathf.clamp(Main.bf.age + info.last_panel.amount, 0d, Double.MAX_VALUE), 3);
				
				break;
				
			}
			
			case CLOCK: {
				
				Main.bf.age_timer = Mathf.round(Mathf.clamp(Main.bf.age_timer + info.last_panel.amount, 0d, Double.MAX_VALUE), 3);
				
				break;
				
			}
			
			case REDSTONE: {
				
				info.particles_density = Mathf.clamp((int) (info.particles_density + info.last_panel.amount), 1, 10);
				
				break;
				
			}
			
			case LADDER: {
				
				info.particles_size = (float) Mathf.round(Mathf.clamp(info.particles_size + info.last_panel.amount, 0d, 2d), 3);
				
				break;
				
			}
			
			case CROSSBOW: {
				
				info.particles_range = Mathf.clamp((int) (info.particles_range + info.last_panel.amount), 1, world_info.max_particles_range);
				
				break;
				
			}
			
			case ACACIA_TRAPDOOR: {
				
				WorldData i_world_info = MSmith.get(Main.bf.worlds, info.panel_world_id, 0);
				if (i_world_info == null) { p.closeInventory(); return; }
				
				WorldChunkData chunk_data;
				
				AreaData area = MSmith.get(i_world_info.areas, info.panel_area_id, 0);
				if (area == null) chunk_data = i_world_info.chunk_data; 
				else chunk_data = area.chunk_data;  

				
				chunk_data.claim_time = (long) Mathf.round(Mathf.clamp(chunk_data.claim_time + info.last_panel.amount, 0d, Double.MAX_VALUE), 3);
				
				break;
				
			}
			
			case NOTE_BLOCK: {
				
				Main.bf.faction_settings.volume = (float) Mathf.round(Mathf.clamp(Main.bf.faction_settings.volume + info.last_panel.amount, 0d, 10d), 2);
				
				break;
				
			}
			
			default: return;
			
			}
			
		}
		
		// Reopens the panel after a scale click or an applied step. The early returns above are
		// the only ways to skip it.
		new NumberPanel(info.last_panel.sub, info.last_panel.center, info.last_panel.amount).open(p, info, player_wi);
		
	}
	
	/**
	 * For each center, sets last_panel.previous to the title of the panel linked to it, then draws
	 * slot 13. A missing panel world closes the inventory and still returns true.
	 */
	protected boolean updateOld(Player p, PlayerData info, FactionData f_info, int player_wi) {
		
		inv.setItem(12, CustomItem.setName(Item.PREVIOUS.item, ChatColor.RED + "-" + ChatColor.RESET + Math.abs(info.last_panel.amount)));
		
		inv.setItem(14, CustomItem.setName(Item.NEXT.item, ChatColor.GREEN + "+" + ChatColor.RESET + Math.abs(info.last_panel.amount)));
		
		switch (info.last_panel.center) {
		
		case ENDER_EYE: {
			
			// Each case writes previous before drawing. When the world lookup fails, previous has
			// already changed even though the menu closes.
			info.last_panel.previous = TeleportPanel.inst.title;
			
			WorldData i_world_info = MSmith.get(Main.bf.worlds, info.panel_world_id, 0);
			if (i_world_info == null) { p.closeInventory(); return true; }
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.ENDER_EYE, 1), Main.bf.var.info_color + "Teleport Delay(Ticks): " + ChatColor.RESET + i_world_info.tp_data.delay, null)); break;
			
		}
		
		case BOW: {
			
			info.last_panel.previous = MapPanel.inst.title;
			
			inv.setItem(13, CustomItem.setName(Item.RANGE.item, Main.bf.var.info_color + "Map Range: " + ChatColor.RESET + info.world_info.get(player_wi).map_size)); break;
			
		}
		
		case IRON_TRAPDOOR: {
			
			info.last_panel.previous = ChunkSettingsPanel.inst.title;
			
			WorldData i_world_info = MSmith.get(Main.bf.worlds, info.panel_world_id, 0);
			if (i_world_info == null) { p.closeInventory(); return true; }
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.IRON_TRAPDOOR, 1), Main.bf.var.info_color + "Claim Distance: " + ChatColor.RESET + i_world_info.claim_distance, null)); break;
			
		}
		
		case PLAYER_HEAD: {
			
			info.last_panel.previous = FactionSettings.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.PLAYER_HEAD, 1), Main.bf.var.info_color + "Max. Players: " + ChatColor.WHITE + Main.bf.max[0], null)); break;
			
		}
		
		case WHITE_BANNER: {
			
			info.last_panel.previous = FactionSettings.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.WHITE_BANNER, 1), Main.bf.var.info_color + "Max. Roles: " + ChatColor.RESET + Main.bf.max[1], null)); break;
			
		}
		
		case BEDROCK: {
			
			info.last_panel.previous = FactionSettings.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.BEDROCK, 1), Main.bf.var.info_color + "Max. Chunks: " + ChatColor.RESET + Main.bf.max[2], null)); break;
		
		}
		
		case RED_BED: {
			
			info.last_panel.previous = FactionSettings.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.RED_BED, 1), Main.bf.var.info_color + "Max. Homes: " + ChatColor.RESET + Main.bf.max[3], null)); break;
			
		}
		
		case SKELETON_SKULL: {
			
			info.last_panel.previous = ConfigPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.SKELETON_SKULL, 1), Main.bf.var.info_color + "Death Timer(Hours): " + ChatColor.WHITE + Main.bf.death_timer, null)); break;
			
		}
		
		case DARK_OAK_SAPLING: {
			
			info.last_panel.previous = AgeTimerPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.DARK_OAK_SAPLING, 1), Main.bf.var.info_color + "Player Max. Age(Hours): " + ChatColor.RESET + Main.bf.age, null)); break;
			
		}
		
		case CLOCK: {
			
			info.last_panel.previous = AgeTimerPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.CLOCK, 1), Main.bf.var.info_color + "Age Timer(Hours): " + ChatColor.RESET + Main.bf.age_timer, null)); break;
			
		}
		
		case REDSTONE: {
			
			info.last_panel.previous = ParticlesPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.REDSTONE, 1), Main.bf.var.info_color + "Particle Density: " + ChatColor.RESET + info.particles_density, null)); break;
			
		}
		
		case LADDER: {
			
			info.last_panel.previous = ParticlesPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.LADDER, 1), Main.bf.var.info_color + "Particle Size: " + ChatColor.RESET + info.particles_size, null)); break;
			
		}
		
		case CROSSBOW: {
			
			info.last_panel.previous = ParticlesPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.CROSSBOW, 1), Main.bf.var.info_color + "Particles Range: " + ChatColor.RESET + info.particles_range, null)); break;
			
		}
		
		case ACACIA_TRAPDOOR: {
			
			info.last_panel.previous = ChunkSettingsPanel.inst.title;
			
			WorldData i_world_info = MSmith.get(Main.bf.worlds, info.panel_world_id, 0);
			if (i_world_info == null) { p.closeInventory(); return true; }
			
			WorldChunkData chunk_data;
			
			AreaData area = MSmith.get(i_world_info.areas, info.panel_area_id, 0);
			if (area == null) chunk_data = i_world_info.chunk_data; 
			else chunk_data = area.chunk_data;  
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.ACACIA_TRAPDOOR, 1), Main.bf.var.info_color + "Claim Delay(Ticks): " + ChatColor.RESET + chunk_data.claim_time, null)); break;
			
		}
		
		case NOTE_BLOCK: {
			
			info.last_panel.previous = ConfigPanel.inst.title;
			
			inv.setItem(13, CustomItem.create(new ItemStack(Material.NOTE_BLOCK, 1), Main.bf.var.info_color + "Sound Volume: " + ChatColor.RESET + Main.bf.faction_settings.volume, null)); break;
			
		}
		
		// A center not listed here returns false and leaves previous unchanged.
		default: return false;
		
		}
		
		return true;
		
	}

}
