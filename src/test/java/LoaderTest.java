/*
 * Loads a game through the loader window and checks that it arrives in the editor with its folder
 * set, that the first 33 listed game files exist as resources, and that the game runs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class LoaderTest {

	@Test
	void loadPutsTheGameIntoTheEditorAndItRuns() throws Exception {
		GameLoaderAppl pn = Ui.load(20);
		L3DCompilerAppl a = Ui.app();
		assertEquals("/Games/Truebreak/", a.direc);
		assertTrue(a.ta.getText().contains("PRINT \"Truebreak\""), a.ta.getText());
		assertTrue(a.p1.isVisible());
		for (int i = 0; i < 33; i++)
			assertNotNull(getClass().getResource("/Games/" + pn.thedirs[i] + "/" + pn.thefiles[i]), pn.thedirs[i]);
		Ui.start(null);
		Ui.key(KeyEvent.VK_G, false);
		// An unshifted G arrives as a lower-case g.
		assertTrue(Ui.result().contains("K$: g\n"), L3DCompilerAppl.status.getText());
	}
}
