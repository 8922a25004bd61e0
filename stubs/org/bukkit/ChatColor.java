// Part of the stand-in for the Minecraft server (which this project can't have here).
package org.bukkit;

/** Chat colours and formats; toString() is the section sign and the code. */
public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) { this.code = code; }

	public char getChar() { return code; }

	@Override public String toString() { return "" + COLOR_CHAR + code; }

	public static ChatColor getByChar(char code) {
		for (ChatColor c : values())
			if (c.code == code) return c;
		return null;
	}

	/** By the first character, exact case. */
	public static ChatColor getByChar(String code) { return code == null || code.isEmpty() ? null : getByChar(code.charAt(0)); }

	public static String stripColor(String s) { return s == null ? null : s.replaceAll(COLOR_CHAR + "[0-9a-fk-orA-FK-OR]", ""); }
}
