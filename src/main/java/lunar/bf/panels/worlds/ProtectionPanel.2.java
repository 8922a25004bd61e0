package lunar.bf.panels.worlds;
import lunar.bf.panels.Panel;

public class ProtectionPanel extends Panel {
}
