/*
 * Small window whose two buttons act on the compiler application. One sets its stopit flag, which
 * the canvas input loops check. The other toggles protocol, the switch for printing variables to
 * the text area. The label reports the last action, and the button text names what the next click
 * will do.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

class ControlFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = -1481450703239529113L;

	L3DCompilerAppl l3d;
	JButton stop, protocol;
	JLabel la;
	
	public ControlFrame(L3DCompilerAppl _l3d) {
		super("BrowserBasic Control");
		pack();
		setSize(400, 200);
		setLayout(null);
		this.l3d = _l3d;
		stop = new JButton("stop program");
		protocol = new JButton("turn on variables printed in textarea");
		la = new JLabel("info");
		add(stop);
		add(protocol);
		add(la);
		
		stop.setBounds(10, 40, 360, 27);
		protocol.setBounds(10, 70, 360, 27);
		la.setBounds(10, 100, 360, 27);
		
		stop.addActionListener(this);
		protocol.addActionListener(this);
		
		// Start with button text that matches the current protocol state.
		if (l3d.protocol == true)
			protocol.setText("turn off variables printed in textarea");
		
		
		// Closing only hides the window, so it can be shown again with its state intact.
		setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
		setVisible(true);
	}
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == stop) {
			l3d.stopit = true;
			la.setText("BASIC program signaled to stop");
		}
		if (ae.getSource() == protocol) {
			if (l3d.protocol == true) {
				l3d.protocol = false;
				la.setText("variable list output off");
				protocol.setText("turn on variables printed in textarea");
			}
			else {
				l3d.protocol = true;
				la.setText("variable list output on");
				protocol.setText("turn off variables printed in textarea");
			}
		}
	}
	
}
