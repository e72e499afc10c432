/*
 * Panel that places the display canvas below a 40-pixel strip. It turns key events into codes that
 * it keeps for polling and also copies into the canvas's key field.
 */
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

class BasicFrameAppl extends JPanel {
	private static final long serialVersionUID = -1705702317061735831L;

	int key;
	DisplayCanvasAppl dc;
	
	public BasicFrameAppl(DisplayCanvasAppl _dc) {
		setSize(640, 520);
		setLayout(null);

		this.dc = _dc;
		add(dc);
		dc.setBounds(0, 40, 640, 480);

		setVisible(true);

	}
	public int getKeyCode() {
		int returnval = key;
		// Reading clears the stored code, so each keystroke is returned only once.
		key = 0;
		return returnval;
	}
	public void handleEvent(KeyEvent kevent) {
		int key = kevent.getKeyCode();
		if (key == KeyEvent.VK_SHIFT)
			return;
		if (kevent.isShiftDown() == false) {
			// Without Shift, codes 0..255 are lowered, e.g. VK_A 65 becomes 97 ('a').
			if ((key >= 0) && (key < 256)) {
				key = Character.toLowerCase((char)key);
			}
		}
		this.key = key;
		dc.key = key;
	}
}
