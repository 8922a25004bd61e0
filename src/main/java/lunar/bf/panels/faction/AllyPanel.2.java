package lunar.bf.panels.faction;
import lunar.bf.panels.Panel;

public class AllyPanel extends Panel {
}
