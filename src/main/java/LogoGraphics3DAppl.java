/*
 * Places one LCanvasAppl at (0, 40), 400 by 400. handleEventRemoved maps old AWT events: a
 * window-destroy hides this panel and shows the main panel again, and arrow keys set the canvas
 * rotation flags.
 */
import java.awt.Event;

import javax.swing.JPanel;

class LogoGraphics3DAppl extends JPanel {
	Thread t;
	LCanvasAppl lc;
	String s;
	String direc;
	private static final long serialVersionUID = -9040976790918870132L;

	public LogoGraphics3DAppl(String s, String direc, L3DCompilerAppl l3d) {
		setSize(400, 400);
		this.direc = direc;
		setLayout(null);
		this.s = s;
		lc = new LCanvasAppl(s, direc, l3d);
		add(lc);
		lc.setBounds(0, 40, 400, 400);
	}

	/**
	 * Uses the AWT 1.0 Event model; it returns false in every case.
	 */
	public boolean handleEventRemoved(Event e) {

		if (e.id == Event.WINDOW_DESTROY) {
			this.setVisible(false);
			L3DCompilerAppl.app.p1.setVisible(true);
			L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
		}
		if ((e.id == Event.KEY_ACTION) || (e.id == Event.KEY_PRESS)) {

			if (e.key == Event.UP)
				lc.rotup();
			if (e.key == Event.DOWN)
				lc.rotdown();
			if (e.key == Event.LEFT)
				lc.rotleft();
			if (e.key == Event.RIGHT)
				lc.rotright();
		}
		return false;
	}
}
