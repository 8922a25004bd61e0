package lunar.bf;

import java.io.File;

import standin.Console;

// Starts the stand-in server with the plug-in and runs console lines on it, as a user would.
public final class Script {
	
	// A new server on a wiped data folder.
	public static Console start(){
		wipe(new File("plugins"));
		return new Console();
	}
	
	// Runs each line and returns all that was printed.
	public static String run(Console console, String... lines){
		StringBuilder out = new StringBuilder();
		for (String line : lines){
			out.append(console.exec(line));
		}
		return out.toString();
	}
	
	// What the last panel with this ID showed.
	public static String last(String out, String id){
		int i = out.lastIndexOf("|ID: " + id);
		if (i == -1) throw new AssertionError("No panel " + id + " in:\n" + out);
		return out.substring(i);
	}
	
	static void wipe(File file){
		File[] files = file.listFiles();
		if (files != null) for (File f : files) wipe(f);
		file.delete();
	}
}
