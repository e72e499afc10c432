/*
 * Shows a list of game directories; the load button only raises a flag, and a background thread
 * polls that flag every 100 ms. On a load, it reads the selected game's source from the classpath
 * into the editor text area of lc, sets lc.direc to that game's resource directory, then hides
 * this panel and shows the main panel again.
 */
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class GameLoaderAppl extends JPanel implements Runnable,ActionListener {

	L3DCompilerAppl lc;
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	Button b;
	/**
	 * thedirs, thefiles and the list rows are parallel: index i in each must describe the same
	 * game.
	 */
	String[] thefiles = new String[33];
	String[] thedirs = new String[33];
	Thread t;
	/**
	 * Written by the event thread in actionPerformed and read by the polling thread, hence
	 * volatile.
	 */
	volatile boolean loadb = false;
	boolean running = true;
	private static final long serialVersionUID = 2719727152303495080L;
	
	public GameLoaderAppl(L3DCompilerAppl lc){
	 
		setSize(400,400);
		// The thread is created here but started only at the end of the constructor, after the
		// list and arrays are filled.
		t = new Thread(this);
		this.lc = lc;
		setLayout(null);
		lcontent = new Vector<String>();
		l = new JList<String>(lcontent);
		spl = new JScrollPane(l);
		b = new Button("load");
		add(spl);
		add(b);
		spl.setBounds(10,40,380,300);
		b.setBounds(10,350,380,27);
		this.lc = lc;

		thedirs[0] = "2bomb"; 		
		thedirs[1] = "Bombatac"; 
		thedirs[2] = "BummBong"; 
		thedirs[3] = "Bworld"; 
		thedirs[4] = "Comball"; 
		thedirs[5] = "ICEPAC";
		thedirs[6] = "Icerace"; 
		thedirs[7] = "ICEWARS";
		thedirs[8] = "Kbreak"; 
		thedirs[9] = "Kmoon";
		thedirs[10] = "M21"; 		
		thedirs[11] = "mball"; 
		thedirs[12] = "MShift"; 
		thedirs[13] = "Mtowers"; 
		thedirs[14] = "Pacfull2";
		thedirs[15] = "Planeto"; 
		thedirs[16] = "Sacmania"; 
		thedirs[17] = "Spacecon";
		thedirs[18] = "Starbrea"; 
		thedirs[19] = "Sunmoon"; 
		thedirs[20] = "Truebreak"; 
		thedirs[21] = "Turbor"; 
		thedirs[22] = "Xarrow";
		thedirs[23] = "X-Black"; 
		thedirs[24] = "Xfight"; 
		thedirs[25] = "Xlast"; 
		thedirs[26] = "Xlines"; 
		thedirs[27] = "Xpac";
		thedirs[28] = "Xpoint";
		thedirs[29] = "X-Race"; 
		thedirs[30] = "Xroll"; 
		thedirs[31] = "Xsquare"; 
		thedirs[32] = "Xworld";
		
		thefiles[0] = "2bomb.bas"; 				
		thefiles[1] = "Bombatac.bas";	
		thefiles[2] = "BUMMBONG.BAS";	
		thefiles[3] = "bworld.bas";	
		thefiles[4] = "Comball.bas";	
		thefiles[5] = "ICEPAC.BAS";	
		thefiles[6] = "Icerac2.bas";	
		thefiles[7] = "Icewar2.bas";	
		thefiles[8] = "KBREAK.BAS";	
		thefiles[9] = "kmoon.bas";	
		thefiles[10] = "M21B.BAS";	
		thefiles[11] = "mball.bas";	
		thefiles[12] = "MSHIFT.bas";	
		thefiles[13] = "Mtowers.bas";	
		thefiles[14] = "Pacfull2.bas";	
		thefiles[15] = "planeto.bas";	
		thefiles[16] = "Sacmania.bas";	
		thefiles[17] = "Spacecon.bas";	
		thefiles[18] = "starbrea.bas";	
		thefiles[19] = "Sunmoon.bas";
		thefiles[20] = "SCHTEST.BAS";
		thefiles[21] = "TURBOR.BAS";
		thefiles[22] = "xarrow.bas";
		thefiles[23] = "X-Black.bas";
		thefiles[24] = "XFIGHT.BAS";
		thefiles[25] = "Xlast.bas";
		thefiles[26] = "xlines.bas";
		thefiles[27] = "Xpac.bas";
		thefiles[28] = "XPOINT.BAS";
		thefiles[29] = "X-Race2.bas";
		thefiles[30] = "xroll.bas";
		thefiles[31] = "XSQUARE.BAS";
		thefiles[32] = "Xworld.bas";
		
		
		// List rows come from thedirs in order, so the selected row index also indexes thefiles.
		for (int i=0;i<thedirs.length;i++){
			this.lcontent.addElement(thedirs[i]);
		}
		l.setListData(lcontent);
		setFocusable(true);
		b.addActionListener(this);
		setVisible(true);
		t.start();
		
	}
	
	public void run(){
		while (running){
		try {
			Thread.sleep(100);
			if (loadb){
				// Cleared before the work starts, so one click triggers one load.
				loadb = false;
				int sindex = l.getSelectedIndex();
				// getSelectedIndex returns -1 when no row is selected.
				if ((sindex != -1) && (sindex < lcontent.size())){
					
					// For index 0 this gives "/Games/2bomb/2bomb.bas"; resb below gives
					// "/Games/2bomb/".
					String ress = "/Games/"+thedirs[sindex]+"/"+thefiles[sindex];
					String resb = "/Games/"+thedirs[sindex]+"/";
					byte[] readbytes = new byte[1024];
					int cr;
					// A missing resource yields null, and the read below then throws; the catch
					// swallows it and polling goes on.
					InputStream is = this.getClass().getResourceAsStream(ress);
					this.lc.ta.setText("");
					
					// Only the first cr bytes are copied, so leftover bytes from a longer earlier
					// chunk are not appended.
					while ((cr = is.read(readbytes,0,1024)) != -1){
						byte[] chs = new byte[cr];
						for (int i=0;i<cr;i++) chs[i] = readbytes[i];     
						String s = new String(chs);
						this.lc.ta.append(s);
					}
					is.close();
					// direc is later handed to LogoGraphics3DAppl when the draw button is pressed.
					this.lc.direc = resb;
					this.setVisible(false);
					L3DCompilerAppl.app.p1.setVisible(true);
					L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
				}
			}
		}
		catch(Exception e){}
		}
	}
	
	/**
	 * Runs on the event thread and does no loading itself.
	 */
	public void actionPerformed(ActionEvent e){
		if (e.getSource() == b){
		   loadb = true;
		}
	}
	
}
