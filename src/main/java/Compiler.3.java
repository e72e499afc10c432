import java.awt.Color;
import java.awt.event.KeyEvent;

class Compiler {

	public static void runcp (CompiledProgram program,
							  DisplayCanvasAppl canvas,
							  String path,
							  L3DCompilerAppl app,
							  Table table) {
		Instruction t = program.start;
		// anzzeilen is taken from the last instruction only, so line numbers must not decrease
		// along the list. The size of zeilentable depends on this.
		int cnt = 0, anzzeilen = -1;
		while (t != null) {
			cnt++;
			anzzeilen = t.zeile + 1;
			t = t.next;
		}

		Instruction[] fasttable = new Instruction[cnt];
		t = program.start;		


		// zeilentable[k] holds the first instruction of the k-th distinct source line in list
		// order, not of line number k. A line number can be used directly as an index only when
		// lines are numbered 0, 1, 2 without gaps. For instructions on lines 0, 0, 1, 3, slot 2
		// holds line 3 and slot 3 stays null.
		Instruction[] zeilentable = new Instruction[anzzeilen];				
		int cntz = -1;
		for (int i = 0; i < cnt; i++) {
			fasttable[i] = t;
			// zeileb records the instruction's array position, so a jump through zeilentable turns
			// into an index into fasttable in constant time.
			fasttable[i].zeileb = i;
			if (t.zeile > cntz) {
				zeilentable[cntz + 1] = t;
				cntz++;
			}
			t = t.next;
		}
		// After this step cntz is the number of filled zeilentable slots. The gosub search uses it
		// as its bound, so it never reaches the null tail.
		cntz++;

		
		int index = 0;
		int runbed = 1;
		TmpTable tmptab = new TmpTable();
		SchleifenStapel schleifenstapel = new SchleifenStapel();
		int lastzeilennummer = 0;

		while ((runbed != 0) && (index < cnt)) {
			// temporary values only live for one source line
			if (lastzeilennummer != fasttable[index].zeile) tmptab = new TmpTable();
			lastzeilennummer = fasttable[index].zeile;
			boolean avoiddraw = true;

			// The stop flag is checked before every instruction, so a run ends between
			// instructions, never in the middle of one.
			if (app.stopit) return;
			// A pending key sets INSTAT to 0 and publishes INKEY$. Arrow keys become two-character
			// strings starting with a space. Every other key becomes one byte of its key code.
			if (canvas.key != 0) {
				//---INSTAT---			
				table.set("INSTAT", 0d);
				//---INSTAT---

				byte[] key = new byte[1];
				if (canvas.key == KeyEvent.VK_LEFT) key = new String(" K").getBytes();
				else if (canvas.key == KeyEvent.VK_RIGHT) key = new String(" M").getBytes();
				else if (canvas.key == KeyEvent.VK_UP) key = new String(" H").getBytes();
				else if (canvas.key == KeyEvent.VK_DOWN) key = new String(" P").getBytes();
				else {
					key[0] = (byte)canvas.key;
				}
				// Clearing the key ensures each key press is delivered to INKEY$ only once.
				canvas.key = 0;
				table.set("INKEY$", new String(key));
			}

				Instruction actual = fasttable[index];
				program.linenr = actual.zeileinsource;

				// Each operand is first read from its temporary slot opNtmp. The art code then
				// overrides it: 2 reads a numeric variable, 1 a string variable and 3 a temporary
				// string. This is why every case reads tmptab before checking the art code.
				switch (actual.opcode) {		
/* nop 1 */			case 1					:	index++;
														break;
/* cls 2 */			case 2					:	canvas.CLS();
														index++;
														break;
/* stop 3 */		case 3					:	canvas.bf.setVisible(false);
														L3DCompilerAppl.app.p1.setVisible(true);
														L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
														// Setting index to cnt ends the main loop after the
														// frame is hidden and the panel is shown again.
														index = cnt;
														break;
/* return 4 */		case 4					:	if (null != canvas.rs) {
														 	if (null != canvas.rs.highest) {
																if (null != canvas.rs.highest.curatcall) {															
																	// Cutting the loop stack back to its top at call
																	// time drops any loops the subroutine opened but did
																	// not close. Without this, a later NEXT would match
																	// a stale entry.
																	schleifenstapel.end = canvas.rs.highest.curatcall;
																	schleifenstapel.end.next = null;	
																}
															}
														}
														// rs.remove() yields the value stored at the call,
														// which is the caller's line plus one. Execution
														// therefore resumes at the first instruction of the
														// following line, not after the gosub itself.
														index = zeilentable[canvas.rs.remove()].zeileb;
														break;
/* closefile 5 */	case 5					:	canvas.ft.close();
														index++;
														break;
/* lineinput 6 */	case 6					:	String in = canvas.ft.readLine(actual.op2tmp);
														String name = actual.op1name;
														if (table.contained(name)) table.set(name, in);
														else table.add(name, in);
														index++;
														break;

/* print 7 */		case 7					: 	{
														String t1 = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1) t1 = table.getString(actual.op1name);
														int tempart = actual.op3tmp;
														double tmpval = tmptab.get(actual.op2tmp);
														boolean onlystr = false;
														if (actual.op2art == 2) {
															tempart = table.getType(actual.op2name);
															tmpval = table.getValue(actual.op2name);
															if (tempart == 2) onlystr = true;
														}
														if (onlystr == false) {
															// A tempart of 0 prints the number truncated, 1
															// prints it with a fraction, and 2 prints the second
															// operand as a string.
															if (tempart == 1) {
																canvas.print("" + t1 + tmpval);
										  					} else if (tempart == 0) {
																canvas.print("" + t1 + (int)tmpval);
										  					} else if (tempart == 2) {
										  						String t2 = tmptab.gets(actual.op2tmp);
																canvas.print("" + t1 + t2);
										  					} 
										  				} else {
															String help = table.getString(actual.op2name);
															canvas.print("" + t1 + help);
										  				}
														index++;
														break;
													}

/* input 8 */		case 8					:   String t1 = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1) t1 = table.getString(actual.op1name);
														canvas.printnol(t1);
														name = actual.op2name;
														if (name.indexOf("$") >= 0) {
															if (table.contained(name)) table.set(name, canvas.input());
															else table.add(name, canvas.input());
														} else {
															// A number that cannot be parsed stores 0 instead of
															// failing. A name containing "$" takes the raw
															// string.
															double number = 0;
															try{ 
											 					number = Double.parseDouble(canvas.input());															
											 				} catch (Exception ex) { }
															if (table.contained(name)) table.set(name, number);
															else table.add(name, number);
														}
														index++;
														break;

/* locate 9 */		case 9					:	double ay = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) ay = table.getValue(actual.op1name);
														double ax = tmptab.get(actual.op2tmp);
														int tempart = actual.op3tmp;
														if (actual.op2art == 2) {
															ax = table.getValue(actual.op2name);
															tempart = table.getType(actual.op2name);
														}
														// The source coordinates are 1-based and the cursor
														// is 0-based. The first operand is the row.
														canvas.cursory = (int)ay - 1;
														canvas.cursorx = (int)ax - 1;
														index++;
														break;
/* openfile 10 */	case 10					:    

 				 										int num = actual.fnr;
 														String pathfn = actual.op1name;
 														if (actual.op1art == 3) pathfn = tmptab.gets(actual.op1tmp);
 														if (actual.op1art == 1) pathfn = table.getString(actual.op1name);
 														// A missing file diverts to the line stored by the
 														// on-error instruction only if one has been
 														// registered. Without one, the file is opened
 														// anyway.
 														if (!ResFiles.exists(path, pathfn) && (program.onerrorgoto != null)) {
																	index = zeilentable[program.onerrorgoto.op1tmp].zeileb;
 														} else {
 														// Binary and output are checked separately, so one
 														// instruction can add both a mode 0 and a mode 1
 														// entry for the same number.
 														if (actual.binary == true) {
 															FileElem p = new FileElem(path, pathfn, num, 0);
															canvas.ft.add(p);
 														} 
 														if (actual.output == true) {
                                                        	FileElem p = new FileElem(path, pathfn, num, 1);
															canvas.ft.add(p);
 														} 
													}
 														index++;
														break;

/* point 11 */		case 11					:	int x = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) x = (int)table.getValue(actual.op1name);
														int y = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) y = (int)table.getValue(actual.op2name);
														int z = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) z = (int)table.getValue(actual.op3name);
														canvas.drawPoint(x, y, z);
														index++;
														break;
/* drawbitmap 12*/  	case 12					:	x = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) x = (int)table.getValue(actual.op1name);
														y = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) y = (int)table.getValue(actual.op2name);														
														canvas.drawBitBlock(actual.op3name, x, y);
														index++;
														break;
/* drawbitmap2 13*/ 	case 13					:	x = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) x = (int)table.getValue(actual.op1name);
														y = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) y = (int)table.getValue(actual.op2name);														
														canvas.drawBitBlock(actual.op3name, x, y);
														index++;
														break;
/* circle 14 */		case 14 				:   x = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) x = (int)table.getValue(actual.op1name);
														y = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) y = (int)table.getValue(actual.op2name);
														z = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) z = (int)table.getValue(actual.op3name);
														// An op4art other than 0 means the optional fourth
														// argument was given.
														if (actual.op4art != 0) {
															int w = (int)tmptab.get(actual.op4tmp);
															if (actual.op4art == 2) w = (int)table.getValue(actual.op4name);
															canvas.fillCircle(x, y, z, w);
														} else canvas.fillCircle(x, y, z);
														index++;
														break;
/* inputchr 15*/ 	case 15					:   	int handle = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) handle = (int)table.getValue(actual.op1name);
														 num = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) num = (int)table.getValue(actual.op2name);
														int h= handle;
														int n= num;

														FileElem out = canvas.ft.getFile(h);

													
														if (out != null) {

														String message = "";
														for (int i = 0; i < n; i++) {
															byte thama[] = new byte[1];
															// The file is read one byte per character. An
															// unknown handle leaves the target variable
															// unchanged.
															thama[0] = (byte)out.read();
															String obj = new String(thama);
															message += obj;
														}
														name = actual.op3name;
														if (table.contained(name)) table.set(name, message);
														else table.add(name, message);
													}
														index++;
														break;

/* gosub 16*/		case 16					:   name = actual.op1name;
														int found = 0;
														int zeile = actual.zeile;
														// The search compares stored line numbers rather
														// than indexing, so a gosub target works even when
														// line numbers have gaps. The found flag keeps the
														// first match.
														for (int i = 0; i < cntz; i++) {
															if (zeilentable[i].zeile == actual.op1tmp && found == 0) {
																index = zeilentable[i].zeileb;
																found = 1;
																}

														}
														// The return point is recorded as line + 1. The
														// current loop-stack top is saved with it so that
														// return can restore the stack depth.
														ReturnElem mytmp = new ReturnElem(zeile + 1);
														mytmp.curatcall = schleifenstapel.end;
														canvas.rs.add(mytmp);
														break;
/* exitloop 17 */	case 17					:	for (int i = 0; i < actual.op2tmp; i++) {
				 										schleifenstapel.remove();
				 									}
				 									index = zeilentable[actual.op1tmp].zeileb;
				 									break;																							

/* closefilenum 18*/ 	case 18				:   	handle = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) handle = (int)table.getValue(actual.op1name);
														canvas.ft.close(handle);
														index++;
														break;

/* colour 19*/	  	case 19					:   {
														int col = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) col = (int)table.getValue(actual.op1name);

														Color cc = canvas.getColor(col);
														canvas.h.setColor(cc);
														index++;
														break;
													}
/* wait  20*/		case 20					:   {
														double howlong = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) howlong = table.getValue(actual.op1name);

														try {
														// The duration is in seconds. For example, 0.5
														// sleeps 500 ms. An interruption just ends the wait
														// early.
														Thread.sleep((int)(1000 * howlong));
														} catch (Exception ex) { }
														index++;
														break;
													}
/* dirlist  21*/	case 21					:  {
														String suffix = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1) suffix = table.getString(actual.op1name);
														try {
											  		 		String[] fname = ResFiles.list(path);
											  					// The first character of the pattern is dropped and
											  					// the match is case-insensitive on the file name's
											  					// ending. "*.bas" matches any name ending in ".BAS".
											  					suffix = suffix.substring(1).toUpperCase();
											  		 			int l = suffix.length();

											  		 			for (int i = 0; i < fname.length; i++) {
											  		 				int size = fname[i].length();
											  		 				if (size >= l) {
											  		 					String end = fname[i].substring(size - l, size).toUpperCase();
											  		 					if (end.equals(suffix)) {
                                                                            // The layout assumes 80 columns, with each name
                                                                            // padded by three spaces. At column 70 an
                                                                            // 8-character name needs 11 columns and fits in only
                                                                            // 10, so it moves to a new line. Names of 77 or more
                                                                            // characters get a line of their own.
                                                                            int remaining = 80 - canvas.cursorx;
											  		 						size = fname[i].length();
											  		 						if (size + 3 < remaining) canvas.printnol(fname[i] + "   ");
											  		 						else if (size + 3 < 80) { 
											  		 							canvas.print("");
																				canvas.printnol(fname[i] + "   ");											  		 								
											  		 								} else {
											  		 										canvas.print("");
											  		 										canvas.print(fname[i]);
											  		 									}
											  		 					} 
											  		 				}
											  		 			}
   																canvas.print("");
														} catch (Exception ex) { System.out.println("excep: " + ex); }
														index++;
														break;
										             } 		 					

/* exitloop 22*/	case 22					:   for (int i = 0; i < actual.op2tmp; i++) schleifenstapel.remove();
														index = zeilentable[actual.op1tmp].zeileb;
														break;

/* print 23 */		case 23					: 			

														String h0 = tmptab.gets(actual.op1tmp);
														// An atmpstr of false means the temporary holds a
														// number. An op2tmp of 1 prints it with a fraction;
														// otherwise it is truncated, so 3.7 prints as "3".
														if (actual.atmpstr == false) {
															if (actual.op2tmp == 1) {
																h0 = "" + tmptab.get(actual.op1tmp);
															} else h0 = "" + (int)tmptab.get(actual.op1tmp);
														}
														if (actual.op1art == 2 || actual.op1art == 1) {
															if (table.getType(actual.op1name) == 2) {
																h0 = new String(table.getString(actual.op1name));
															} else if (actual.op1art == 2) {
																// A numeric variable whose name contains "!" prints
																// with its fraction. Any other numeric variable is
																// truncated.
																if (actual.op1name.indexOf("!") >= 0) {
																	h0 = "" + table.getValue(actual.op1name);
																} else h0 = "" + (int)table.getValue(actual.op1name);
															} else {
																if (actual.op1tmp == 1) {
																	h0 = "" + tmptab.get(actual.op1tmp);
																} else h0 = "" + (int)tmptab.get(actual.op1tmp);

													 		}
														}  
														canvas.print(h0);
														index++;
														break;

/* inputnoprompt 24*/ 	case 24				:   name = actual.op1name;
														if (name.indexOf("$") >= 0) {
															if (table.contained(name)) table.set(name, canvas.input());
															else table.add(name, canvas.input());
														} else {
															double number = 0;
															try{ 
											 					number = Double.parseDouble(canvas.input());															
											 				} catch (Exception ex) { }
															if (table.contained(name)) table.set(name, number);
															else table.add(name, number);
														}
														index++;
														break;


/* setscreen 25*/ 		case 25				:   	double z2 = tmptab.get(actual.op1tmp);
				 										if (actual.op1art == 2) z2 = table.getValue(actual.op1name);


				 										canvas.setscreen((int)z2);
														index++;
														break;

/* saveblock 26*/ 		case 26				:   	x = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) x = (int)table.getValue(actual.op1name);
														y = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) y = (int)table.getValue(actual.op2name);
														z = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) z = (int)table.getValue(actual.op3name);
														int w = (int)tmptab.get(actual.op4tmp);
														if (actual.op4art == 2) w = (int)table.getValue(actual.op4name);
														// The corners are turned into a width and height: x
														// 10 to z 50 gives a width of 40.
														canvas.saveBitBlock(actual.op5name, x, y, z - x, w - y);
														index++;
														break;
/* line 27 */		case 27					:   	x = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) x = (int)table.getValue(actual.op1name);
														y = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) y = (int)table.getValue(actual.op2name);
														z = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) z = (int)table.getValue(actual.op3name);
														int w1 = (int)tmptab.get(actual.op4tmp);
														if (actual.op4art == 2) w1 = (int)table.getValue(actual.op4name);
														int w2 = (int)tmptab.get(actual.op5tmp);
														if (actual.op5art == 2) w2 = (int)table.getValue(actual.op5name);
														canvas.drawLine(x, y, z, w1, w2);
														index++;
														break;

/* box 28 */		case 28					:  x = (int)tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) x = (int)table.getValue(actual.op1name);
														y = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) y = (int)table.getValue(actual.op2name);
														z = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) z = (int)table.getValue(actual.op3name);
														w = (int)tmptab.get(actual.op4tmp);
														if (actual.op4art == 2) w = (int)table.getValue(actual.op4name);
														w2 = (int)tmptab.get(actual.op5tmp);
														if (actual.op5art == 2) w2 = (int)table.getValue(actual.op5name);

														// When b is set only the outline is drawn; otherwise
														// the rectangle is filled.
														if (actual.b) canvas.drawRect(x, y, z - x, w - y, w2);
														else canvas.fillRect(x, y, z - x, w - y, w2);
														index++;
														break;
/* dim 29 */  		case 29					: 	if (canvas.dl.contained(actual.op1name) == false) canvas.dl.add(actual.op1name);
														index++;
														break;

/* dim 1 30 */		case 30					:   {
														String avname = actual.op1name;
														double lz = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lz = table.getValue(actual.op2name);
														for (int i = 0; i <= lz; i++) {
															// Arrays are stored as separate table entries keyed
															// "NAME(i)". The upper bound is inclusive, so a size
															// of 10 creates 11 entries, 0 through 10. String
															// arrays start as "" and numeric ones as 0.
															table.add(avname + "(" + i + ")", "");
														}
														canvas.dl2.add(avname);
														index++;
														break;
													}
/* dim int 1 31 */   case 31					:	{
														String avname = actual.op1name;
														double lz = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lz = table.getValue(actual.op2name);
														for (int i = 0; i <= lz; i++) {
															table.add(avname + "(" + i + ")", 0d);
														}
														canvas.dl2.add(avname);
														index++;
														break;													
													}

/* dima1 32*/		case 32					:	{
														 String avname = actual.op1name;
														 double lz1 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lz1 = table.getValue(actual.op2name);
														double lz2 = tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) lz2 = table.getValue(actual.op3name);
														 for (int i = (int)lz1; i <= lz2; i++) {
															table.add(avname + "(" + i + ")", "");
														 }														
														canvas.dl2.add(avname);
														index++;
														break;
													} 


/* dima1int 33*/		case 33				:	{
														 String avname = actual.op1name;
														 double lz1 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lz1 = table.getValue(actual.op2name);
														double lz2 = tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) lz2 = table.getValue(actual.op3name);
														 for (int i = (int)lz1; i <= lz2; i++) {
															table.add(avname + "(" + i + ")", 0d);
														 }														
														canvas.dl2.add(avname);
														index++;
														break;
													} 

/* dima2 34 */		case 34					:   {
														 String avname = actual.op1name;
														 double lz1 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lz1 = table.getValue(actual.op2name);
														double lz2 = tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) lz2 = table.getValue(actual.op3name);

														double lz3 = tmptab.get(actual.op4tmp);
														if (actual.op4art == 2) lz3 = table.getValue(actual.op4name);

														double lz4 = tmptab.get(actual.op5tmp);
														if (actual.op5art == 2) lz4 = table.getValue(actual.op5name);
														for (int i = (int)lz1; i <= lz2; i++) {
															for (int j = (int)lz3; j <= lz4; j++) {
															// Two-dimensional elements are keyed "NAME(i,j)"
															// with no spaces. Lookups and assignments must build
															// exactly this form.
															table.add(avname + "(" + i + "," + j + ")", "");
															}
														}														
														canvas.dl2.add(avname);
														index++;
														break;
													}	

/* dima2int 35 */  	case 35					:   {
														 String avname = actual.op1name;
														 double lz1 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lz1 = table.getValue(actual.op2name);
														double lz2 = tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) lz2 = table.getValue(actual.op3name);

														double lz3 = tmptab.get(actual.op4tmp);
														if (actual.op4art == 2) lz3 = table.getValue(actual.op4name);

														double lz4 = tmptab.get(actual.op5tmp);
														if (actual.op5art == 2) lz4 = table.getValue(actual.op5name);
														for (int i = (int)lz1; i <= lz2; i++) {
															for (int j = (int)lz3; j <= lz4; j++) {
															table.add(avname + "(" + i + "," + j + ")", 0d);
															}
														}														
														canvas.dl2.add(avname);
														index++;
														break;
													}

/* dima0 36 */		case 36					:   {
														 String avname = actual.op1name;
														 double lz1 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lz1 = table.getValue(actual.op2name);


														double lz2 = tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) lz2 = table.getValue(actual.op3name);
														for (int i = 0; i <= lz1; i++) {
															for (int j = 0; j <= lz2; j++) {
															table.add(avname + "(" + i + "," + j + ")", "");
															}
														}														
														canvas.dl2.add(avname);
														index++;
														break;
													}

/* dima0int 37 */ 	case 37					:   {
														 String avname = actual.op1name;
														 double lz1 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lz1 = table.getValue(actual.op2name);


														double lz2 = tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) lz2 = table.getValue(actual.op3name);
														for (int i = 0; i <= lz1; i++) {
															for (int j = 0; j <= lz2; j++) {
															table.add(avname + "(" + i + "," + j + ")", 0d);
															}
														}														
														canvas.dl2.add(avname);
														index++;
														break;
													}
/* returnvalue 38 */		case 38				: {
														double returnvalue = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) returnvalue = table.getValue(actual.op1name);
														table.rvalue = returnvalue;
														// This leaves runcp entirely. The value is passed
														// back through table.rvalue, not through the loop.
														return;
														}

					

/* for 39 */				case 39				:   {
														double tmpstart2 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) tmpstart2 = table.getValue(actual.op1name);
														String avname2 = actual.op2name;
														double bis = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) bis = table.getValue(actual.op3name);

														double toadd = table.getValue(actual.op2name);
														toadd += tmpstart2;
														if (schleifenstapel.end != null) {
															if (schleifenstapel.end.base == actual.zeile) {
																if (toadd > bis) {
																	schleifenstapel.remove();
																	index++;

																	index = zeilentable[actual.op4tmp].zeileb;
																} else index++;
															} else {
																double start = tmptab.get(actual.op1tmp);
																if (actual.op1art == 2) start = table.getValue(actual.op1name);
																if (table.contained(actual.op2name) == false) table.add(actual.op2name, start);
																else table.set(actual.op2name, start);
																schleifenstapel.add(new Schleife(actual.zeile, 1, (int)start));
																index++;
																}
														} else {
															double start = tmptab.get(actual.op1tmp);
															if (actual.op1art == 2) start = table.getValue(actual.op1name);
															if (table.contained(actual.op2name) == false) table.add(actual.op2name, start);
															else table.set(actual.op2name, start);
															schleifenstapel.add(new Schleife(actual.zeile, 1, (int)start));
															index++;
														}

														break;
													}

/* for2   40 */			case 40					:	{
														String avname = actual.op1name;	
														// A limit taken from a temporary is truncated to an
														// integer; a limit taken from a variable is not. A
														// limit expression giving 2.5 therefore acts as 2.
														double bis = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) bis = table.getValue(actual.op3name);
														double schritt = 1;
														// An op5tmp of 0 means no STEP was given, and the
														// step defaults to 1.
														if (actual.op5tmp != 0) {
															schritt = tmptab.get(actual.op5tmp);
															if (actual.op5art == 2) schritt = table.getValue(actual.op5name);
														}

														double toadd = table.getValue(actual.op1name);

														
														toadd += schritt;
														// The loop stack top tells a FOR line apart on each
														// pass. If its base is this line, this is a return
														// via NEXT. Otherwise it is a fresh entry that sets
														// the variable to the start value and pushes a type
														// 1 entry.
														if (schleifenstapel.end != null) {}
														if (schleifenstapel.end != null) {
															if (schleifenstapel.end.base == actual.zeile) {
																// The exit test depends on the sign of the step.
																// With FOR I=1 TO 3 the body sees 1, 2, 3, and 4 > 3
																// exits. With STEP -1 from 3 to 1 it sees 3, 2, 1,
																// and 0 < 1 exits.
																if ((toadd > bis && schritt > 0) || (toadd < bis && schritt < 0)) {
																	schleifenstapel.remove();
																	index++;

																	index = zeilentable[actual.op4tmp].zeileb;
																} else {
																	table.set(actual.op1name, toadd);
																	index++;
																}
															} else {
																double start = tmptab.get(actual.op2tmp);
																if (actual.op2art == 2) start = table.getValue(actual.op2name);
																if (table.contained(actual.op1name) == false) table.add(actual.op1name, start);
																else table.set(actual.op1name, start);
																schleifenstapel.add(new Schleife(actual.zeile, 1, (int)start));
																index++;
																}
														} else {
															double start = tmptab.get(actual.op2tmp);
															if (actual.op2art == 2) start = table.getValue(actual.op2name);
															if (table.contained(actual.op1name) == false) table.add(actual.op1name, start);
															else table.set(actual.op1name, start);
															schleifenstapel.add(new Schleife(actual.zeile, 1, (int)start));
															index++;
														}

														break;
													}
/* repeat/until 41*/			case 41			: 		if (schleifenstapel.end != null) {												
																	// A repeat entry is pushed on the first visit. On
																	// later visits a zero condition continues inside the
																	// loop, and a nonzero one pops the entry and leaves.
																	if (schleifenstapel.end.base == actual.zeile) {
																		double comettaz = tmptab.get(actual.op1tmp);
																		if (actual.op1art == 2) comettaz = table.getValue(actual.op1name);
																		if (comettaz == 0) {
																			index++;
																		} else {
																			schleifenstapel.remove();
																			index++;
																			index = zeilentable[actual.op2tmp].zeileb;
																		}
																	} else {	
																		schleifenstapel.add(new Schleife(actual.zeile));
																		index++;
																		}
																} else {
																	schleifenstapel.add(new Schleife(actual.zeile));
																	index++;
																}
																break;
																				
														

/* loop/until 42 */			case 42			: 		{
																	double comettaz = tmptab.get(actual.op1tmp);
																	if (actual.op1art == 2) comettaz = table.getValue(actual.op1name);
																	// A zero condition pushes an entry already marked
																	// selected. Otherwise execution jumps, and when b is
																	// set the entry just pushed is popped at once.
																	if (comettaz == 0) {
																		index++;
																		Schleife help = new Schleife();
																		help.selected = 1;
																		schleifenstapel.add(help);
																	} else {
																		index = zeilentable[actual.op2tmp].zeileb;
																		schleifenstapel.add(new Schleife());
																		if (actual.b) schleifenstapel.remove();
																	}
																	break;
																}

/* loopexit 43*/			case 43			: 		{
																	double comettaz = tmptab.get(actual.op1tmp);
																	if (actual.op1art == 2) comettaz = table.getValue(actual.op1name);
																	// This dereferences the loop stack top, so the stack
																	// must not be empty here. A zero condition marks the
																	// entry as selected once and continues. Any other
																	// case jumps out.
																	if (comettaz == 0 && schleifenstapel.end.selected == 0) {
																		schleifenstapel.end.selected = 1;
																		index++;
																	} else {
																		index = zeilentable[actual.op2tmp].zeileb;
																		if (actual.b) schleifenstapel.remove();
																	}
																	break;
																} 

/* next    44*/			case 44				: 			if (schleifenstapel.end != null) {												
																		if (schleifenstapel.end.type == 0 || schleifenstapel.end.type == 1) {
																			// Types 0 and 1 jump back to the loop head, and that
																			// head decides whether to stop. Any other type pops
																			// its entry and jumps past the loop. With an empty
																			// stack, execution simply falls through.
																			index = zeilentable[actual.op1tmp].zeileb;
																		} else {	
																			index = zeilentable[actual.op2tmp].zeileb;
																			schleifenstapel.remove();
																		}
																	} else {
																		index++;
																	}
																	break;


/* while   45*/			case 45:                     if (schleifenstapel.end != null) {												
																	// The jump happens only when the top entry has type
																	// 1.
																	if ( schleifenstapel.end.type == 1) {
																		index = zeilentable[actual.op1tmp].zeileb;
																	}
																}
																break;

/* until   46*/			case 46				:       if (schleifenstapel.end != null) {												
																	if ( schleifenstapel.end.type == 2) {
																		// Selected is set by the loopexit instruction. Once
																		// it is set, the until line pops the entry and jumps
																		// instead of continuing.
																		if (schleifenstapel.end.selected == 0) {
																			index++;	
																		} else {
																			index = zeilentable[actual.op1tmp].zeileb;
																			schleifenstapel.remove();
																		}
																	}
																}
																break;
/* primarzuweisung 47*/ 	case 47				:   {

														name = actual.op1name;
														String refname = actual.op2name;
														if (table.contained(refname) && actual.primi2 == false) {
															if (table.getType(refname) == 2) {
																if (table.contained(name) == false) table.add(name, "");

																if (actual.primi2) {
																	table.set(name, refname);
																} else table.set(name, table.getString(refname));
															} else {
																// The target is first created with a default of the
																// right type and then set, so one set call covers
																// both new and existing variables.
																if (!table.contained(name)) table.add(name, 0d);
																table.set(name, table.getValue(refname));
															}
														} else {
															// Strings from art 3 are handled first. The chain
															// below then picks numeric temporaries for art 4 and
															// 2 and string temporaries for art 1.
															if (actual.op2art == 3) {
																if (table.contained(name) == false) {
																	table.add(name, "");

																}
																table.set(name, tmptab.gets(actual.op2tmp));

															}


															if (actual.op2art == 4) {
																if (table.contained(name) == false) table.add(name, 0d);
																table.set(name, tmptab.get(actual.op2tmp));
															} else if (actual.op2art == 2) {
																if (table.contained(name) == false) table.add(name, 0d);
																table.set(name, tmptab.get(actual.op2tmp));
															} else if (actual.op2art == 1) {
																if (table.contained(name) == false) table.add(name, "");
																table.set(name, tmptab.gets(actual.op2tmp));
															}
														}
														index++;
														break;
													}
/* 48 arrayzuweisung */ case 48				:   {
				 										name = actual.op1name;
														double x2 = tmptab.get(actual.op2tmp);
														String constinarr = tmptab.gets(actual.op2tmp);
				 									
				 										if (table.contained(name)) {
				 											// The value is stored as a string when the source is
				 											// a constant string (art 3) or the temporary holds a
				 											// string; otherwise the number is stored.
				 											if (actual.op2art == 3 || actual.atmpstr == true) {
				 												table.set(name, constinarr);
				 											} else table.set(name, x2);
				 										} else {
				 											if (actual.op2art == 3 || actual.atmpstr == true) {
				 												table.add(name, constinarr);
				 											} else table.add(name, x2);
				 										}
														index++;
														break;
													}

/* arrayzuweisung2  49 */	case 49				:   {
				 										double x3 = tmptab.get(actual.op1tmp);
				 										if (actual.op1art == 2) x3 = table.getValue(actual.op1name);
				 										double y3 = tmptab.get(actual.op2tmp);
				 										if (actual.op2art == 2) y3 = table.getValue(actual.op2name);														
				 										double z3 = tmptab.get(actual.op3tmp);
				 										if (actual.op3art == 2) z3 = table.getValue(actual.op3name);
														// Indexes are truncated to int before forming the
														// key, so an index of 2.9 addresses "NAME(2)".
														name = actual.op4name + "(" + (int)y3 + "," + (int)z3 + ")";

														String constinarr2 = tmptab.gets(actual.op1tmp);

				 										if (table.contained(name)) {
				 											// An existing element keeps its type. A string
				 											// element takes the string variable when the source
				 											// is a plain string variable; any other string
				 											// source uses the temporary.
				 											if (table.getType(name) == 2) {
				 												if (actual.op1art == 1 && actual.atmpstr == false) {
				 													table.set(name, table.getString(actual.op1name));
				 												} else table.set(name, constinarr2);
				 											} else table.set(name, x3);
				 										} else {
				 											if (actual.op1art == 3 || actual.atmpstr == true) {
				 												table.add(name, constinarr2);
				 											} else table.add(name, x3);
				 										}

														index++;
														break;
													}
/* arrayzuweisung3  50 */	case 50				:    {
				 										double x4 = tmptab.get(actual.op1tmp);
				 										if (actual.op1art == 2) x4 = table.getValue(actual.op1name);
				 										y = (int)tmptab.get(actual.op2tmp);
				 										if (actual.op2art == 2) y = (int)table.getValue(actual.op2name);
														name = actual.op3name + "(" + (int)y + ")";

														String constinarr3 = tmptab.gets(actual.op4tmp);
				 									
				 										if (actual.op1art == 1) constinarr3 = null;


				 										if (table.contained(name)) {
				 											if (table.getType(name) == 2) {
				 												if (actual.op1art == 1 && actual.atmpstr == false) {
				 													table.set(name, table.getString(actual.op4name));
				 												} else table.set(name, constinarr3);
				 											} else table.set(name, x4);
				 										} else {
				 											if (actual.op1art == 3 || actual.atmpstr == true) {
				 												table.add(name, constinarr3);
				 											} else table.add(name, x4);
				 										}
														index++;
														break;
													}

/* minus 51*/		case 51					:   double x5 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) x5 = table.getValue(actual.op1name);
														tmptab.add(-x5, actual.op2tmp);
														index++;
														break;

/* boolnot 52 */	case 52					:   double val = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) val = table.getValue(actual.op1name);
														// Any nonzero value counts as true, and the result
														// is always 0 or 1.
														if (val == 0) val = 1; else val = 0;
														tmptab.add(val, 0);
														index++;
														break;							

/* not 53 */			case 53				:	double s1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) s1 = table.getValue(actual.op1name);
														double s3;
														// An op2tmp of 15 selects logical not; any other
														// value negates the number.
														if (actual.op2tmp == 15) {
															if (s1 == 0) s3 = 1;
															else s3 = 0;
														} else {
															s3 = -s1;
														}

														tmptab.add(s3, actual.op3tmp);

														index++;
														break;													

/* plus 54 */		case 54					:   {
														String b1 = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1 && actual.primi1 == false) b1 = table.getString(actual.op1name);
														String b2 = tmptab.gets(actual.op2tmp);
														if (actual.op2art == 1 && actual.primi2 == false) b2 = table.getString(actual.op2name);

														
														double e1 = tmptab.get(actual.op1tmp);;
														if (actual.op1art == 2) e1 = table.getValue(actual.op1name);
														double e2 = tmptab.get(actual.op2tmp);
														int lpkt = 0;
														if (actual.op2art == 2) {
															e2 = table.getValue(actual.op2name);
															// lpkt marks an integer-typed right operand, so it
															// is appended without a fraction. "A" + 5 gives
															// "A5", not "A5.0".
															if (table.getType(actual.op2name) == 0) lpkt = 1;
														} else if (actual.op2art == 4) {
															if (tmptab.getType(actual.op2tmp) == 0) lpkt = 1;
														}

														String endstr = null;

														double mend = 0.0;
														// An op3tmp of 2 means the left side is a string
														// variable, and 3 means a temporary string. Any
														// other value makes this an addition of numbers.
														if (actual.op3tmp == 2) {
															endstr = new String(table.getString(b1));
															
															if (actual.op4tmp == 2) {
																endstr += table.getString(b2);
															} else if (actual.op4tmp == 3) {
																endstr += tmptab.gets(actual.op2tmp);
															} else if (lpkt == 1) {
																endstr += (int)table.getValue(actual.op2name);
															} else endstr += table.getValue(actual.op2name);
														} else if (actual.op3tmp == 3) {
															endstr = new String(tmptab.gets(actual.op1tmp));


															if (actual.op4tmp == 2) {
																endstr += table.getString(b2);
															} else if (actual.op4tmp == 3) {
																endstr += tmptab.gets(actual.op2tmp);
															} else if (lpkt == 1) {
																endstr += (int)table.getValue(b2);
															} else endstr += table.getValue(b2);
														} else mend = e1 + e2;

														if (endstr == null) {

														

														if (actual.op3tmp == 0) {
															if (actual.op4tmp == 0) {
																tmptab.add(mend, 0);
															} else tmptab.add(mend, 1);
														} else tmptab.add(mend, 1);
													} else {
														tmptab.adds(endstr);
													} 
													index++;
													break;
												}

/* minus 55 */		case 55					:   
														double c1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) c1 = table.getValue(actual.op1name);
														double c2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) c2 = table.getValue(actual.op2name);
					
														double mend = c1 - c2;

														// The result is tagged as integer (0) only when both
														// op3tmp and op4tmp are 0; otherwise it is tagged as
														// float (1). The value itself is not truncated, only
														// its tag changes.
														if (actual.op3tmp == 0) {
															if (actual.op4tmp == 0) {
																tmptab.add(mend, 0);
															} else tmptab.add(mend, 1);
														} else tmptab.add(mend, 1);
														index++;
														break;															

/* mult 56 */		case 56					:   double m1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) m1 = table.getValue(actual.op1name);
														double m2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) m2 = table.getValue(actual.op2name);
					
														double mend2 = m1 * m2;


														if (actual.op3tmp == 0) {
															if (actual.op4tmp == 0) {
																tmptab.add(mend2, 0);
															} else tmptab.add(mend2, 1);
														} else tmptab.add(mend2, 1);
														index++;
														break;

/* div 57 */		case 57					:	double d1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) d1 = table.getValue(actual.op1name);
														double d2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) d2 = table.getValue(actual.op2name);
					
														// Both operands are doubles, so 7 / 2 gives 3.5 even
														// when the result is tagged as integer. Only its
														// printing depends on the tag.
														double mend3 = d1 / d2;

														if (actual.op3tmp == 0) {
															if (actual.op4tmp == 0) {
																tmptab.add(mend3, 0);
															} else tmptab.add(mend3, 1);
														} else tmptab.add(mend3, 1);
														index++;
														break;

/* vergleich 58 */  case 58					:   double lb1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) lb1 = table.getValue(actual.op1name);
														double lb2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lb2 = table.getValue(actual.op2name);
					
														double mend4 = 1;
														// The result is 1 when lb1 >= lb2. For example, 2
														// against 3 gives 0.
														if (lb1 < lb2) mend4 = 0;

														tmptab.add(mend4);
														index++;
														break;

/* vergleich 59 */	case 59					:   double lgb1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) lgb1 = table.getValue(actual.op1name);
														double lgb2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lgb2 = table.getValue(actual.op2name);
					
														double mend5 = 1;
														// The result is 1 when lgb1 <= lgb2. For example, 5
														// against 3 gives 0.
														if (lgb1 > lgb2) mend5 = 0;

														tmptab.add(mend5);
														index++;
														break;

/* vergleich 60 */		case 60				:	double au1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) au1 = table.getValue(actual.op1name);
														double au2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) au2 = table.getValue(actual.op2name);

														double au3 = 1;
														// The result is 1 only when au1 > au2. For example,
														// 3 against 3 gives 0.
														if (au1 <= au2) au3 = 0;


														tmptab.add(au3);
														index++;
														break;					

/* vergleich 61 */	case 61					:	double us1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) us1 = table.getValue(actual.op1name);
														double us2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) us2 = table.getValue(actual.op2name);

														double us3 = 1;
														// The result is 1 only when us1 < us2. For example,
														// 3 against 3 gives 0.
														if (us1 >= us2) us3 = 0;


														tmptab.add(us3);
														index++;
														break;
/* ungleich string 62 */	case 62				:	{
														double ic2 = 0;
														// Only op3tmp values 1 and 2 compare anything. Any
														// other value yields 0.
														if (actual.op3tmp == 1) {
															if (tmptab.gets(actual.op1tmp).equals(tmptab.gets(actual.op2tmp)) == false) ic2 = 1;															
														} else if (actual.op3tmp == 2) {
															if (tmptab.gets(actual.op1tmp).equals(table.getString(actual.op2name)) == false) ic2 = 1;
														}
														tmptab.add(ic2);
														index++;
														break;
													}
/* ungleich 63 */			case 63				:	{
														double ic2 = 0;
														if (actual.op3tmp == 1) {
															if (table.getString(actual.op1name).equals(tmptab.gets(actual.op2tmp)) == false) ic2 = 1;
														} else if (actual.op3tmp == 2) {
																if (table.getString(actual.op1name).equals(table.getString(actual.op2name)) == false) ic2 = 1;
														} else {
															double ic1 = tmptab.get(actual.op1tmp);
															if (actual.op1art == 2) ic1 = table.getValue(actual.op1name);

															double ic3 = tmptab.get(actual.op2tmp);
															if (actual.op2art == 2) ic3 = table.getValue(actual.op2name);

															if (ic1 == ic3) ic2 = 0; else ic2 = 1;
														}
														tmptab.add(ic2);
														index++;
														break;
													}
/* gleich 64 */			case 64				:	{
														double g1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) g1 = table.getValue(actual.op1name);
														double g2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) g2 = table.getValue(actual.op2name);

														double g3 = 1;
														if (g1 != g2) g3 = 0;

														// The numeric comparison is computed in every case
														// but is used only when the first operand is not a
														// string (art 1 or 3).
														if (actual.op1art != 1 && actual.op1art != 3) {
															tmptab.add(g3);
														} else {
																	String s1b = "";
																	if (actual.op1art == 1) s1b = table.getString(actual.op1name);
																	else s1b = tmptab.gets(actual.op1tmp);
																	String s2b = "";
																	if (actual.op2art == 1) s2b = table.getString(actual.op2name);
																	else s2b = tmptab.gets(actual.op2tmp);

																	boolean check = s1b.equals(s2b);
																	double ret = 1;
																	if (check) ret = 1; else ret = 0;	
																	tmptab.add(ret);
														}
														index++;
														break;
													}

/* or 65 */			case 65					:	
														double c5 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) c5 = table.getValue(actual.op1name);
														double c6 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) c6 = table.getValue(actual.op2name);

														double ed2 = 1;
														// Nonzero counts as true. The result is 0 only when
														// both operands are 0.
														if (c5 == 0 && c6 == 0) ed2 = 0;


														tmptab.add(ed2);
														index++;
														break;

/* and 66 */			case 66					:	
														double c7 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) c7 = table.getValue(actual.op1name);
														double c8 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) c8 = table.getValue(actual.op2name);

														double ed3 = 1;
														// The result is 1 only when both operands are
														// nonzero.
														if (c7 == 0 || c8 == 0) ed3 = 0;


														tmptab.add(ed3);
														index++;
														break;


/* sqrt 67 */		case 67					:   double sr = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) sr = table.getValue(actual.op1name);
														tmptab.add(Math.sqrt(sr), 1);
														index++;
														break;
/* sin 68 */			case 68				:   double si = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) si = table.getValue(actual.op1name);
														tmptab.add(Math.sin(si), 1);
														index++;
														break;
/* cos 69 */			case 69				:   double co = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) co = table.getValue(actual.op1name);
														tmptab.add(Math.cos(co), 1);
														index++;
														break;
/* tan 70 */			case 70				:   double ta = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) ta = table.getValue(actual.op1name);
														tmptab.add(Math.tan(ta), 1);
														index++;
														break;
/* atn 71 */			case 71				:   double at = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) at = table.getValue(actual.op1name);
														tmptab.add(Math.atan(at), 1);
														index++;
														break;
/* asc 72 */			case 72				:   {
														String par = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1) par = table.getString(actual.op1name);
														// The string must not be empty. The first byte is
														// taken in the platform default encoding and is
														// signed, so bytes above 127 come out negative.
														int asc2 = par.getBytes()[0];
														tmptab.add(asc2, 0);
														index++;
														break;
														}
/* eof 73 */		case 73					:   	double eofint = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) eofint = table.getValue(actual.op1name);
														tmptab.add(canvas.EOF((int)eofint), 0);
														index++;
														break;
/* inputstr 74*/ 		case 74				:   double anzahl = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) anzahl = table.getValue(actual.op1name);
														String eingabe = canvas.inputstr((int)anzahl);

														//---INSTAT---
														table.set("INSTAT", 1.0);
														//---INSTAT---

														table.set("INKEY$", "");
														canvas.key = 0;
														tmptab.adds(eingabe);

														index++;
														break;

/* chr 75*/ 		case 75					:   	double zeichencode =tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) zeichencode = table.getValue(actual.op1name);
														byte[] zeichen = new byte[1];

														// The code is cut to its low byte, so 321 gives the
														// same character as 65.
														zeichen[0] = (byte)(int)zeichencode;
														tmptab.adds(new String(zeichen));

														

														index++;
														break;

/* len 76 */		case 76					:   	String gself = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1) gself = table.getString(actual.op1name);
														tmptab.add(gself.length());
														index++;
														break;
/* abs 77 */			case 77				:  double abst = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) abst = table.getValue(actual.op1name);
														if (abst < 0) abst = -abst;
														tmptab.add(abst);
														index++;
														break;
/* getarraychar 78 */		case 78			:    {
														String name3 = actual.op1name;
														int posname = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2)  posname = (int)table.getValue(actual.op2name);
														name3 = name3 + "(" + posname + ")";
														
														// A missing element pushes nothing, so the consumer
														// reads whatever the slot already held.
														if (table.contained(name3)) {
															if (table.getType(name3) == 2) tmptab.adds(table.getString(name3));
															else tmptab.add(table.getValue(name3), table.getType(name3));
														}
														index++;
														break;
													}
/* getarraychar2 79 */		case 79			: {
														String name4 = actual.op1name;
														int posname12 = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2)  posname12 = (int)table.getValue(actual.op2name);
														int posname22 = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2)  posname22 = (int)table.getValue(actual.op3name);
														name4 = name4 + "(" + posname12 + "," + posname22 + ")";
														
														if (table.contained(name4)) {
															if (table.getType(name4) == 2) tmptab.adds(table.getString(name4));
															else tmptab.add(table.getValue(name4), table.getType(name4));
														}
														
														index++;
														break;
													}
/* mid 80 */ 		case 80					:     	 {
														String g2self = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1) g2self = table.getString(actual.op1name);
														int sizen = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) sizen = (int)table.getValue(actual.op2name);
														int sizeq = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) sizeq = (int)table.getValue(actual.op3name);
														// The start is 1-based and the third operand is a
														// length. MID of "HELLO", 2, 3 gives "ELL". A range
														// past the end throws
														// StringIndexOutOfBoundsException.
														tmptab.adds(g2self.substring(sizen - 1, sizen + sizeq - 1));
														index++;
														break;
													}

/* int 81 */			case 81				:  double abst3 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) abst3 = table.getValue(actual.op1name);
														// The cast truncates toward zero, so -2.7 gives -2,
														// not -3.
														tmptab.add((int)abst3);
														index++;
														break;

/* 82 konst zahl */			case 82			: tmptab.add(actual.op1c, actual.op1tmp);
														index++;
														break;

/* 83 konst string */			case 83			: tmptab.adds(actual.op1s);
														index++;
														break;

/* concat 84 */	 		case 84				:	
														String x1 = "";
														if (actual.op1art == 1) x1 = table.getString(actual.op1name);
														// The op2art codes for the right part are: 1 string
														// variable, 4 and 7 numeric variable printed as
														// integer or with fraction, 5 constant, 2 and 3
														// temporary string, 6 and 8 temporary number. Any
														// other code appends "".
														if (actual.op1art == 2) x1 = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 3) x1 = tmptab.gets(actual.op1tmp);

														String x2b = "";
														if (actual.op2art == 1) x2b = table.getString(actual.op2name);
														if (actual.op2art == 4) x2b = "" + (int)table.getValue(actual.op2name);
														if (actual.op2art == 7) x2b = "" + table.getValue(actual.op2name);
														if (actual.op2art == 5) {
															// An op2tmp of 1 keeps the constant's fraction;
															// anything else truncates it, so 2.9 prints as "2".
															if (actual.op2tmp == 1) x2b = "" + actual.op1c;
															else x2b = "" + (int)actual.op1c;
														}
														if (actual.op2art == 2) x2b = tmptab.gets(actual.op2tmp);
														if (actual.op2art == 3) x2b = tmptab.gets(actual.op2tmp);
														if (actual.op2art == 6) x2b = "" + (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 8) x2b = "" + tmptab.get(actual.op2tmp);
														tmptab.adds(x1 + x2b);

														index++;
														break;
/* buffer 85 */	case 85 : 
														

														// An op1art of 1 turns buffering on, 2 turns it off,
														// and 3 swaps the buffers.
														if (actual.op1art == 1) canvas.buffermode = true;
														if (actual.op1art == 2) canvas.buffermode = false;
														if (actual.op1art == 3) canvas.bufferswap();


														index++;
														break;

/* reset 86 */			case 86				:	 index = 0;
														canvas.CLS();
														table.clear();
														tmptab = new TmpTable();
														schleifenstapel = new SchleifenStapel();
														index++;
														break;
/* getpixel 87 */			case 87				:	{
														String name32 = actual.op1name;
														int gx = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) gx = (int)table.getValue(actual.op2name);
														int gy = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) gy= (int)table.getValue(actual.op3name);
														int col = canvas.getPoint(gx, gy);
														tmptab.add(col, 0);
														index++;
														break;
													}

/* onerrorgoto 88 */		case 88			:	program.onerrorgoto = actual;
														index++;
														break;

/* slength 89 */ case 89	:	{
														double lenx = tmptab.get(actual.op1tmp);
														int lenwert = actual.op2tmp;
														if (actual.op1art == 2) {
															lenwert = table.getType(actual.op1name);
															lenx = table.getValue(actual.op1name);
														}
														String ausgabe = "" + (int)lenx;
														// A type of 1 keeps the fraction; other types print
														// the number truncated.
														if (lenwert == 1) {
															ausgabe = "" + lenx;
														}
														tmptab.adds(ausgabe);
														index++;
														break;
													}


				}		
		}
	}
}
