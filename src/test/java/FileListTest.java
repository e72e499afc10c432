/*
 * Runs FileList in its own Java process inside a temporary folder and checks the files.txt it
 * writes: the number of folders, then for each folder its name, its entry count and its entries.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileListTest {

	@Test
	void listsTheFoldersWithTheirEntries(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("one"));
		Files.writeString(dir.resolve("one/a.bas"), "CLS\n");
		Files.createDirectories(dir.resolve("two/sub"));
		Files.writeString(dir.resolve("two/b.dat"), "x");
		Files.writeString(dir.resolve("top.txt"), "x");
		// The working directory is the temporary folder.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "FileList")
			.directory(dir.toFile()).inheritIO().start();
		assertEquals(0, p.waitFor());
		List<String> lines = Files.readAllLines(dir.resolve("files.txt"));
		assertEquals("2", lines.get(0));
		// folders come in the order that File.listFiles gives
		int one = lines.indexOf("one"), two = lines.indexOf("two");
		assertEquals(Arrays.asList("one", "1", "a.bas"), lines.subList(one, one + 3));
		assertEquals("2", lines.get(two + 1));
		assertEquals(Arrays.asList("b.dat", "sub"), lines.subList(two + 2, two + 4).stream().sorted().toList());
		// The expected lines are 2, one, 1, a.bas, two, 2, b.dat and sub; top.txt is a file, not a
		// folder, so it adds nothing.
		assertEquals(8, lines.size());
	}
}
