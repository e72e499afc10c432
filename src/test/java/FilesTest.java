/*
 * Checks file input from a program's resource folder: sequential reads, reopening, EOF, ON ERROR
 * for a missing file, binary GET$ and the FILES listing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class FilesTest {

	@Test
	void loadedGameReadsTheFileOfItsFolder() throws Exception {
		Ui.load(14);
		Ui.start(null);
		Ui.key(KeyEvent.VK_X, false);
		String s = Ui.result();
		assertTrue(s.contains("L$: LEVEL 3 FRUIT\n"), s);
		assertEquals("LEVEL 2 GHOSTS", Ui.row(2));
	}

	@Test
	void closeHashReopenEofAndOnErrorForAMissingFile() throws Exception {
		// Relative file names such as LEVEL.DAT are read from this folder.
		Ui.app().direc = "/Games/Pacfull2/";
		String s = Ui.run("ON ERROR GOTO MISSING\nOPEN \"LEVEL.DAT\" FOR INPUT AS #1\nINPUT#1, A$\nCLOSE #1\n"
			+ "OPEN \"LEVEL.DAT\" FOR INPUT AS #1\nINPUT#1, B$\nINPUT#1, C$\nINPUT#1, D$\nE = EOF(1)\nCLOSE\n"
			+ "OPEN \"NOFILE.DAT\" FOR INPUT AS #2\nM = 1\nEND\nMISSING:\nM = 2\n");
		// Reopening after CLOSE #1 reads from the start again, so B$ equals A$. EOF(1) is still 0
		// after three reads, and M = 2 shows the jump to MISSING.
		assertTrue(s.contains("A$: LEVEL 1 MAZE\nB$: LEVEL 1 MAZE\n"), s);
		assertTrue(s.contains("E: 0\n") && s.contains("M: 2\n"), s);
	}

	@Test
	void binaryGetAndFiles() throws Exception {
		Ui.app().direc = "/Games/Pacfull2/";
		String s = Ui.run("CLS\nOPEN \"LEVEL.DAT\" FOR BINARY AS #1\nGET$ 1, 5, A$\nCLOSE 1\nFILES \"*.DAT\"\n");
		assertTrue(s.contains("A$: LEVEL\n"), s);
		assertEquals("LEVEL.DAT", Ui.row(0));
	}
}
