package lunar.bf.panels.general;
import lunar.bf.panels.Panel;

public class NumberPanel extends Panel {
}
