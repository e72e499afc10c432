/*
 * Standalone tool that writes files.txt in the current directory. It lists the number of
 * subdirectories, then for each one its name, its entry count and each entry name, one per line.
 * Any exception ends it silently.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class FileList {
	public static void main(String[] args) {

		try {
			FileOutputStream os = new FileOutputStream("files.txt");
			PrintStream ps = new PrintStream(os);

			File curr = new File(".");
			File[] dirs = curr.listFiles();
			int count = 0;
			// Counted in a first pass so that the number comes before the listing.
			for (int i = 0; i < dirs.length; i++) {
				if (dirs[i].isDirectory() == true) {
					count++;
				}
			}
			ps.println("" + count);
			
			count = 0;
			for (int i = 0; i < dirs.length; i++) {
				if (dirs[i].isDirectory() == true) {
					ps.println(dirs[i].getName());

					File curr2 = dirs[i];
					File[] dirs2 = curr2.listFiles();
					ps.println("" + dirs2.length);
					for (int j = 0; j < dirs2.length; j++) {
						ps.println(dirs2[j].getName());
					}
				}
			}
						
			os.close();
		}
		catch (Exception e) {}
	}
}
