package lunar.bf.panels.general;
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
import lunar.bf.listeners.Main;
import lunar.bf.panels.Panel;
import lunar.bf.smiths.MSmith;
import lunar.bf.smiths.YSmith;
import lunar.bf.tasks.RepeatableTask;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class NumberPanel extends Panel {
  private static volatile int[] $SWITCH_TABLE$org$bukkit$Material;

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
    this.center = center;
    this.amount = amount;
  }

  @Override
  protected void load() {
    inv.setItem(11, CustomItem.create(new ItemStack(Material.RED_STAINED_GLASS_PANE, 10), ChatColor.RED + "/10", null));
    inv.setItem(15, CustomItem.create(new ItemStack(Material.GREEN_STAINED_GLASS_PANE, 10), ChatColor.GREEN + "*10", null));
    inv.setItem(35, CustomItem.create(new ItemStack(Material.BOWL), Main.bf.var.info_color + "Set Number", null));
  }

  @Override
  protected boolean _handle(final Material type, final Player player, final PlayerData player_info, final FactionData faction_info, final int world_index, final InventoryClickEvent e) {
    if (player_info.last_panel.center == null)
      return false;

    boolean add = false;
    // case labels are the lookup-table indices of the clicked Material
    switch ($SWITCH_TABLE$org$bukkit$Material()[type.ordinal()]) {
      case 409:
        if (e.getCurrentItem().getAmount() == 10)
          player_info.last_panel.amount = Mathf.clamp(Math.abs(player_info.last_panel.amount)*10, 0.001, 1000.0);
        else {
          player_info.last_panel.amount = Math.abs(player_info.last_panel.amount);
          add = true;
        }

        player.playSound(player.getLocation(), Main.bf.faction_settings.panel_sound, player_info.sound_volume, Main.bf.faction_settings.pitch);
        break;
      case 410:
        if (e.getCurrentItem().getAmount() == 10)
          player_info.last_panel.amount = Mathf.clamp(Math.abs(player_info.last_panel.amount)/10, 0.001, 1000.0);
        else {
          if (player_info.last_panel.amount > 0)
            player_info.last_panel.amount = -player_info.last_panel.amount;

          add = true;
        }

        player.playSound(player.getLocation(), Main.bf.faction_settings.panel_sound, player_info.sound_volume, -Main.bf.faction_settings.pitch);
        break;
      case 574:
        if (player_info.alliance._period != null)
          player_info.alliance._period = null;
        else
          player_info.alliance._period = 1d;

        player_info.last_panel.open(player, player_info, world_index);
        return true;
      case 614:
        for (final Player plw : Bukkit.getOnlinePlayers())
          JoinEvent.update(plw);

        if (Bukkit.getScheduler().isQueued(Main.bf.homes_id))
          Bukkit.getScheduler().cancelTask(Main.bf.homes_id);

        new RepeatableTask().home_particles();
        player.sendMessage(Main.bf.var.info_color + "Particles refresh time updated!");
        return true;
      case 615:
        player_info.catchChat(player, 4, "the number you want to add/subtract");
        return true;
      case 681:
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
      default:
        return true;
    }

    final WorldData world_info = Main.bf.worlds.get(world_index);
    if (add)
      switch ($SWITCH_TABLE$org$bukkit$Material()[player_info.last_panel.center.ordinal()]) {
        case 29:
          Main.bf.age = Mathf.round(Mathf.clamp(Main.bf.age + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 3);
          break;
        case 839:
          Main.bf.max[0]=Mathf.clamp((int)(Main.bf.max[0]+player_info.last_panel.amount),-1, Integer.MAX_VALUE);
          break;
        case 871:
          Main.bf.max[1]=Mathf.clamp((int) (Main.bf.max[1] + player_info.last_panel.amount), -1, Integer.MAX_VALUE);
          break;
        case 30:
          Main.bf.max[2]=Mathf.clamp((int) (Main.bf.max[2] + player_info.last_panel.amount), -1, Integer.MAX_VALUE);
          break;
        case 731:
          Main.bf.max[3]=Mathf.clamp((int) (Main.bf.max[3] + player_info.last_panel.amount), -1, Integer.MAX_VALUE);
          break;
        case 173:
          WorldData panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          panel_world_info.claim_range=Mathf.clamp((int) (panel_world_info.claim_range + player_info.last_panel.amount), 0, Integer.MAX_VALUE);
          break;
        case 349:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          panel_world_info.claim_distance=Mathf.clamp((int)(panel_world_info.claim_distance+player_info.last_panel.amount),1, 16);
          break;
        case 579:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          panel_world_info.pvp_timer=(long)Mathf.round(Mathf.clamp(panel_world_info.pvp_timer+player_info.last_panel.amount,0.0,Double.MAX_VALUE),3);
          break;
        case 374:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          WorldHomeData home_data;
          AreaData area=MSmith.get(panel_world_info.areas,player_info.panel_area_id,0);
          if (area==null)
            home_data=panel_world_info.homes_data;
          else
            home_data=area.home_data;

          home_data.cc=(float) Mathf.round(Mathf.clamp(home_data.cc + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 2);
          break;
        case 614:
          Main.bf.faction_settings.ticks=Mathf.clamp((int)(Main.bf.faction_settings.ticks+player_info.last_panel.amount),1, Integer.MAX_VALUE);
          break;
        case 617:
          Main.bf.percentage_chunks_disable_per_death=(float)Mathf.round(Mathf.clamp(Main.bf.percentage_chunks_disable_per_death+player_info.last_panel.amount,0.0,1.0),3);
          break;
        case 686:
          Main.bf.age_timer = Mathf.round(Mathf.clamp(Main.bf.age_timer + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 3);
          break;
        case 684:
          Main.bf.death_timer = Mathf.round(Mathf.clamp(Main.bf.death_timer + player_info.last_panel.amount, -1.0, Double.MAX_VALUE), 3);
          break;
        case 681:
          Main.bf.auto_save = Mathf.round(Mathf.clamp(Main.bf.auto_save + player_info.last_panel.amount, -1.0, Double.MAX_VALUE), 3);
          break;
        case 758:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          panel_world_info.tp_data.delay = (long) Mathf.round(Mathf.clamp(panel_world_info.tp_data.delay + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 3);
          break;
        case 890:
          Main.bf.faction_settings.total_factions=Mathf.clamp((int)(Main.bf.faction_settings.total_factions+player_info.last_panel.amount),-1, Integer.MAX_VALUE);
          break;
        case 717:
          Main.bf.faction_settings.home_cooldown = Mathf.round(Mathf.clamp(Main.bf.faction_settings.home_cooldown + player_info.last_panel.amount, 0.0, Double.MAX_VALUE), 3);
          break;
        case 132:
          Main.bf.faction_settings.faction_cc_cost = (float) Mathf.round(Mathf.clamp(Main.bf.faction_settings.faction_cc_cost + player_info.last_panel.amount, -Double.MAX_VALUE, Double.MAX_VALUE), 3);
          break;
        case 536:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          panel_world_info.particles_accel = (float) Mathf.round(Mathf.clamp(panel_world_info.particles_accel + player_info.last_panel.amount, 0.001, Double.MAX_VALUE), 3);
          break;
        case 187:
          if (player_info.last_panel.sub.equals("p"))
            player_info.particles_size = (float) Mathf.round(Mathf.clamp(player_info.particles_size + player_info.last_panel.amount, 0.0, 2.0), 3);
          else if (player_info.last_panel.sub.equals("c")) {
            panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
            if (panel_world_info==null)
              return false;

            panel_world_info.particles_size = (float) Mathf.round(Mathf.clamp(panel_world_info.particles_size + player_info.last_panel.amount, 0.0, 2.0), 3);
          }
          break;
        case 666:
          if (player_info.last_panel.sub.equals("p"))
            player_info.particles_density = Mathf.clamp((int) (player_info.particles_density + player_info.last_panel.amount), 1, 10);
          else if (player_info.last_panel.sub.equals("c")) {
            panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
            if (panel_world_info==null)
              return false;

            panel_world_info.particles_density = Mathf.clamp((int) (panel_world_info.particles_density + player_info.last_panel.amount), 1, 10);
          }
          break;
        case 715:
          player_info.particles_speed = (float) Mathf.round(Mathf.clamp(player_info.particles_speed + player_info.last_panel.amount, 0.0, 1.0), 3);
          break;
        case 540:
          player_info.lines_size = Mathf.clamp((int) (player_info.lines_size + player_info.last_panel.amount), 2, Integer.MAX_VALUE);
          break;
        case 553:
          player_info.max_lines = Mathf.clamp((int) (player_info.max_lines + player_info.last_panel.amount), 2, Integer.MAX_VALUE);
          break;
        case 574:
          if (player_info.alliance._period == null)
            break;

          player_info.alliance._period = Mathf.round(Mathf.clamp(player_info.alliance._period + player_info.last_panel.amount, 0.001, Double.MAX_VALUE), 3);
          break;
        case 927:
          if (player_info.last_panel.sub.equals("p"))
            player_info.particles_range = Mathf.clamp((int) (player_info.particles_range + player_info.last_panel.amount), 1, world_info.max_particles_range);
          else if (player_info.last_panel.sub.equals("c")) {
            panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
            if (panel_world_info==null)
              return false;

            panel_world_info.max_particles_range = Mathf.clamp((int) (panel_world_info.max_particles_range + player_info.last_panel.amount), 1, 12);
          }
          break;
        case 848:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          panel_world_info.particles_number = Mathf.clamp((int) (panel_world_info.particles_number + player_info.last_panel.amount), 1, Integer.MAX_VALUE);
          break;
        case 657:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          area=MSmith.get(panel_world_info.areas,player_info.panel_area_id,0);
          WorldChunkData chunk_data;
          if (area==null)
            chunk_data=panel_world_info.chunk_data;
          else
            chunk_data=area.chunk_data;

          chunk_data.cc=Mathf.clamp((float)(chunk_data.cc+player_info.last_panel.amount),0.0F,Float.MAX_VALUE);
          break;
        case 884:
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
        case 885:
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
        case 831:
          panel_world_info=MSmith.get(Main.bf.worlds,player_info.panel_world_id,0);
          if (panel_world_info==null)
            return false;

          area=MSmith.get(panel_world_info.areas,player_info.panel_area_id,0);
          if (area==null)
            chunk_data=panel_world_info.chunk_data;
          else
            chunk_data=area.chunk_data;

          chunk_data.banner_claim_range=Mathf.clamp((int)(chunk_data.banner_claim_range+player_info.last_panel.amount),-1,panel_world_info.claim_range);
          break;
        case 679:
          int adv_index=new AdvData(player_info.panel_adv_id).isContained();
          if (adv_index==-1)
            return false;

          Main.bf.adv_base.get(adv_index).ccs=(float)Mathf.round(Mathf.clamp(Main.bf.adv_base.get(adv_index).ccs+player_info.last_panel.amount,0.0,Double.MAX_VALUE),3);
          break;
        case 85:
          Main.bf.faction_settings.volume=(float)Mathf.round(Mathf.clamp(Main.bf.faction_settings.volume+player_info.last_panel.amount,0.0,10.0),2);
          break;
        case 134:
          Main.bf.mail_cooldown=Mathf.round(Mathf.clamp(Main.bf.mail_cooldown+player_info.last_panel.amount,0.0,Double.MAX_VALUE),3);
          break;
        case 575:
          final WorldPlayerData world_data = player_info.world_info.get(world_index);
          Bukkit.getScheduler().runTask(Main.inst, new Runnable() {
            @Override
            public void run() {
              player.performCommand("f map " + Mathf.clamp((int) (world_data.map_size + player_info.last_panel.amount), 0, world_info.map_max_range));
            }
          });
          break;
        default:
          return false;
      }
    new NumberPanel(player_info.last_panel.sub, player_info.last_panel.center, player_info.last_panel.amount).open(player, player_info, world_index);

    return true;
  }
}
