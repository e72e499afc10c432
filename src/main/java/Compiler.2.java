import java.awt.Color;

import javax.swing.JTextArea;

/**
 * Turns tokenized program lines into a flat list of numbered Instructions. Expressions are reduced
 * one parenthesized step at a time, and their values are folded along the way.
 */
class Compiler
{
	/**
	 * Walks the token lines from index is onward. It appends an Instruction for each statement to
	 * program and keeps ltable and the display state in step with the values seen during
	 * translation. Returns -1 when the list is exhausted, when a user-function line is reached or
	 * when RETURN with a value is met. Returns the source line number when ln.stopit is set or a
	 * line cannot be matched. Operand kinds used throughout: art 4 is a value slot in ..tmp, art 2
	 * a numeric variable in ..name, art 3 a string slot, art 1 a string variable, art 5 a bare
	 * name.
	 */
	public static int interprete(CompiledProgram program, Cursor cursor, TokenList[] list, Functions functions, Table ltable, int is, JTextArea editl, DisplayCanvasAppl displaycanvasd, String dir, L3DCompilerAppl ln, String[] editls)
	{
		// go never changes, so the loop ends only by running past the last line or through a
		// return.
		int go = 1;
		int lastlen = list.length;
		// The functions share the canvas's list of dimensioned arrays.
		functions.dl2 = displaycanvasd.dl2;
		int spit = 0;

		// Loop and branch stack: FOR, WHILE and IF push entries, and block ends pop them.
		SchleifenStapel sstapel = new SchleifenStapel();

		while (go != 0 && is < list.length)
		{
			// Reductions relink the tokens of ff in place. Working on a copy leaves list[is]
			// unchanged for the label searches, which read list[it].start.next of every line.
			TokenList ff = list[is].copy();
			boolean isnext = true;

			// A pending key from the canvas becomes INKEY$, and INSTAT is cleared to 0.0. INPUT$
			// sets INSTAT back to 1.0.
			if (displaycanvasd.key != 0)
			{
				ltable.set("INSTAT", 0.0);
				byte[] bt2b = new byte[1];

				// arrow keys become two-character key codes
				if (displaycanvasd.key == 37) { bt2b = " K".getBytes(); }
				else if (displaycanvasd.key == 39) { bt2b = " M".getBytes(); }
				else if (displaycanvasd.key == 38) { bt2b = " H".getBytes(); }
				else if (displaycanvasd.key == 40) { bt2b = " P".getBytes(); }
				else { bt2b[0] = (byte) displaycanvasd.key; }
				// Cleared after use, so only one line sees each key press.
				displaycanvasd.key = 0;
				ltable.set("INKEY$", new String(bt2b));
			}

			// Opcode 1 opens the instructions of line is. Every instruction below is tagged with
			// is.
			program.add(new Instruction(1, is));

			// register the constants and literals of the line as temporaries
			TmpTable tmptab = new TmpTable();
			for (Token fly = ff.start; fly != null; fly = fly.next)
			{
				// A numeric literal gets a value slot. op1tmp is 1 when its source text has a
				// decimal point, so "2.5" gives 1 and "3" gives 0.
				if (fly.nr == 1 && !fly.var && !fly.primi)
				{
					// tmpnr ties the token to its slot, so later instructions refer to the slot
					// rather than the value.
					fly.tmpnr = tmptab.add(fly.inter);
					Instruction ins = new Instruction(82, is);
					program.add(ins);
					ins.op1tmp = 0;
					if (fly.value != null && fly.value.indexOf(".") >= 0)
					{
						ins.op1tmp = 1;
					}
					ins.op1c = fly.inter;
				}
				else if (fly.nr == 1 && (fly.var || fly.primi))
				{
					// Variables and primi tokens are registered by their text with adds.
					fly.tmpnr = tmptab.adds(fly.value);
					Instruction ins = new Instruction(83, is);
					program.add(ins);
					ins.op1s = new String(fly.value);
				}
			}

			// lastlen2 starts at -1, so the first pass always counts as a change.
			int lastlen2ct = 0;
			int lastlen2 = -1;
			for (int j = 0; j < list.length; j++) {}

			while (isnext)
			{
				// The status label is refreshed every 100 passes, not on every pass.
				spit = (spit + 1) % 100; if (spit == 0) ln.l.setText("line " + is + " running");

				// Checked on every pass, so a line stuck in reduction can still be stopped.
				if (ln.stopit)
				{
					return ff.linenr;
				}

				program.linenr = ff.linenr;

				// start is a header token, and the statement begins at start.next. len counts from
				// there and includes the terminator (nr 12), so CLS ; gives len 2.
				Token next = ff.start.next;
				int len = 0;
				for (Token token = next; token != null; token = token.next) len++;

				// lastlen2ct counts consecutive passes in which the token count stayed the same.
				// Every successful reduction removes at least one token, so an unchanged count
				// means no rule applied on that pass.
				if (lastlen2 != len)
				{
					lastlen2ct = 0;
				}
				else
				{
					lastlen2ct++;
				}

				// a line whose token count stops shrinking cannot be reduced any further
				if (lastlen2ct < 10)
				{
					lastlen2 = len;

					// Reaching a line that is the zeile of any entry in functions.fp ends
					// translation with -1, so translation never runs on into such a line.
					int fpcount = functions.fp.length;
					for (int j = 0; j < fpcount; j++)
					{
						if (functions.fp[j].zeile == is)
						{
							return -1;
						}
					}

					// Only the terminator is left, so the line is empty and is skipped. A lone
					// block end (nr 11) goes on to the block-end rule further down.
					if (len == 1 && next.nr != 11) { isnext = false; is++; }
					else if (len != 4 || next.nr != 13 || next.next.nr != 9 || next.next.next.nr != 13 || next.next.next.next.nr != 12) {}

					// SHELL lines are consumed without emitting an instruction.
					if (isnext && len >= 2 && next.nr == 1 && next.var && "SHELL".equals(next.value))
					{
						is++;
						isnext = false;
					}

					// Lines starting with PRINT# are consumed without emitting an instruction.
					if (isnext && len >= 4 && next.nr == 1 && next.var && next.value.length() >= 6 && "PRINT#".equals(next.value.substring(0, 6)))
					{
						is++;
						isnext = false;
					}

					// A single keyword followed by the terminator: CLS gives opcode 2, END 3 and
					// RUN 86. Case is ignored.
					if (isnext && len >= 2 && next.nr == 1 && next.var && next.next != null && next.next.nr == 12)
					{
						if ("CLS".equals(next.value.toUpperCase()))
						{
							program.add(new Instruction(2, is));
							is++;
							isnext = false;
						}
						else if ("END".equals(next.value.toUpperCase()))
						{
							program.add(new Instruction(3, is));
							is++;
							isnext = false;
						}
						else if ("RUN".equals(next.value.toUpperCase()))
						{
							program.add(new Instruction(86, is));
							is++;
							isnext = false;
						}
					}
					// RETURN gives opcode 4 and CLOSE gives 5. Any other single word is consumed
					// without an instruction.
					if (isnext && len >= 2 && next.nr == 1 && next.var && next.next != null && next.next.nr == 12)
					{
						if ("RETURN".equals(next.value.toUpperCase()))
						{
							program.add(new Instruction(4, is));
							is++; isnext = false;
						}
						else if ("CLOSE".equals(next.value.toUpperCase()))
						{
							program.add(new Instruction(5, is));
							is++; isnext = false;
						}
						else
						{
							is++; isnext = false;
						}
					}
					// The whole REM line is a comment, but its first word can switch buffering:
					// op1art 1 for BUFFER MODE ON, 2 for OFF, 3 for BUFFERSWAP. Only the
					// upper-cased prefix of that one token is compared.
					if (isnext && len >= 2 && next.nr == 1 && next.var && !next.primi && "REM".equals(next.value))
					{
						if (len >= 3)
						{
							if (next.next.nr == 1 && next.next.var && next.next.value.length() >= 14 && "BUFFER MODE ON".equals(next.next.value.toUpperCase().substring(0, 14)))
							{
								Instruction ixc = new Instruction(85, is);
								ixc.op1art = 1;
								program.add(ixc);
							}
							if (next.next.nr == 1 && next.next.var && next.next.value.length() >= 15 && "BUFFER MODE OFF".equals(next.next.value.toUpperCase().substring(0, 15)))
							{
								Instruction ixc = new Instruction(85, is);
								ixc.op1art = 2;
								program.add(ixc);
							}
							if (next.next.nr == 1 && next.next.var && next.next.value.length() >= 10 && "BUFFERSWAP".equals(next.next.value.toUpperCase().substring(0, 10)))
							{
								Instruction ixc = new Instruction(85, is);
								ixc.op1art = 3;
								program.add(ixc);
							}
						}
						is++; isnext = false;
					}

// INPUT#n, var
					if (isnext && len >= 4 && next.nr == 1 && next.var && next.next != null && next.next.nr == 17
						&& next.next.next != null && next.next.next.nr == 1 && next.next.next.var
						&& next.next.next.next != null && next.next.next.next.nr == 12)
					{
						// The '#' must come at index 5 or later after INPUT: for "INPUT#2", f is
						// 5.
						int f = next.value.indexOf("#");
						if (f >= 5 && "INPUT".equals(next.value.substring(0, 5).toUpperCase()))
						{
							String varname = next.next.next.value;
							String varval = "";
							Instruction assa = new Instruction(6, is);
							assa.op1name = varname;
							assa.op1art = 1;
							// The text after '#' must be a decimal integer, otherwise
							// Integer.parseInt throws NumberFormatException out of this method.
							assa.op2tmp = Integer.parseInt(next.value.substring(f + 1));
							program.add(assa);
							// The target is preset to an empty string, so later type lookups treat
							// it as a string.
							if (!ltable.contained(varname)) ltable.add(varname, varval); else ltable.set(varname, varval);
							is++; isnext = false;
						}
					}

// PRINT / INPUT / LOCATE with two arguments
					if (isnext && len >= 5 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 17 && next.next.next.next != null
						&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
						&& next.next.next.next.next != null && next.next.next.next.next.nr == 12)
					{
						// PRINT a, b: a is a string slot (art 3), or a string variable (art 1)
						// when it has no tempv. b is a value slot with its type in op3tmp, or a
						// variable (art 2).
						if ("PRINT".equals(next.value.toUpperCase()))
						{
							Instruction assa = new Instruction(7, is);
							program.add(assa);
							String tmpstr = next.next.tempv;
							assa.op1tmp = next.next.tmpnr;
							assa.op1art = 3;
							if (tmpstr == null)
							{
								assa.op1art = 1;
								assa.op1name = next.next.value;
								ltable.getString(next.next.value);
							}
							double valepsilon = next.next.next.next.inter;
							int typeval = next.next.next.next.type;
							if (!next.next.next.next.var)
							{
								assa.op2art = 4;
								assa.op2tmp = next.next.next.next.tmpnr;
								assa.op3tmp = typeval;
							}
							else
							{
								typeval = ltable.getType(next.next.next.next.value);
								ltable.getValue(next.next.next.next.value);
								assa.op2name = next.next.next.next.value;
								assa.op2art = 2;
								assa.atmpstr = true;
							}
							is++; isnext = false;
						}
						else if ("INPUT".equals(next.value.toUpperCase()))
						{
							Instruction assa = new Instruction(8, is);
							program.add(assa);
							String prompt = next.next.tempv;
							assa.op1art = 3;
							assa.op1tmp = next.next.tmpnr;
							if (next.next.nr == 1 && !next.next.primi) { assa.op1art = 1; assa.op1name = next.next.value; ltable.getString(next.next.value); }
							String varname = next.next.next.next.value;
							// A '$' in the name makes the target a string (art 1, preset "").
							// Otherwise it is numeric (art 2).
							if (varname.indexOf("$") < 0)
							{
								assa.op2art = 2;
								assa.op2name = varname;
								double numval = 0.0;
								try
								{
									// A '!' in the name presets the numeric variable to 1.0
									// instead of 0.0.
									if (varname.indexOf("!") >= 0)
									{
										numval = Double.parseDouble("1");
									}
								}
								catch (Exception exc)
								{
								}
								if (!ltable.contained(varname)) ltable.add(varname, numval); else ltable.set(varname, numval);
							}
							else
							{
								assa.op2art = 1;
								assa.op2name = varname;
								if (!ltable.contained(varname)) ltable.add(varname, ""); else ltable.set(varname, "");
							}
							isnext = false; is++;
						}
						else if ("LOCATE".equals(next.value.toUpperCase()))
						{
							double row = next.next.inter;
							Instruction assa = new Instruction(9, is);
							program.add(assa);
							assa.op1art = 4;
							assa.op1tmp = next.next.tmpnr;
							if (next.next.var) { assa.op1art = 2; assa.op1name = next.next.value; ltable.getValue(next.next.value); }
							double column = next.next.next.next.inter;
							assa.op2art = 4;
							assa.op2tmp = next.next.next.next.tmpnr;
							assa.op3tmp = next.next.next.next.type;
							if (next.next.next.next.var)
							{
								assa.op2art = 2;
								assa.op2name = next.next.next.next.value;
								ltable.getType(next.next.next.next.value);
								ltable.getValue(next.next.next.next.value);
							}
							is++; isnext = false;
						}
					}
// OPEN
					if (isnext && len >= 6 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 1 && next.next.next.var && next.next.next.next != null
						&& next.next.next.next.nr == 1 && next.next.next.next.var
						&& next.next.next.next.next != null && next.next.next.next.next.nr == 1
						&& next.next.next.next.next.var && next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.nr == 12 || (next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.nr == 13) && next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.nr == 12) && "OPEN".equals(next.value.toUpperCase())
						&& "FOR".equals(next.next.next.value.toUpperCase()))
					{
						Object handle = null;
						Instruction instruc = new Instruction(10, is);
						program.add(instruc);
						String moder;
						// With len 6 the file number is the fifth token; otherwise it is the
						// sixth.
						if (len != 6) moder = next.next.next.next.next.next.value;
						else moder = next.next.next.next.next.value;
						// The text after '#' is parsed, or the whole text when there is no '#'
						// (indexOf gives -1): "#3" and "3" both give 3.
						instruc.fnr = Integer.parseInt(moder.substring(moder.indexOf("#") + 1));
						String tmpstr = next.next.tempv;
						instruc.op1art = 3;
						instruc.op1tmp = next.next.tmpnr;
						// A name without tempv is a primi text (art 5) or a string variable (art
						// 1). Otherwise the string slot (art 3) stands.
						if (tmpstr == null && !next.next.atmpstr && next.next.var)
						{
							if (next.next.primi)
							{
								instruc.op1art = 5;
								instruc.op1name = next.next.value;
								new String(next.next.value);
							}
							else
							{
								instruc.op1art = 1;
								instruc.op1name = next.next.value;
								ltable.getString(next.next.value);
							}
						}
						// BINARY in any case, or INPUT as written, sets binary. OUTPUT sets
						// output. Any other mode sets neither.
						if ("BINARY".equals(next.next.next.next.value.toUpperCase()) || "INPUT".equals(next.next.next.next.value))
						{
							instruc.binary = true;
						}
						else if ("OUTPUT".equals(next.next.next.next.value.toUpperCase()))
						{
							instruc.output = true;
						}
						is++; isnext = false;
					}
// PSET: the coordinate parentheses are not an expression
					if (isnext && len >= 9 && next.nr == 1 && next.var && "PSET".equals(next.value.toUpperCase())
						&& next.next != null && next.next.nr == 6 && next.next.next != null
						&& (next.next.next.nr == 1 || next.next.next.nr == 13) && next.next.next.next != null
						&& next.next.next.next.nr == 17 && next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7)
					{
						// Deactivating the '(' and ')' around the coordinates keeps the reduction
						// from treating x, y as an expression. The tokens stay in place, so the
						// full PSET pattern below still matches by position while expressions
						// inside the coordinates are reduced.
						next.next.deactivated = true;
						next.next.next.next.next.next.deactivated = true;
					}

// PSET (x, y), color
					if (isnext && len >= 9 && next.nr == 1 && next.var && next.next != null && next.next.nr == 6
						&& next.next.next != null && (next.next.next.nr == 1 || next.next.next.nr == 13)
						&& next.next.next.next != null && next.next.next.next.nr == 17
						&& next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.nr == 12
						&& "PSET".equals(next.value.toUpperCase()))
					{
						// Each coordinate, and the colour, is a value slot (art 4) or a variable
						// (art 2).
						int x = (int) next.next.next.inter;
						Instruction instruc = new Instruction(11, is);
						program.add(instruc);
						instruc.op1art = 4;
						instruc.op1tmp = next.next.next.tmpnr;
						if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; int xvalue = (int) ltable.getValue(next.next.next.value); }
						int y = (int) next.next.next.next.next.inter;
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; int yvalue = (int) ltable.getValue(next.next.next.next.next.value); }
						int col = (int) next.next.next.next.next.next.next.next.inter;
						instruc.op3art = 4;
						instruc.op3tmp = next.next.next.next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.value; int colvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.value); }
						is++; isnext = false;
					}

// PUT (file, length), var
					if (isnext && len >= 9 && next.nr == 1 && next.var && next.next != null && next.next.nr == 6
						&& next.next.next != null && (next.next.next.nr == 1 || next.next.next.nr == 13)
						&& next.next.next.next != null && next.next.next.next.nr == 17
						&& next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.nr == 12
						&& "PUT".equals(next.value.toUpperCase()))
					{
						// PUT (file, length), var: the variable after the closing parenthesis is
						// recorded by name only (op3art 5).
						Instruction instruc = new Instruction(12, is);
						program.add(instruc);
						int filenr = (int) next.next.next.inter;
						instruc.op1art = 4;
						instruc.op1tmp = next.next.next.tmpnr;
						if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; int filevalue = (int) ltable.getValue(next.next.next.value); }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.next.tmpnr;
						int wlen = (int) next.next.next.next.next.inter;
						if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; int lenvalue = (int) ltable.getValue(next.next.next.next.next.value); }
						String varname = next.next.next.next.next.next.next.next.value;
						instruc.op3art = 5;
						instruc.op3name = next.next.next.next.next.next.next.next.value;
						is++; isnext = false;
					}
// PUT (file, length), var, extra
					if (isnext && len >= 11 && next.nr == 1 && next.var && next.next != null && next.next.nr == 6
						&& next.next.next != null && (next.next.next.nr == 1 || next.next.next.nr == 13)
						&& next.next.next.next != null && next.next.next.next.nr == 17
						&& next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.nr == 1
						&& next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.nr == 12
						&& "PUT".equals(next.value.toUpperCase()))
					{
						// Same shape as the form above, plus a token after a second comma. That
						// token is matched by type only and stored in no operand.
						Instruction instruc = new Instruction(13, is);
						program.add(instruc);
						instruc.op1art = 4;
						instruc.op1tmp = next.next.next.tmpnr;
						int filenr = (int) next.next.next.inter;
						if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; int filevalue = (int) ltable.getValue(next.next.next.value); }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.next.tmpnr;
						int wlen = (int) next.next.next.next.next.inter;
						if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; int lenvalue = (int) ltable.getValue(next.next.next.next.next.value); }
						String varname = next.next.next.next.next.next.next.next.value;
						instruc.op3art = 5;
						instruc.op3name = varname;
						is++; isnext = false;
					}
// CIRCLE: the center parentheses are not an expression
					if (isnext && len >= 11 && next.nr == 1 && next.var && "CIRCLE".equals(next.value.toUpperCase())
						&& next.next != null && next.next.nr == 6 && next.next.next != null
						&& (next.next.next.nr == 1 || next.next.next.nr == 13) && next.next.next.next != null
						&& next.next.next.next.nr == 17 && next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7)
					{
						// Same deactivation as for PSET, for the four-argument CIRCLE.
						next.next.deactivated = true;
						next.next.next.next.next.next.deactivated = true;
					}

// CIRCLE (x, y), radius, ratio
					if (isnext && len >= 11 && next.nr == 1 && next.var && next.next != null && next.next.nr == 6
						&& next.next.next != null && (next.next.next.nr == 1 || next.next.next.nr == 13)
						&& next.next.next.next != null && next.next.next.next.nr == 17
						&& next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.nr == 1
						&& next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.nr == 12)
					{
						if ("CIRCLE".equals(next.value.toUpperCase()))
						{
							// Both CIRCLE forms use opcode 14. The four-argument form differs only
							// in having its op4 fields filled.
							Instruction instruc = new Instruction(14, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.next.tmpnr;
							int x = (int) next.next.next.inter;
							if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; int xvalue = (int) ltable.getValue(next.next.next.value); }
							instruc.op2art = 4;
							instruc.op2tmp = next.next.next.next.next.tmpnr;
							int y = (int) next.next.next.next.next.inter;
							if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; int yvalue = (int) ltable.getValue(next.next.next.next.next.value); }
							instruc.op3art = 4;
							instruc.op3tmp = next.next.next.next.next.next.next.next.tmpnr;
							int radius = (int) next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.value; int radiusvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.value); }
							instruc.op4art = 4;
							instruc.op4tmp = next.next.next.next.next.next.next.next.next.next.tmpnr;
							int ratio = (int) next.next.next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.next.next.var) { instruc.op4art = 2; instruc.op4name = next.next.next.next.next.next.next.next.next.next.value; int ratiovalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.next.value); }
							is++; isnext = false;
						}
						else if ("PAINT".equals(next.value.toUpperCase()))
						{
							// A PAINT line of this shape is consumed without an instruction.
							is++; isnext = false;
						}
					}
// CIRCLE: the center parentheses are not an expression
					if (isnext && len >= 9 && next.nr == 1 && next.var && "CIRCLE".equals(next.value.toUpperCase())
						&& next.next != null && next.next.nr == 6 && next.next.next != null
						&& (next.next.next.nr == 1 || next.next.next.nr == 13) && next.next.next.next != null
						&& next.next.next.next.nr == 17 && next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7)
					{
						next.next.deactivated = true;
						next.next.next.next.next.next.deactivated = true;
					}
// CIRCLE (x, y), radius
					if (isnext && len >= 9 && next.nr == 1 && next.var && next.next != null && next.next.nr == 6
						&& next.next.next != null && (next.next.next.nr == 1 || next.next.next.nr == 13)
						&& next.next.next.next != null && next.next.next.next.nr == 17
						&& next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.nr == 12)
					{
						if ("CIRCLE".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(14, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.next.tmpnr;
							int x = (int) next.next.next.inter;
							if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; int xvalue = (int) ltable.getValue(next.next.next.value); }
							instruc.op2art = 4;
							instruc.op2tmp = next.next.next.next.next.tmpnr;
							int y = (int) next.next.next.next.next.inter;
							if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; int yvalue = (int) ltable.getValue(next.next.next.next.next.value); }
							instruc.op3art = 4;
							instruc.op3tmp = next.next.next.next.next.next.next.next.tmpnr;
							int radius = (int) next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.value; int radiusvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.value); }
							is++; isnext = false;
						}
						else if ("PAINT".equals(next.value.toUpperCase()))
						{
							is++; isnext = false;
						}
					}

// GET$ file, length, var
					if (isnext && len >= 7 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 17 && next.next.next.next != null
						&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
						&& next.next.next.next.next != null && next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.nr == 1 || next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 12
						&& "GET$".equals(next.value.toUpperCase()))
					{
						// GET$ file, length, var: file and length are value slots or variables.
						Instruction instruc = new Instruction(15, is);
						program.add(instruc);
						int filenr = (int) next.next.inter;
						int wlen = (int) next.next.next.next.inter;
						instruc.op1art = 4;
						instruc.op1tmp = next.next.tmpnr;
						if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; int filevalue = (int) ltable.getValue(next.next.value); }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.tmpnr;
						// The length variable's current value replaces the literal.
						if (next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.value; wlen = (int) ltable.getValue(next.next.next.next.value); }

						// The bytes are read now, during translation, and stored in the variable.
						// With no open file nothing is read, op3 stays unset and the variable is
						// left as it was.
						FileElem fe = displaycanvasd.ft.getFile();
						if (fe != null)
						{
							String s = "";
							// Each read() value is cut to one byte and decoded on its own with the
							// platform charset.
							for (int j = 0; j < wlen; j++)
							{
								byte[] bt2 = new byte[1];
								bt2[0] = (byte) fe.read();
								String s2 = new String(bt2);
								s = s + s2;
							}
							instruc.op3art = 5;
							instruc.op3name = next.next.next.next.next.next.value;
							if (!ltable.contained(next.next.next.next.next.next.value)) ltable.add(next.next.next.next.next.next.value, s); else ltable.set(next.next.next.next.next.next.value, s);
						}
						is++; isnext = false;
					}

// ON ERROR GOTO label
					if (isnext && len >= 5 && next.nr == 1 && next.var && next.next != null && next.next.nr == 1
						&& next.next.var && next.next.next != null && next.next.next.nr == 1 && next.next.next.var
						&& next.next.next.next != null
						&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
						&& next.next.next.next.next != null && next.next.next.next.next.nr == 12)
					{
						// ON ERROR GOTO label: the label is the fourth token.
						String label = next.next.next.next.value;
						if (label != null && "GOTO".equals(next.next.next.value.toUpperCase()))
						{
							// A label line is one whose first token equals the label, ignoring
							// case, directly followed by the terminator. op1tmp keeps that line's
							// index. With no such line, isnext stays set and the other rules are
							// tried.
							for (int it = 0; it < list.length; it++)
							{
								if (list[it].start.next != null && list[it].start.next.nr == 1
									&& list[it].start.next.value != null
									&& label.toUpperCase().equals(list[it].start.next.value.toUpperCase())
									&& list[it].start.next.next != null && list[it].start.next.next.nr == 12
									&& "ON".equals(next.value.toUpperCase())
									&& "ERROR".equals(next.next.value.toUpperCase())
									&& "GOTO".equals(next.next.next.value.toUpperCase()))
								{
									Instruction instast = new Instruction(88, is);
									program.add(instast);
									instast.op1art = 5;
									instast.op1name = label;
									instast.op1tmp = it;
									isnext = false;
									is++;
								}
							}
						}
					}

// GOTO / GOSUB / RESUME and single-argument statements
					gotoBlock:
					if (isnext && len >= 3 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 12)
					{
						String label = next.next.value;
						if (label != null && ("GOSUB".equals(next.value.toUpperCase())
							|| "GOTO".equals(next.value.toUpperCase())
							|| "RESUME".equals(next.value.toUpperCase())))
						{
							for (int it = 0; it < list.length; it++)
							{
								if (list[it].start.next != null && list[it].start.next.nr == 1
									&& list[it].start.next.value != null
									&& label.toUpperCase().equals(list[it].start.next.value.toUpperCase())
									&& list[it].start.next.next != null && list[it].start.next.next.nr == 12)
								{
									if (!"GOSUB".equals(next.value.toUpperCase()))
									{
										// count the blocks left or entered by the jump
										int sl = 0;
										// sl counts the blocks left by the jump: nr 10 opens a
										// block and nr 11 closes one. Jumping forward over one
										// closing line gives sl = 1.
										if (it > is)
										{
											for (int j = is; j < it; j++)
											{
												for (Token fly = list[j].start; fly != null; fly = fly.next)
												{
													if (fly.nr == 10) sl--;
													else if (fly.nr == 11) sl++;
												}
											}
										}
										else if (it < is)
										{
											// Backward jumps scan lines is down to it + 1 with the
											// signs reversed, so jumping back over one block
											// opener also gives sl = 1.
											for (int j = is; j > it; j--)
											{
												for (Token fly = list[j].start; fly != null; fly = fly.next)
												{
													if (fly.nr == 10) sl++;
													else if (fly.nr == 11) sl--;
												}
											}
										}
										for (int il = 0; il < sl; il++) {}

										// GOTO and RESUME use opcode 17 and carry sl in op2tmp.
										// GOSUB (opcode 16) carries no block count.
										Instruction instrgs = new Instruction(17, is);
										program.add(instrgs);
										instrgs.op1art = 5;
										instrgs.op1name = label;
										instrgs.op1tmp = it;
										instrgs.op2tmp = sl;
										isnext = false;
										is++;
									}
									else
									{
										Instruction instrgs = new Instruction(16, is);
										program.add(instrgs);
										instrgs.op1art = 5;
										instrgs.op1name = label;
										instrgs.op1tmp = it;
										isnext = false;
										is++;
									}
								}
							}
							// Ends the single-argument checks whether or not the label was found.
							// A missing label leaves isnext set, so the line ends as a bad line.
							break gotoBlock;
						}

						// CLOSE n gives opcode 18, with the file number as a slot or variable.
						if ("CLOSE".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(18, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.tmpnr;
							int filenr = (int) next.next.inter;
							if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; int filevalue = (int) ltable.getValue(next.next.value); }
							is++; isnext = false;
						}
						else if ("RANDOMIZE".equals(next.value.toUpperCase()) && next.next.var
							&& next.next.value.toUpperCase().equals("TIMER"))
						{
							// RANDOMIZE TIMER is consumed without an instruction.
							is++; isnext = false;
						}
						else if ("COLOR".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(19, is);
							program.add(instruc);
							int col = (int) next.next.inter;
							instruc.op1art = 4;
							instruc.op1tmp = next.next.tmpnr;
							if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; int colvalue = (int) ltable.getValue(next.next.value); }
							is++; isnext = false;
						}
						else if ("DELAY".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(20, is);
							program.add(instruc);
							double delay = next.next.inter;
							instruc.op1art = 4;
							instruc.op1tmp = next.next.tmpnr;
							if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; ltable.getValue(next.next.value); }
							is++; isnext = false;
						}
						else if ("FILES".equals(next.value.toUpperCase()))
						{
							// FILES pattern: a string slot, or a string variable read now.
							String tmpstr = next.next.tempv;
							Instruction instruc = new Instruction(21, is);
							program.add(instruc);
							instruc.op1art = 3;
							instruc.op1tmp = next.next.tmpnr;
							if (tmpstr == null)
							{
								instruc.op1art = 1;
								instruc.op1name = next.next.value;
								tmpstr = ltable.getString(next.next.value);
							}
							try
							{
								String[] files = ResFiles.list(dir);
								// The first character is dropped: "*.BAS" gives the suffix ".BAS",
								// which is compared without regard to case.
								String suffix = tmpstr.substring(1).toUpperCase();
								int suffixlen = suffix.length();
								for (int j = 0; j < files.length; j++)
								{
									int namelen = files[j].length();
									if (namelen < suffixlen || !files[j].substring(namelen - suffixlen, namelen).toUpperCase().equals(suffix)) {}
								}
							}
							catch (Exception e)
							{
								System.out.println("excep: " + e);
							}
							is++; isnext = false;
						}
						else if ("EXIT".equals(next.value.toUpperCase()) && next.next.var
							&& "FOR".equals(next.next.value.toUpperCase()))
						{
							// depth counts the loop entries chained from the last FOR, and target
							// takes one getNextZeileb step per entry. op2tmp is depth + 1.
							Schleife lastFor = sstapel.getLastFor();
							Schleife innermost = lastFor;
							int target = is;
							int depth = 0;
							while (lastFor != null)
							{
								depth++;
								lastFor = lastFor.next;
								target = getNextZeileb(list, target);
							}
							Instruction instruc = new Instruction(22, is);
							program.add(instruc);
							target++;
							instruc.op1tmp = getNextZeileb(list, target);
							instruc.op2tmp = depth + 1;
							is++; isnext = false;
						}
						else if ("PRINT".equals(next.value.toUpperCase()))
						{
							String tmpstr = next.next.tempv;
							Instruction instruc = new Instruction(23, is);
							program.add(instruc);
							instruc.op1art = 3;
							instruc.op1tmp = next.next.tmpnr;
							// lookup stays true only for operands that are neither a string
							// temporary, a primi token nor a computed number. A computed number of
							// type 1 sets op2tmp to 1.
							boolean lookup = true;
							if (next.next.nr == 13 && next.next.atmpstr)
							{
								lookup = false;
								instruc.atmpstr = true;
							}
							if (next.next.nr == 1 && next.next.primi)
							{
								lookup = false;
								instruc.atmpstr = true;
							}
							if (next.next.nr == 13 && !next.next.atmpstr)
							{
								if (next.next.type == 1)
								{
									instruc.op2tmp = 1;
								}
								lookup = false;
							}
							if (lookup)
							{
								// Table type 2 is a string variable (art 1). Any other type is
								// printed as a number.
								if (ltable.getType(next.next.value) != 2)
								{
									if (!next.next.var)
									{
										instruc.op1art = 4;
										instruc.op1tmp = next.next.tmpnr;
										// Literals not of type 1 are printed with castint set.
										if (next.next.type != 1)
										{
											instruc.castint = true;
											String text = "" + (int) next.next.inter;
										}
										else
										{
											String text = "" + next.next.inter;
										}
									}
									else
									{
										instruc.op1art = 2;
										instruc.op1name = next.next.value;
										if (next.next.value.indexOf("!") < 0)
										{
											String text = "" + (int) ltable.getValue(next.next.value);
										}
										else
										{
											String text = "" + ltable.getValue(next.next.value);
										}
									}
								}
								else
								{
									instruc.op1art = 1;
									instruc.op1name = next.next.value;
									new String(ltable.getString(next.next.value));
								}
							}
							is++; isnext = false;
						}
						else if ("INPUT".equals(next.value.toUpperCase()))
						{
							// INPUT var: a numeric target becomes art 2, preset to 0.0. A '$' name
							// stays art 5, preset "".
							Instruction instruc = new Instruction(24, is);
							program.add(instruc);
							instruc.op1art = 5;
							instruc.op1name = next.next.value;
							String varname = next.next.value;
							if (varname.indexOf("$") < 0)
							{
								instruc.op1art = 2;
								double numval = 0.0;
								if (!ltable.contained(varname)) ltable.add(varname, numval); else ltable.set(varname, numval);
							}
							else if (!ltable.contained(varname))
							{
								ltable.add(varname, "");
							}
							else
							{
								ltable.set(varname, "");
							}
							isnext = false; is++;
						}
					}
// SCREEN
					if (isnext && len >= 3 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 12 && "SCREEN".equals(next.value.toUpperCase()))
					{
						Instruction instruc = new Instruction(25, is);
						program.add(instruc);
						double mode = next.next.inter;
						instruc.op1art = 4;
						instruc.op1tmp = next.next.tmpnr;
						if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; ltable.getValue(next.next.value); }
						is++; isnext = false;
					}
// GET (x0, y0)-(x1, y1), var
					if (isnext && len >= 15 && next.nr == 1 && next.var && next.next != null && next.next.nr == 6
						&& next.next.next != null && (next.next.next.nr == 1 || next.next.next.nr == 13)
						&& next.next.next.next != null && next.next.next.next.nr == 17
						&& next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 3
						&& next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.nr == 6
						&& next.next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 12
						&& "GET".equals(next.value.toUpperCase()))
					{
						// GET (x0, y0)-(x1, y1), var: the '-' between the pairs is an nr 3 token.
						// The fourteenth token names the target (op5art 5).
						Instruction instruc = new Instruction(26, is);
						program.add(instruc);
						instruc.op1art = 4;
						instruc.op1tmp = next.next.next.tmpnr;
						int x0 = (int) next.next.next.inter;
						if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; int x0value = (int) ltable.getValue(next.next.next.value); }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.next.tmpnr;
						int y0 = (int) next.next.next.next.next.inter;
						if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; int y0value = (int) ltable.getValue(next.next.next.next.next.value); }
						instruc.op3art = 4;
						instruc.op3tmp = next.next.next.next.next.next.next.next.next.tmpnr;
						int x = (int) next.next.next.next.next.next.next.next.next.inter;
						if (next.next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.next.value; int xvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.value); }
						instruc.op4art = 4;
						instruc.op4tmp = next.next.next.next.next.next.next.next.next.next.next.tmpnr;
						int y = (int) next.next.next.next.next.next.next.next.next.next.next.inter;
						if (next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op4art = 2; instruc.op4name = next.next.next.next.next.next.next.next.next.next.next.value; int yvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.next.next.value); }
						String varname = next.next.next.next.next.next.next.next.next.next.next.next.next.next.value;
						instruc.op5art = 5;
						instruc.op5name = varname;
						isnext = false;
						is++;
					}
// LINE (x0, y0)-(x1, y1), color
					if (isnext && len >= 15 && next.nr == 1 && next.var && next.next != null && next.next.nr == 6
						&& next.next.next != null && (next.next.next.nr == 1 || next.next.next.nr == 13)
						&& next.next.next.next != null && next.next.next.next.nr == 17
						&& next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 3
						&& next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.nr == 6
						&& next.next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 17)
					{
						// In LINE ( x0 , y0 ) - ( x1 , y1 ) , c the brackets are tokens 2, 6, 8
						// and 12 counted from next. All four are deactivated so the reduction
						// ignores them.
						if ("LINE".equals(next.value.toUpperCase()))
						{
							next.next.deactivated = true;
							next.next.next.next.next.next.deactivated = true;
							next.next.next.next.next.next.next.next.deactivated = true;
							next.next.next.next.next.next.next.next.next.next.next.next.deactivated = true;
						}

						// The plain form needs the colour as the fourteenth token and the
						// terminator as the fifteenth. The ", B" form has a comma there instead
						// and falls through to the next rule.
						if (next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
							&& (next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 1
							|| next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
							&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 12
							&& "LINE".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(27, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.next.tmpnr;
							int x0 = (int) next.next.next.inter;
							if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; int x0value = (int) ltable.getValue(next.next.next.value); }
							instruc.op2art = 4;
							instruc.op2tmp = next.next.next.next.next.tmpnr;
							int y0 = (int) next.next.next.next.next.inter;
							if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; int y0value = (int) ltable.getValue(next.next.next.next.next.value); }
							instruc.op3art = 4;
							instruc.op3tmp = next.next.next.next.next.next.next.next.next.tmpnr;
							int x = (int) next.next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.next.value; int xvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.value); }
							instruc.op4art = 4;
							instruc.op4tmp = next.next.next.next.next.next.next.next.next.next.next.tmpnr;
							int y = (int) next.next.next.next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op4art = 2; instruc.op4name = next.next.next.next.next.next.next.next.next.next.next.value; int yvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.next.next.value); }
							instruc.op5art = 4;
							instruc.op5tmp = next.next.next.next.next.next.next.next.next.next.next.next.next.next.tmpnr;
							int col = (int) next.next.next.next.next.next.next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op5art = 2; instruc.op5name = next.next.next.next.next.next.next.next.next.next.next.next.next.next.value; int colvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.next.next.next.next.next.value); }
							is++; isnext = false;
						}
					}
// LINE (x0, y0)-(x1, y1), color, B
					if (isnext && len >= 17 && next.nr == 1 && next.var && next.next != null && next.next.nr == 6
						&& next.next.next != null && (next.next.next.nr == 1 || next.next.next.nr == 13)
						&& next.next.next.next != null && next.next.next.next.nr == 17
						&& next.next.next.next.next != null
						&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 3
						&& next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.nr == 6
						&& next.next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 17)
					{
						// Same deactivation as above, for the form with a trailing option.
						if ("LINE".equals(next.value.toUpperCase()))
						{
							next.next.deactivated = true;
							next.next.next.next.next.next.deactivated = true;
							next.next.next.next.next.next.next.next.deactivated = true;
							next.next.next.next.next.next.next.next.next.next.next.next.deactivated = true;
						}

						if (next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
							&& (next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 1
							|| next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
							&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 17
							&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
							&& (next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 1
							|| next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
							&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 12
							&& "LINE".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(28, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.next.tmpnr;
							int x0 = (int) next.next.next.inter;
							if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; int x0value = (int) ltable.getValue(next.next.next.value); }
							instruc.op2art = 4;
							instruc.op2tmp = next.next.next.next.next.tmpnr;
							int y0 = (int) next.next.next.next.next.inter;
							if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; int y0value = (int) ltable.getValue(next.next.next.next.next.value); }
							instruc.op3art = 4;
							instruc.op3tmp = next.next.next.next.next.next.next.next.next.tmpnr;
							int x = (int) next.next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.next.value; int xvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.value); }
							instruc.op4art = 4;
							instruc.op4tmp = next.next.next.next.next.next.next.next.next.next.next.tmpnr;
							int y = (int) next.next.next.next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op4art = 2; instruc.op4name = next.next.next.next.next.next.next.next.next.next.next.value; int yvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.next.next.value); }
							instruc.op5art = 4;
							instruc.op5tmp = next.next.next.next.next.next.next.next.next.next.next.next.next.next.tmpnr;
							int col = (int) next.next.next.next.next.next.next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op5art = 2; instruc.op5name = next.next.next.next.next.next.next.next.next.next.next.next.next.next.value; int colvalue = (int) ltable.getValue(next.next.next.next.next.next.next.next.next.next.next.next.next.next.value); }
							// instruc.b is set only when the sixteenth token is exactly B. Any
							// other word there still lets the line be consumed.
							if (next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
								&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 1
								&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.var
								&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next != null
								&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 12)
							{
								if ("B".equals(next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.value))
								{
									instruc.b = true;
								}
								is++;
								isnext = false;
							}
						}
					}
// DIM a(n)
					if (isnext && len >= 6 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 6 && next.next.next.next != null
						&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
						&& next.next.next.next.next != null && next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next != null && next.next.next.next.next.next.nr == 12
						&& "DIM".equals(next.value.toUpperCase()))
					{
						// DIM a(n): the array kind follows the name: '%', '$' or numeric.
						String varname = next.next.value;
						varname.length();
						if (varname.indexOf("%") >= 0)
						{
							Instruction instr = new Instruction(29, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							// Names with '%' are only registered once in displaycanvasd.dl. No
							// elements are created.
							if (!displaycanvasd.dl.contained(varname)) displaycanvasd.dl.add(varname);
						}
						else if (varname.indexOf("$") >= 0)
						{
							Instruction instr = new Instruction(30, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.next.tmpnr;
							double upper = next.next.next.next.inter;
							if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; upper = ltable.getValue(next.next.next.next.value); }
							// Elements run from 0 to upper inclusive: DIM A$(3) creates A$(0) to
							// A$(3), and a bound of 2.5 stops at A$(2). Keys are written NAME(i)
							// without spaces, the same form the element assignments build.
							for (int j = 0; j <= upper; j++) ltable.add(varname + "(" + j + ")", "");
							// Listing the name in dl2 keeps its parentheses during reduction, so
							// NAME(...) is read as an array access.
							displaycanvasd.dl2.add(varname);
						}
						else
						{
							Instruction instr = new Instruction(31, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.next.tmpnr;
							double upper = next.next.next.next.inter;
							if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; upper = ltable.getValue(next.next.next.next.value); }
							for (int j = 0; j <= upper; j++) ltable.add(varname + "(" + j + ")", 0.0);
							displaycanvasd.dl2.add(varname);
						}
						is++; isnext = false;
					}
// DIM a(m TO n)
					if (isnext && len >= 8 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 6 && next.next.next.next != null
						&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
						&& next.next.next.next.next != null && next.next.next.next.next.nr == 20
						&& next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.nr == 1 || next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.nr == 12
						&& "DIM".equals(next.value.toUpperCase()))
					{
						String varname = next.next.value;
						varname.length();
						if (varname.indexOf("%") >= 0)
						{
							Instruction instr = new Instruction(29, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							if (!displaycanvasd.dl.contained(varname)) displaycanvasd.dl.add(varname);
						}
						else if (varname.indexOf("$") >= 0)
						{
							Instruction instr = new Instruction(32, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.next.tmpnr;
							double lower = next.next.next.next.inter;
							if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; lower = ltable.getValue(next.next.next.next.value); }
							instr.op3art = 4;
							instr.op3tmp = next.next.next.next.next.next.tmpnr;
							double upper = next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.next.value; upper = ltable.getValue(next.next.next.next.next.next.value); }
							// The lower bound is truncated to int: DIM A$(2 TO 4) creates A$(2),
							// A$(3) and A$(4).
							for (int j = (int) lower; j <= upper; j++) ltable.add(varname + "(" + j + ")", "");
							displaycanvasd.dl2.add(varname);
						}
						else
						{
							Instruction instr = new Instruction(33, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.next.tmpnr;
							double lower = next.next.next.next.inter;
							if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; lower = ltable.getValue(next.next.next.next.value); }
							double upper = next.next.next.next.next.next.inter;
							instr.op3art = 4;
							instr.op3tmp = next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.next.value; upper = ltable.getValue(next.next.next.next.next.next.value); }
							for (int j = (int) lower; j <= upper; j++) ltable.add(varname + "(" + j + ")", 0.0);
							displaycanvasd.dl2.add(varname);
						}
						is++; isnext = false;
					}
// DIM a(m TO n, o TO p)
					if (isnext && len >= 12 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 6 && next.next.next.next != null
						&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
						&& next.next.next.next.next != null && next.next.next.next.next.nr == 20
						&& next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.nr == 1 || next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.nr == 20
						&& next.next.next.next.next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.next.next.next.next.nr == 1
						|| next.next.next.next.next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.next.next.next.next.nr == 12
						&& "DIM".equals(next.value.toUpperCase()))
					{
						// The TO keyword is an nr 20 token in both dimensions.
						String varname = next.next.value;
						varname.length();
						if (varname.indexOf("%") >= 0)
						{
							Instruction instr = new Instruction(29, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							if (!displaycanvasd.dl.contained(varname)) displaycanvasd.dl.add(varname);
						}
						else
						{
							boolean isstring = varname.indexOf("$") >= 0;
							Instruction instr = new Instruction(isstring ? 34 : 35, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.next.tmpnr;
							double lower1 = next.next.next.next.inter;
							if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; lower1 = ltable.getValue(next.next.next.next.value); }
							instr.op3art = 4;
							instr.op3tmp = next.next.next.next.next.next.tmpnr;
							double upper1 = next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.next.value; upper1 = ltable.getValue(next.next.next.next.next.next.value); }
							instr.op4art = 4;
							instr.op4tmp = next.next.next.next.next.next.next.next.tmpnr;
							double lower2 = next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.var) { instr.op4art = 2; instr.op4name = next.next.next.next.next.next.next.next.value; lower2 = ltable.getValue(next.next.next.next.next.next.next.next.value); }
							instr.op5art = 4;
							instr.op5tmp = next.next.next.next.next.next.next.next.next.next.tmpnr;
							double upper2 = next.next.next.next.next.next.next.next.next.next.inter;
							if (next.next.next.next.next.next.next.next.next.next.var) { instr.op5art = 2; instr.op5name = next.next.next.next.next.next.next.next.next.next.value; upper2 = ltable.getValue(next.next.next.next.next.next.next.next.next.next.value); }
							// DIM B(1 TO 2, 0 TO 1) creates B(1,0), B(1,1), B(2,0) and B(2,1),
							// keyed with a comma and no space.
							for (int j = (int) lower1; j <= upper1; j++)
							{
								for (int k = (int) lower2; k <= upper2; k++)
								{
									if (isstring) ltable.add(varname + "(" + j + "," + k + ")", "");
									else ltable.add(varname + "(" + j + "," + k + ")", 0.0);
								}
							}
							displaycanvasd.dl2.add(varname);
						}
						is++; isnext = false;
					}
// DIM a(m, n)
					if (isnext && len >= 8 && next.nr == 1 && next.var && next.next != null
						&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
						&& next.next.next.nr == 6 && next.next.next.next != null
						&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
						&& next.next.next.next.next != null && next.next.next.next.next.nr == 17
						&& next.next.next.next.next.next != null
						&& (next.next.next.next.next.next.nr == 1 || next.next.next.next.next.next.nr == 13)
						&& next.next.next.next.next.next.next != null && next.next.next.next.next.next.next.nr == 7
						&& next.next.next.next.next.next.next.next != null
						&& next.next.next.next.next.next.next.next.nr == 12
						&& "DIM".equals(next.value.toUpperCase()))
					{
						String varname = next.next.value;
						varname.length();
						// This form has no '%' case, so a '%' name gets elements like any numeric
						// array.
						boolean isstring = varname.indexOf("$") >= 0;
						Instruction instr = new Instruction(isstring ? 36 : 37, is);
						program.add(instr);
						instr.op1art = 5;
						instr.op1name = varname;
						instr.op2art = 4;
						instr.op2tmp = next.next.next.next.tmpnr;
						double upper1 = next.next.next.next.inter;
						if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; upper1 = ltable.getValue(next.next.next.next.value); }
						instr.op3art = 4;
						instr.op3tmp = next.next.next.next.next.next.tmpnr;
						double upper2 = next.next.next.next.next.next.inter;
						if (next.next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.next.value; upper2 = ltable.getValue(next.next.next.next.next.next.value); }
						// Both dimensions start at 0: DIM A(1,2) creates 2 × 3 = 6 elements.
						for (int j = 0; j <= upper1; j++)
						{
							for (int k = 0; k <= upper2; k++)
							{
								if (isstring) ltable.add(varname + "(" + j + "," + k + ")", "");
								else ltable.add(varname + "(" + j + "," + k + ")", 0.0);
							}
						}
						displaycanvasd.dl2.add(varname);
						is++; isnext = false;
					}

					// This condition is the negation of the "RETURN value ;" pattern. Every other
					// statement, and the expression reduction, runs inside it; a RETURN x line
					// skips to the code after the block.
					if (!isnext || len < 3 || next.nr != 1 || !next.var || next.next == null
						|| next.next.nr != 1 && next.next.nr != 13 || next.next.next == null
						|| next.next.next.nr != 12 || !"RETURN".equals(next.value.toUpperCase()))
					{
// FOR var = start TO limit STEP step
						if (isnext && len >= 9 && next.nr == 1 && next.var && next.next != null
							&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
							&& next.next.next.nr == 9 && next.next.next.next != null
							&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
							&& next.next.next.next.next != null && "TO".equals(next.next.next.next.next.value)
							&& next.next.next.next.next.next != null
							&& (next.next.next.next.next.next.nr == 1 || next.next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.next != null
							&& "STEP".equals(next.next.next.next.next.next.next.value)
							&& next.next.next.next.next.next.next.next != null
							&& (next.next.next.next.next.next.next.next.nr == 1
							|| next.next.next.next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.next.next.next != null
							&& next.next.next.next.next.next.next.next.next.nr == 10
							&& "FOR".equals(next.value.toUpperCase()))
						{
							// A FOR line whose own entry is not on top of the loop stack starts
							// the loop: the counter is set to start and an entry is pushed.
							// Otherwise the line counts as the next iteration.
							if (sstapel.end == null || sstapel.end.base != is)
							{
								Instruction instr = new Instruction(40, is);
								program.add(instr);
								instr.op2art = 4;
								instr.op2tmp = next.next.next.next.tmpnr;
								double start = next.next.next.next.inter;
								if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; start = ltable.getValue(next.next.next.next.value); }
								instr.op3art = 4;
								instr.op3tmp = next.next.next.next.next.next.tmpnr;
								double limit = next.next.next.next.next.next.inter;
								if (next.next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.next.value; ltable.getValue(next.next.next.next.next.next.value); }
								instr.op5art = 4;
								instr.op5tmp = next.next.next.next.next.next.next.next.tmpnr;
								double step = next.next.next.next.next.next.next.next.inter;
								if (next.next.next.next.next.next.next.next.var) { instr.op5art = 2; instr.op5name = next.next.next.next.next.next.next.next.value; ltable.getValue(next.next.next.next.next.next.next.next.value); }
								instr.op1art = 5;
								instr.op1name = next.next.value;
								if (ltable.contained(next.next.value)) ltable.set(next.next.value, start); else ltable.add(next.next.value, start);
								// The loop entry stores start truncated to int.
								sstapel.add(new Schleife(is, 1, (int) start));
								instr.op4art = 4;
								instr.op4tmp = getNextZeile2(list, is);
								is++; isnext = false;
							}
							else
							{
								// Opcode 39 is the iteration step: op1 is the step, op2 the
								// counter name, op3 the limit.
								Instruction instr = new Instruction(39, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = next.next.next.next.next.next.next.next.tmpnr;
								double step = next.next.next.next.next.next.next.next.inter;
								if (next.next.next.next.next.next.next.next.var) { instr.op1art = 2; instr.op1name = next.next.next.next.next.next.next.next.value; step = ltable.getValue(next.next.next.next.next.next.next.next.value); }
								instr.op2art = 5;
								instr.op2name = next.next.value;
								// Each iteration adds step: FOR I = 1 TO 3 STEP 2 gives 3, then 5,
								// and 5 > 3 pops the entry.
								double counter = ltable.getValue(next.next.value) + step;
								ltable.set(next.next.value, counter);
								instr.op3art = 4;
								instr.op3tmp = next.next.next.next.next.next.tmpnr;
								double limit = next.next.next.next.next.next.inter;
								if (next.next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.next.value; limit = ltable.getValue(next.next.next.next.next.next.value); }
								// The exit test is counter > limit, whatever the sign of step.
								if (!(counter > limit))
								{
									is++; isnext = false;
								}
								else
								{
									sstapel.remove();
									isnext = false; is++;
								}
								instr.op4tmp = getNextZeile2(list, is);
							}
						}
// FOR var = start TO limit
						if (isnext && len >= 7 && next.nr == 1 && next.var && next.next != null
							&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null
							&& next.next.next.nr == 9 && next.next.next.next != null
							&& (next.next.next.next.nr == 1 || next.next.next.next.nr == 13)
							&& next.next.next.next.next != null && "TO".equals(next.next.next.next.next.value)
							&& next.next.next.next.next.next != null
							&& (next.next.next.next.next.next.nr == 1 || next.next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.next != null
							&& next.next.next.next.next.next.next.nr == 10 && "FOR".equals(next.value.toUpperCase()))
						{
							// FOR without STEP: as above, with op5 left as no step.
							if (sstapel.end == null || sstapel.end.base != is)
							{
								Instruction instr = new Instruction(40, is);
								program.add(instr);
								instr.op2art = 4;
								instr.op2tmp = next.next.next.next.tmpnr;
								double start = next.next.next.next.inter;
								if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; start = ltable.getValue(next.next.next.next.value); }
								instr.op1art = 5;
								instr.op1name = next.next.value;
								if (ltable.contained(next.next.value)) ltable.set(next.next.value, start); else ltable.add(next.next.value, start);
								instr.op3name = next.next.next.next.next.next.value;
								instr.op3tmp = next.next.next.next.next.next.tmpnr;
								instr.op3art = 4;
								if (next.next.next.next.next.next.var) instr.op3art = 2;
								sstapel.add(new Schleife(is, 1, (int) start));
								instr.op4art = 4;
								instr.op4tmp = getNextZeile2(list, is);
								is++; isnext = false;
								// op5tmp 0 records that no STEP was given. The iteration below
								// adds 1.0.
								instr.op5tmp = 0;
							}
							else
							{
								// The counter advances by 1.0, and the limit is re-read from its
								// variable when it has one.
								double counter = ltable.getValue(next.next.value) + 1.0;
								ltable.set(next.next.value, counter);
								double limit = next.next.next.next.next.next.inter;
								if (next.next.next.next.next.next.var) limit = ltable.getValue(next.next.next.next.next.next.value);
								if (!(counter > limit))
								{
									is++; isnext = false;
								}
								else
								{
									sstapel.remove();
									isnext = false; is++;
								}
							}
						}
// WHILE / IF
						if (isnext && len >= 3 && next.nr == 1 && next.var && next.next != null
							&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null)
						{
							if ("WHILE".equals(next.value.toUpperCase()))
							{
								sstapel.add(new Schleife(is));
								int unusedDepth = 0;
								if (sstapel.end == null || sstapel.end.base != is)
								{
									sstapel.add(new Schleife(is));
									is++; isnext = false;
								}
								else
								{
									Instruction instr = new Instruction(41, is);
									program.add(instr);
									instr.op1art = 4;
									instr.op1tmp = next.next.tmpnr;
									double cond = next.next.inter;
									if (next.next.var) { instr.op1art = 2; instr.op1name = next.next.value; ltable.getValue(next.next.value); }
									instr.op2art = 4;
									instr.op2tmp = getNextZeile(list, is);
									is++; isnext = false;
								}
							}
							else if ("IF".equals(next.value.toUpperCase()))
							{
								// IF gives opcode 42: op1 is the condition and op2tmp the line
								// from getNextZeile. An entry with selected = 1 is pushed for the
								// matching block end.
								Instruction ins = new Instruction(42, is);
								program.add(ins);
								ins.op1art = 4;
								ins.op1tmp = next.next.tmpnr;
								double cond = next.next.inter;
								if (next.next.var) { ins.op1art = 2; ins.op1name = next.next.value; ltable.getValue(next.next.value); }
								ins.op2art = 4;
								ins.op2tmp = getNextZeile(list, is);
								int unusedDepth = 0;
								Schleife ss123 = new Schleife();
								ss123.selected = 1;
								sstapel.add(ss123);
								boolean noelse = true;
								int nextzeiles = ins.op2tmp;
								// The bounds check keeps the ELSE lookahead inside the list.
								if (nextzeiles < lastlen)
								{
									TokenList ig = list[nextzeiles];
									// Only an ELSE written in upper case as the first token
									// counts. ins.b stays true when no ELSE branch follows.
									if (ig != null && ig.start.next != null && ig.start.next.var && "ELSE".equals(ig.start.next.value))
									{
										noelse = false;
									}
								}
								ins.b = noelse;
								isnext = false;
								is++;
							}
						}
// ELSE IF
						if (isnext && len >= 4 && next.nr == 1 && next.var && next.next != null && next.next.nr == 1
							&& next.next.next != null && next.next.next.next != null && next.next.next.next.nr == 10
							&& "ELSE".equals(next.value.toUpperCase()) && "IF".equals(next.next.value.toUpperCase())
							&& sstapel.end != null && sstapel.end.type == 2)
						{
							// ELSE IF is accepted only when the stack top has type 2. Its target
							// and ELSE lookahead work as for IF.
							Instruction instr = new Instruction(43, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = next.next.next.tmpnr;
							double cond = next.next.next.inter;
							if (next.next.next.var) { instr.op1art = 2; instr.op1name = next.next.next.value; ltable.getValue(next.next.next.value); }
							instr.op2art = 4;
							instr.op2tmp = getNextZeile(list, is);
							int zieli = getNextZeile(list, is);
							isnext = false;
							boolean noelse = true;
							if (zieli < lastlen)
							{
								TokenList ig = list[zieli];
								if (ig != null && ig.start.next != null && ig.start.next.var && "ELSE".equals(ig.start.next.value))
								{
									noelse = false;
								}
							}
							instr.b = noelse;
							is++;
						}
// end of block
						if (isnext && len >= 1 && next.nr == 11)
						{
							// A block end (nr 11) gives opcode 44. With an empty stack it is
							// simply consumed.
							Instruction instr = new Instruction(44, is);
							program.add(instr);
							if (sstapel.end != null)
							{
								// Translation always resumes at the following line. A jump back to
								// a loop head exists only in the op1tmp of this instruction.
								int otzieli = is;
								// For stack entries of type 0 or 1, op1tmp gets the entry's base
								// line.
								if (sstapel.end.type == 0 || sstapel.end.type == 1)
								{
									is = sstapel.end.base;
									instr.op1tmp = is;
									int restart = 0;
								}
								int jukk = is + 1;
								int branch = 0;
								// Skips the chain of ELSE lines that follow, and op2tmp becomes
								// the first line after them.
								for (; jukk < lastlen && list[jukk].start.next.var
									&& "ELSE".equals(list[jukk].start.next.value); jukk = getNextZeile(list, jukk))
								{
									branch++;
								}
								instr.op2tmp = jukk;
								isnext = false;
								// The entry is popped only when no ELSE follows, so an IF entry
								// stays on the stack for its ELSE branch.
								if (branch == 0) sstapel.remove();
								is = otzieli + 1;
							}
							else
							{
								isnext = false;
								is++;
							}
						}
						if (isnext && len >= 2 && next.nr == 11)
						{
							Instruction instr = new Instruction(45, is);
							program.add(instr);
							if (sstapel.end != null && sstapel.end.type == 1)
							{
								int otzieli = is;
								instr.op1tmp = sstapel.end.base;
								isnext = false;
								is = otzieli + 1;
							}
						}
// ELSE
						if (isnext && len >= 2 && next.nr == 1 && next.var && next.next != null && next.next.nr == 10
							&& "ELSE".equals(next.value))
						{
							// ELSE gives opcode 46 with the line after its block in op1tmp.
							Instruction instr = new Instruction(46, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = getNextZeile(list, is);
							if (sstapel.end == null) {}
							// isnext is cleared only when the stack top has type 2; otherwise the
							// line goes on to the rules below.
							if (sstapel.end != null && sstapel.end.type == 2)
							{
								int otzieli = is;
								int following = is + 1;
								isnext = false;
								is = otzieli + 1;
							}
						}
// a=b
						if (isnext && len >= 4 && next.nr == 1 && next.var && next.next.nr == 9
							&& next.next.next.nr == 1 && next.next.next.var && next.next.next.next.nr == 12)
						{
							// a = b: len >= 4 guarantees the tokens up to the terminator exist, so
							// they are read without null checks.
							double valepsilon = 0.0;
							Instruction instr = new Instruction(47, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = next.value;
							instr.op2art = 5;
							instr.op2name = next.next.next.value;
							// A source name not in the table is kept as art 4, and valepsilon
							// stays 0.0.
							if (!ltable.contained(next.next.next.value))
							{
								instr.op2art = 4;
							}
							else
							{
								instr.op2art = 2;
								valepsilon = ltable.getValue(next.next.next.value);
							}
							if (!ltable.contained(next.value))
							{
								if (!next.next.next.var)
								{
									instr.op2art = 4;
									instr.op2tmp = next.next.next.tmpnr;
									ltable.add(next.value, valepsilon);
								}
								else if (!ltable.contained(next.next.next.value))
								{
									// A new target whose source is unknown is created as a string
									// holding the source's own text (op2art 3).
									instr.op2art = 3;
									instr.op2tmp = next.next.next.tmpnr;
									ltable.add(next.value, next.next.next.value);
								}
								else
								{
									// A new target copying a known variable takes its numeric
									// value.
									instr.op1art = 2;
									ltable.add(next.value, ltable.getValue(next.next.next.value));
								}
							}
							else if (ltable.getType(next.value) != 2)
							{
								ltable.set(next.value, valepsilon);
							}
							else if (!next.next.next.primi)
							{
								instr.op2art = 1;
								ltable.set(next.value, ltable.getString(next.next.next.value));
							}
							else
							{
								// A string target with a primi source takes the source text,
								// marked with primi2.
								instr.op2art = 3;
								instr.op2tmp = next.next.next.tmpnr;
								instr.primi2 = true;
								ltable.set(next.value, next.next.next.value);
							}
							isnext = false;
							is++;
						}
// a=1
						if (isnext && len >= 4 && next.nr == 1 && next.var && next.next.nr == 9
							&& next.next.next.nr == 1 && !next.next.next.var && next.next.next.next.nr == 12)
						{
							// a = literal uses opcode 48 with the literal's slot.
							Instruction instr = new Instruction(48, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = next.value;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.tmpnr;
							double valepsilon = next.next.next.inter;
							if (!ltable.contained(next.value))
							{
								if (!next.next.next.var)
								{
									ltable.add(next.value, valepsilon);
								}
								else
								{
									instr.op2art = 3;
									ltable.add(next.value, next.next.next.value);
								}
							}
							else if (ltable.getType(next.value) != 2)
							{
								ltable.set(next.value, valepsilon);
							}
							else
							{
								// A string target takes the literal's text (op2art 3).
								instr.op2art = 3;
								ltable.set(next.value, next.next.next.value);
							}
							isnext = false;
							is++;
						}
// a=<computed value>
						if (isnext && len >= 4 && next.nr == 1 && next.var && next.next.nr == 9
							&& next.next.next.nr == 13 && next.next.next.next.nr == 12)
						{
							// a = computed value: a tempv on the source marks a string slot
							// (op2art 3). Otherwise the folded number is stored.
							Instruction instr = new Instruction(48, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = next.value;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.tmpnr;
							double valepsilon = next.next.next.inter;
							if (next.next.next.tempv != null) instr.op2art = 3;
							if (!ltable.contained(next.value))
							{
								if (next.next.next.tempv == null) ltable.add(next.value, valepsilon);
								else ltable.add(next.value, next.next.next.tempv);
							}
							else if (next.next.next.tempv == null)
							{
								ltable.set(next.value, valepsilon);
							}
							else
							{
								ltable.set(next.value, next.next.next.tempv);
							}
							if (next.next.next.atmpstr) instr.atmpstr = true;
							isnext = false;
							is++;
						}

						int count = 0;
						for (Token token = next; token != null; token = token.next) count++;

// a(i,j)=x
						if (isnext && count >= 9 && next.nr == 1 && next.var && next.next.nr == 6
							&& (next.next.next.nr == 1 || next.next.next.nr == 13) && next.next.next.next.nr == 17
							&& (next.next.next.next.next.nr == 1 || next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.nr == 7 && next.next.next.next.next.next.next.nr == 9
							&& next.next.next.next.next.next.next.next != null
							&& (next.next.next.next.next.next.next.next.nr == 1
							|| next.next.next.next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.next.next.next != null
							&& next.next.next.next.next.next.next.next.next.nr == 12)
						{
							// a(i,j) = x: op1 is the value, op2 and op3 are the indices, op4 the
							// array name.
							Instruction instr = new Instruction(49, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = next.next.next.next.next.next.next.next.tmpnr;
							double valepsilon = next.next.next.next.next.next.next.next.inter;
							if (ltable.contained(next.next.next.next.next.next.next.next.value))
							{
								instr.op1art = 2;
								instr.op1name = next.next.next.next.next.next.next.next.value;
								valepsilon = ltable.getValue(next.next.next.next.next.next.next.next.value);
							}
							instr.op2art = 4;
							instr.op2tmp = next.next.next.tmpnr;
							// Indices are taken now, from the literal or the variable's current
							// value, and truncated: A(1.9,2) writes key A(1,2).
							int index1 = (int) next.next.next.inter;
							if (next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.value; index1 = (int) ltable.getValue(next.next.next.value); }
							instr.op3art = 4;
							instr.op3tmp = next.next.next.next.next.tmpnr;
							int index2 = (int) next.next.next.next.next.inter;
							if (next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.value; index2 = (int) ltable.getValue(next.next.next.next.next.value); }
							instr.op4art = 5;
							instr.op4name = next.value;
							// A key missing from the table is created here, so assigning to an
							// element that was never dimensioned still adds it.
							String tmpname = next.value + "(" + index1 + "," + index2 + ")";
							instr.op1name = next.next.next.next.next.next.next.next.value;
							if (!ltable.contained(tmpname))
							{
								if (next.next.next.next.next.next.next.next.tempv == null)
								{
									ltable.add(tmpname, valepsilon);
								}
								else
								{
									instr.op1art = 3;
									ltable.add(tmpname, next.next.next.next.next.next.next.next.tempv);
								}
							}
							else if (ltable.getType(tmpname) != 2)
							{
								ltable.set(tmpname, valepsilon);
							}
							else
							{
								String tempv = next.next.next.next.next.next.next.next.tempv;
								if (tempv != null)
								{
									instr.op1art = 3;
									ltable.set(tmpname, tempv);
								}
								else
								{
									ltable.set(tmpname, ltable.getString(next.next.next.next.next.next.next.next.value));
									instr.op1art = 1;
								}
							}
							if (next.next.next.next.next.next.next.next.atmpstr) instr.atmpstr = true;
							isnext = false;
							is++;
						}
// a(i)=x
						if (isnext && count >= 7 && next.nr == 1 && next.var && next.next.nr == 6
							&& (next.next.next.nr == 1 || next.next.next.nr == 13) && next.next.next.next.nr == 7
							&& next.next.next.next.next.nr == 9
							&& (next.next.next.next.next.next.nr == 1 || next.next.next.next.next.next.nr == 13)
							&& next.next.next.next.next.next.next.nr == 12)
						{
							Instruction instr = new Instruction(50, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = next.next.next.next.next.next.tmpnr;
							double valepsilon = next.next.next.next.next.next.inter;
							if (ltable.contained(next.next.next.next.next.next.value))
							{
								instr.op1art = 2;
								instr.op1name = next.next.next.next.next.next.value;
								valepsilon = ltable.getValue(next.next.next.next.next.next.value);
							}
							instr.op2art = 4;
							instr.op2tmp = next.next.next.tmpnr;
							int index = (int) next.next.next.inter;
							if (next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.value; index = (int) ltable.getValue(next.next.next.value); }
							instr.op3art = 5;
							instr.op3name = next.value;
							instr.op4tmp = next.next.next.next.next.next.tmpnr;
							instr.op4name = next.next.next.next.next.next.value;
							instr.op4art = 3;
							// a(i) = x: the key has the form NAME(i), matching the keys DIM
							// creates.
							String tmpname = next.value + "(" + index + ")";
							if (!ltable.contained(tmpname))
							{
								if (next.next.next.next.next.next.tempv == null)
								{
									ltable.add(tmpname, valepsilon);
								}
								else
								{
									instr.op1art = 3;
									ltable.add(tmpname, next.next.next.next.next.next.tempv);
								}
							}
							else if (ltable.getType(tmpname) != 2)
							{
								ltable.set(tmpname, valepsilon);
							}
							else
							{
								String tempv = next.next.next.next.next.next.tempv;
								if (tempv != null)
								{
									instr.op1art = 3;
									ltable.set(tmpname, tempv);
								}
								else
								{
									instr.op1art = 1;
									ltable.set(tmpname, ltable.getString(next.next.next.next.next.next.value));
								}
							}
							if (next.next.next.next.next.next.atmpstr) instr.atmpstr = true;
							isnext = false;
							is++;
						}
// turtle commands
						if (isnext && len >= 3 && next.nr == 1 && next.var && "vw".equals(next.value)
							&& next.next != null && next.next.next != null && next.next.next.nr == 12)
						{
							// Turtle commands act on cursor at once during translation and emit no
							// instruction.
							double steps = next.next.inter;
							if (next.next.var && next.next.nr == 1) steps = ltable.getValue(next.next.value);
							cursor.move(steps);
							// Reported only when the argument is neither a value nor a computed
							// token. The line is consumed either way.
							if (next.next.next.nr != 12 || next.next.nr != 1 && next.next.nr != 13)
							{
								editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
							}
							isnext = false;
							is++;
						}
						if (isnext && len >= 3 && next.nr == 1 && next.var && "rw".equals(next.value)
							&& next.next != null && next.next.next != null && next.next.next.nr == 12)
						{
							double steps = next.next.inter;
							if (next.next.var && next.next.nr == 1) steps = ltable.getValue(next.next.value);
							cursor.move(-steps);
							if (next.next.next.nr != 12 || next.next.nr != 1 && next.next.nr != 13)
							{
								editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
							}
							isnext = false;
							is++;
						}
						if (isnext && len >= 3 && next.nr == 1 && next.var && "li".equals(next.value)
							&& next.next != null && next.next.next != null && next.next.next.nr == 12)
						{
							double angle = next.next.inter;
							if (next.next.var && next.next.nr == 1) angle = ltable.getValue(next.next.value);
							// li turns with right(-angle) and re with right(angle). ob and un use
							// up(angle) and up(-angle) the same way.
							cursor.right(-angle);
							if (next.next.next.nr != 12 || next.next.nr != 1 && next.next.nr != 13)
							{
								editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
							}
							isnext = false;
							is++;
						}
						if (isnext && len >= 3 && next.nr == 1 && next.var && "re".equals(next.value)
							&& next.next != null && next.next.next != null && next.next.next.nr == 12)
						{
							double angle = next.next.inter;
							if (next.next.var && next.next.nr == 1) angle = ltable.getValue(next.next.value);
							cursor.right(angle);
							if (next.next.next.nr != 12 || next.next.nr != 1 && next.next.nr != 13)
							{
								editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
							}
							isnext = false;
							is++;
						}
						if (isnext && len >= 3 && next.nr == 1 && next.var && "ob".equals(next.value)
							&& next.next != null && next.next.next != null && next.next.next.nr == 12)
						{
							double angle = next.next.inter;
							if (next.next.var && next.next.nr == 1) angle = ltable.getValue(next.next.value);
							cursor.up(angle);
							if (next.next.next.nr != 12 || next.next.nr != 1 && next.next.nr != 13)
							{
								editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
							}
							isnext = false;
							is++;
						}
						if (isnext && len >= 3 && next.nr == 1 && next.var && "un".equals(next.value)
							&& next.next != null && next.next.next != null && next.next.next.nr == 12)
						{
							double angle = next.next.inter;
							if (next.next.var && next.next.nr == 1) angle = ltable.getValue(next.next.value);
							cursor.up(-angle);
							if (next.next.next.nr != 12 || next.next.nr != 1 && next.next.nr != 13)
							{
								editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
							}
							isnext = false;
							is++;
						}
						// Colour names must be written in lower case exactly. Any other name
						// leaves the colour unchanged but still consumes the line.
						if (isnext && len >= 3 && next.nr == 1 && next.var && "color".equals(next.value))
						{
							if (next.next.nr != 1 || next.next.next.nr != 12)
							{
								editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
							}
							else
							{
								String colname = next.next.value;
								if ("red".equals(colname)) cursor.setColor(Color.red);
								if ("blue".equals(colname)) cursor.setColor(Color.blue);
								if ("yellow".equals(colname)) cursor.setColor(Color.yellow);
								if ("green".equals(colname)) cursor.setColor(Color.green);
								if ("black".equals(colname)) cursor.setColor(Color.black);
								if ("orange".equals(colname)) cursor.setColor(Color.orange);
								if ("white".equals(colname)) cursor.setColor(Color.white);
								if ("gray".equals(colname)) cursor.setColor(Color.gray);
								if ("magenta".equals(colname)) cursor.setColor(Color.magenta);
								if ("lightgray".equals(colname)) cursor.setColor(Color.lightGray);
								if ("darkgray".equals(colname)) cursor.setColor(Color.darkGray);
							}
							isnext = false;
							is++;
						}
						// A statement matched. Going back to the while test ends this line, with
						// is already advanced.
						if (!isnext)
						{
							continue;
						}

// reduce the innermost parenthesized expression by one step
						int antu = 0;
						int antf = 0;
						// antu ends as the deepest nesting of active '(' (nr 6) and ')' (nr 7).
						// Brackets deactivated by the PSET, CIRCLE and LINE rules are not counted,
						// so coordinate lists are never taken for an expression.
						for (Token token = next; token != null; token = token.next)
						{
							if (token.nr == 6 && !token.deactivated)
							{
								antf++;
							}
							else if (token.nr == 7 && !token.deactivated)
							{
								antf--;
							}
							if (antf > antu)
							{
								antu = antf;
							}
						}
						// With no active parentheses nothing can be reduced, so the pass repeats
						// with the same length and the line ends as a bad line. A = 1 + 2 is
						// therefore rejected, while A = ( 1 + 2 ) folds to A = 3.0 and then
						// matches the computed-value assignment.
						if (antu <= 0)
						{
							continue;
						}
						int level = 0;
						Token token;
						// Stops on the first token inside the first group that reaches depth antu.
						// In ( ( 1 + 2 ) * 3 ) that token is 1.
						for (token = next; token != null && level < antu; token = token.next)
						{
							if (token.nr == 6 && !token.deactivated) level++;
							else if (token.nr == 7 && !token.deactivated) level--;
						}
						Token scan = token;
						boolean open = true;
						// Moves on to the next group at the same maximum depth, if there is one.
						// In ( ( 1 + 2 ) * ( 3 + 4 ) ) the scan stops on 3, so ( 3 + 4 ) is
						// reduced before ( 1 + 2 ). With only one deepest group the scan runs off
						// the end and token keeps the first group.
						for (; scan != null && (level < antu || open); scan = scan.next)
						{
							if (scan.nr == 6 && !scan.deactivated)
							{
								level++;
							}
							else if (scan.nr == 7 && !scan.deactivated)
							{
								open = false;
								level--;
							}
						}
						if (scan != null)
						{
							token = scan;
						}
						if (token == null)
						{
							continue;
						}
						boolean reduced = false;

						// builtin functions and dimensioned arrays keep their parentheses
						boolean plain = true;
						// The name is compared as written here, while the call code below
						// upper-cases it.
						if (token.fore != null && token.fore.fore != null && token.fore.fore.var)
						{
							String value = token.fore.fore.value;
							if ("SQR".equals(value) || "POINT".equals(value) || "COS".equals(value) || "SIN".equals(value)
								|| "TAN".equals(value) || "ATN".equals(value) || "ASCII".equals(value) || "INPUT$".equals(value)
								|| "EOF".equals(value) || "CHR$".equals(value) || "STR$".equals(value) || "INKEY$".equals(value)
								|| "LEN".equals(value) || "INT".equals(value) || "MID$".equals(value) || "ABS".equals(value))
							{
								plain = false;
							}
							else if (displaycanvasd.dl2.contained(value))
							{
								plain = false;
							}
						}
						// (x) becomes x
						if (plain && (token.nr == 1 || token.nr == 13) && token.next != null && token.next.nr == 7
							&& token.next.next != null && token.fore != null && token.fore.nr == 6
							&& token.fore.fore != null
							&& (!token.fore.fore.var || !functions.contained(token.fore.fore.value, 1)))
						{
							// ( x ) becomes x: the '(' and ')' are unlinked, so the line shrinks
							// by two. This is not done when the word before the '(' is a builtin,
							// a dimensioned array or a one-argument user function, because those
							// need their parentheses.
							token.fore = token.fore.fore;
							token.fore.next = token;
							token.next = token.next.next;
							token.next.fore = token;
							reduced = true;
						}
						// negation
						if (!reduced && token.nr == 8 && token.next != null
							&& (token.next.nr == 1 || token.next.nr == 13) && token.next.next != null
							&& token.next.next.nr == 7)
						{
							// Folds - x inside parentheses into one computed token; for example, 3
							// becomes "-3.0". The parentheses stay and are removed by the ( x )
							// rule on a later pass.
							Instruction instr = new Instruction(51, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = token.next.tmpnr;
							double val = token.next.inter;
							int type = token.next.type;
							if (token.next.var)
							{
								instr.op1art = 2;
								instr.op1name = token.next.value;
								val = ltable.getValue(token.next.value);
								if (ltable.getType(token.next.value) == 1) type = 1;
							}
							// A variable of table type 1 passes its type on to the negated result,
							// and op2tmp records it.
							Token result = new Token(13, "" + -val);
							result.tmpnr = tmptab.add(-val, type);
							result.type = type;
							instr.op2tmp = type;
							Token before = token.fore;
							Token after = token.next.next;
							before.next = result;
							result.fore = before;
							result.next = after;
							after.fore = result;
						}
						// logical not
						if (!reduced && token.nr == 15 && token.next != null
							&& (token.next.nr == 1 || token.next.nr == 13) && token.next.next != null
							&& token.next.next.nr == 7)
						{
							Instruction instr = new Instruction(52, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = token.next.tmpnr;
							double val = token.next.inter;
							if (token.next.var)
							{
								instr.op1art = 2;
								instr.op1name = token.next.value;
								val = ltable.getValue(token.next.value);
							}
							double val3;
							// 0.0 becomes 1.0, and any other value becomes 0.0.
							if (val != 0.0) val3 = 0.0;
							else val3 = 1.0;
							Token result = new Token(13, "" + val3);
							result.tmpnr = tmptab.add(val3);
							Token before = token.fore;
							Token after = token.next.next;
							before.next = result;
							result.fore = before;
							result.next = after;
							after.fore = result;
						}
						if (!reduced && (token.nr == 9 || token.nr == 15) && token.next != null && token.next.nr == 1
							&& token.next.next != null && token.fore != null && token.fore.fore != null
							&& token.next.next.nr == 7 && token.next.next.next != null)
						{
							Instruction instr = new Instruction(53, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = token.next.tmpnr;
							double val = token.next.inter;
							int type = token.next.type;
							if (token.next.var)
							{
								instr.op1art = 2;
								instr.op1name = token.next.value;
								val = ltable.getValue(token.next.value);
								type = ltable.getType(token.next.value);
							}
							instr.op2tmp = token.nr;
							instr.op3tmp = type;
							double val3;
							if (token.nr != 15) val3 = -val;
							else if (val != 0.0) val3 = 0.0;
							else val3 = 1.0;
							Token result = new Token(13, "" + val3);
							result.tmpnr = tmptab.add(val3);
							if (type == 1) result.type = type;
							// This replaces the token before token, token itself, the operand and
							// the ')'. nr 9 yields the negated value and nr 15 the logical not.
							Token before = token.fore.fore;
							Token after = token.next.next.next;
							before.next = result;
							result.fore = before;
							result.next = after;
							after.fore = result;
							reduced = true;
						}
						// binary operator
						if (!reduced && (token.nr == 1 || token.nr == 13) && token.fore != null
							&& token.fore.fore != null && token.next != null && token.next.nr != 17
							&& token.next.next != null && token.next.next.next != null
							&& token.next.next.next.next != null
							&& (token.next.next.nr == 1 || token.next.next.nr == 13) && token.next.next.next.nr == 7
							&& (token.fore == null || token.fore.fore == null || !token.fore.fore.var
							|| !functions.contained(token.fore.fore.value, 2)))
						{
							double val = token.inter;
							int lari = token.type;
							// lari records the kind of the left operand. Plain variables take
							// their table type (2 is a string). String temporaries and primi
							// tokens get 3. Anything else keeps the token's own type.
							if (token.var && (token.nr != 13 || token.tempv == null) && !token.primi)
							{
								val = ltable.getValue(token.value);
								lari = ltable.getType(token.value);
							}
							if (token.nr == 13 && token.tempv != null) lari = 3;
							if (token.primi) lari = 3;

							double val2 = token.next.next.inter;
							int lari2 = token.next.next.type;
							if (token.next.next.var && (token.next.next.nr != 13 || token.next.next.tempv == null)
								&& !token.next.next.primi)
							{
								val2 = ltable.getValue(token.next.next.value);
								lari2 = ltable.getType(token.next.next.value);
							}
							if (token.next.next.nr == 13 && token.next.next.tempv != null) lari2 = 3;
							if (token.next.next.primi) lari2 = 3;

							boolean strjustassigned = false;
							int strtmp = 0;
							boolean intres = false;
							double val3 = 0.0;
							String joined = null;

							// '+' (nr 2) adds numbers. When the left side is a string variable
							// (lari 2) or a string temporary (lari 3), it joins strings instead,
							// and joined keeps the folded text.
							if (token.next.nr == 2)
							{
								Instruction instr2 = new Instruction(54, is);
								program.add(instr2);
								instr2.op1art = 3;
								instr2.op1tmp = token.tmpnr;
								instr2.primi1 = token.primi;
								if (token.var)
								{
									instr2.op1art = 1;
									instr2.op1name = token.value;
								}
								instr2.op2art = 3;
								instr2.op2tmp = token.next.next.tmpnr;
								instr2.primi2 = token.next.next.primi;
								if (token.next.next.var)
								{
									instr2.op2art = 1;
									instr2.op2name = token.next.next.value;
								}
								instr2.op3tmp = lari;
								instr2.op4tmp = lari2;
								if (lari == 2)
								{
									String val4 = new String(ltable.getString(token.value));
									if (lari2 == 2)
									{
										joined = val4 + ltable.getString(token.next.next.value);
									}
									else if (lari2 == 3)
									{
										joined = val4 + token.next.next.tempv;
									}
									else
									{
										joined = val4 + ltable.getValue(token.next.next.value);
										instr2.op2art = 2;
									}
								}
								else if (lari == 3)
								{
									String val4 = new String(token.tempv);
									if (lari2 == 2)
									{
										joined = val4 + ltable.getString(token.next.next.value);
									}
									else if (lari2 == 3)
									{
										joined = val4 + token.next.next.tempv;
									}
									else
									{
										joined = val4 + ltable.getValue(token.next.next.value);
										instr2.op2art = 2;
									}
								}
								else
								{
									val3 = val + val2;
									instr2.op1art = 4;
									if (token.var)
									{
										instr2.op1art = 2;
										if (ltable.getType(token.value) == 1) intres = true;
									}
									if (token.nr == 13 && token.type == 1) intres = true;
									instr2.op2art = 4;
									if (token.next.next.var)
									{
										instr2.op2art = 2;
										if (ltable.getType(token.next.next.value) == 1) intres = true;
									}
									if (token.next.next.nr == 13 && token.next.next.type == 1) intres = true;
								}
								// A string variable, a primi token or a string temporary on the
								// left all make this a string join, even if the numeric branch
								// above already ran.
								if (token.nr == 1 && token.var && !token.primi && ltable.getType(token.value) == 2)
								{
									strjustassigned = true;
									instr2.op1art = 1;
									instr2.op1name = new String(token.value);
								}
								if (token.nr == 1 && token.primi)
								{
									strjustassigned = true;
									instr2.op1art = 2;
									instr2.op1tmp = token.tmpnr;
								}
								if (token.nr == 13 && token.atmpstr)
								{
									strjustassigned = true;
									instr2.op1art = 3;
									instr2.op1tmp = token.tmpnr;
								}
								// string concatenation
								if (strjustassigned)
								{
									// Kinds of the right operand for opcode 84: 1 string variable,
									// 4 variable of table type 0, 7 variable of type 1, 5 literal
									// (value in op1c, type in op2tmp), 2 primi token, 3 string
									// temporary, 6 numeric temporary, 8 numeric temporary of type
									// 1.
									if (token.next.next.nr == 1 && token.next.next.var && !token.next.next.primi)
									{
										if (ltable.getType(token.next.next.value) == 2)
										{
											instr2.op2art = 1;
											instr2.op2name = new String(token.next.next.value);
										}
										if (ltable.getType(token.next.next.value) == 0)
										{
											instr2.op2art = 4;
											instr2.op2name = new String(token.next.next.value);
										}
										if (ltable.getType(token.next.next.value) == 1)
										{
											instr2.op2art = 7;
											instr2.op2name = new String(token.next.next.value);
										}
									}
									if (token.next.next.nr == 1 && !token.next.next.var)
									{
										instr2.op2art = 5;
										instr2.op1c = token.next.next.inter;
										instr2.op2tmp = token.next.next.type;
									}
									if (token.next.next.nr == 1 && token.next.next.primi)
									{
										instr2.op2art = 2;
										instr2.op2tmp = token.next.next.tmpnr;
									}
									if (token.next.next.nr == 13 && token.next.next.atmpstr)
									{
										instr2.op2art = 3;
										instr2.op2tmp = token.next.next.tmpnr;
									}
									if (token.next.next.nr == 13 && !token.next.next.atmpstr)
									{
										instr2.op2art = 6;
										instr2.op2tmp = token.next.next.tmpnr;
										// getType of the slot is compared against 1.0, so only
										// type-1 numeric temporaries switch to kind 8.
										if (tmptab.getType(instr2.op2tmp) == 1.0) instr2.op2art = 8;
									}
									// A string on the left turns this instruction into opcode 84,
									// with a fresh string slot in op3tmp. The result token then
									// uses slot strtmp and carries the text "addedstring" in
									// tempv, not the joined text.
									instr2.opcode = 84;
									instr2.op3tmp = tmptab.adds("addedstring");
									strtmp = instr2.op3tmp;
								}
							}
							else if (token.next.nr == 3)
							{
								Instruction instr2 = new Instruction(55, is);
								program.add(instr2);
								instr2.op1art = 4;
								instr2.op1tmp = token.tmpnr;
								if (token.var)
								{
									instr2.op1art = 2;
									instr2.op1name = token.value;
									if (ltable.getType(token.value) == 1) intres = true;
								}
								if (token.nr == 13 && token.type == 1) intres = true;
								instr2.op2art = 4;
								instr2.op2tmp = token.next.next.tmpnr;
								if (token.next.next.var)
								{
									instr2.op2art = 2;
									instr2.op2name = token.next.next.value;
									if (ltable.getType(token.next.next.value) == 1) intres = true;
								}
								if (token.next.next.nr == 13 && token.next.next.type == 1) intres = true;
								instr2.op3tmp = lari;
								instr2.op4tmp = lari2;
								val3 = val - val2;
							}
							else if (token.next.nr == 4)
							{
								Instruction instr2 = new Instruction(56, is);
								program.add(instr2);
								instr2.op1art = 4;
								instr2.op1tmp = token.tmpnr;
								if (token.var)
								{
									instr2.op1art = 2;
									instr2.op1name = token.value;
									if (ltable.getType(token.value) == 1) intres = true;
								}
								if (token.nr == 13 && token.type == 1) intres = true;
								instr2.op2art = 4;
								instr2.op2tmp = token.next.next.tmpnr;
								if (token.next.next.var)
								{
									instr2.op2art = 2;
									instr2.op2name = token.next.next.value;
									if (ltable.getType(token.next.next.value) == 1) intres = true;
								}
								if (token.next.next.nr == 13 && token.next.next.type == 1) intres = true;
								instr2.op3tmp = lari;
								instr2.op4tmp = lari2;
								val3 = val * val2;
							}
							else if (token.next.nr == 5)
							{
								Instruction instr2 = new Instruction(57, is);
								program.add(instr2);
								instr2.op1art = 4;
								instr2.op1tmp = token.tmpnr;
								if (token.var)
								{
									instr2.op1art = 2;
									instr2.op1name = token.value;
									if (ltable.getType(token.value) == 1) intres = true;
								}
								if (token.nr == 13 && token.type == 1) intres = true;
								instr2.op2art = 4;
								instr2.op2tmp = token.next.next.tmpnr;
								if (token.next.next.var)
								{
									instr2.op2art = 2;
									instr2.op2name = token.next.next.value;
									if (ltable.getType(token.next.next.value) == 1) intres = true;
								}
								if (token.next.next.nr == 13 && token.next.next.type == 1) intres = true;
								instr2.op3tmp = lari;
								instr2.op4tmp = lari2;
								// A zero divisor gives Infinity or NaN in double arithmetic; no
								// exception is thrown here.
								val3 = val / val2;
							}
							else if (token.next.nr == 14)
							{
								// comparisons
								if ("<".equals(token.next.value))
								{
									// A folded comparison is 0.0 when it holds and 1.0 when it
									// does not: ( 2 < 3 ) gives 0.0. The other comparisons, == and
									// != follow the same convention.
									Instruction instr2 = new Instruction(58, is);
									program.add(instr2);
									instr2.op1art = 4;
									instr2.op1tmp = token.tmpnr;
									if (token.var) { instr2.op1art = 2; instr2.op1name = token.value; }
									instr2.op2art = 4;
									instr2.op2tmp = token.next.next.tmpnr;
									if (token.next.next.var) { instr2.op2art = 2; instr2.op2name = token.next.next.value; }
									if (!(val < val2)) val3 = 1.0; else val3 = 0.0;
								}
								else if (">".equals(token.next.value))
								{
									Instruction instr2 = new Instruction(59, is);
									program.add(instr2);
									instr2.op1art = 4;
									instr2.op1tmp = token.tmpnr;
									if (token.var) { instr2.op1art = 2; instr2.op1name = token.value; }
									instr2.op2art = 4;
									instr2.op2tmp = token.next.next.tmpnr;
									if (token.next.next.var) { instr2.op2art = 2; instr2.op2name = token.next.next.value; }
									if (!(val > val2)) val3 = 1.0; else val3 = 0.0;
								}
								else if ("<=".equals(token.next.value))
								{
									Instruction instr2 = new Instruction(60, is);
									program.add(instr2);
									instr2.op1art = 4;
									instr2.op1tmp = token.tmpnr;
									if (token.var) { instr2.op1art = 2; instr2.op1name = token.value; }
									instr2.op2art = 4;
									instr2.op2tmp = token.next.next.tmpnr;
									if (token.next.next.var) { instr2.op2art = 2; instr2.op2name = token.next.next.value; }
									if (!(val <= val2)) val3 = 1.0; else val3 = 0.0;
								}
								else if (">=".equals(token.next.value))
								{
									Instruction instr2 = new Instruction(61, is);
									program.add(instr2);
									instr2.op1art = 4;
									instr2.op1tmp = token.tmpnr;
									if (token.var) { instr2.op1art = 2; instr2.op1name = token.value; }
									instr2.op2art = 4;
									instr2.op2tmp = token.next.next.tmpnr;
									if (token.next.next.var) { instr2.op2art = 2; instr2.op2name = token.next.next.value; }
									if (!(val >= val2)) val3 = 1.0; else val3 = 0.0;
								}
								else if ("==".equals(token.next.value))
								{
									if (token.tempv == null)
									{
										if (!ltable.contained(token.value) || ltable.getType(token.value) != 2)
										{
											Instruction instr2 = new Instruction(63, is);
											program.add(instr2);
											instr2.op1art = 4;
											instr2.op1name = token.value;
											instr2.op1tmp = token.tmpnr;
											if (token.var) instr2.op1art = 2;
											instr2.op2art = 4;
											instr2.op2name = token.next.next.value;
											instr2.op2tmp = token.next.next.tmpnr;
											if (token.next.next.var) instr2.op2art = 2;
										}
										else
										{
											Instruction instr2 = new Instruction(63, is);
											program.add(instr2);
											instr2.op1art = 1;
											instr2.op1name = token.value;
											instr2.op2art = 3;
											instr2.op2tmp = token.next.next.tmpnr;
											String s1 = ltable.getString(token.value);
											if (token.next.next.tempv == null)
											{
												if (ltable.contained(token.next.next.value) && ltable.getType(token.next.next.value) == 2)
												{
													instr2.op3tmp = 2;
													instr2.op2art = 1;
													instr2.op2name = token.next.next.value;
													if (!s1.equals(ltable.getString(token.next.next.value))) val = val2 + 1.0;
													else val = val2;
												}
											}
											else
											{
												instr2.op3tmp = 1;
												if (!s1.equals(token.next.next.tempv)) val = val2 + 1.0;
												else val = val2;
											}
										}
									}
									else
									{
										Instruction instr2 = new Instruction(62, is);
										program.add(instr2);
										instr2.op1art = 3;
										instr2.op1tmp = token.tmpnr;
										instr2.op2art = 3;
										instr2.op2tmp = token.next.next.tmpnr;
										if (token.next.next.tempv == null)
										{
											if (ltable.contained(token.next.next.value) && ltable.getType(token.next.next.value) == 2)
											{
												instr2.op2art = 1;
												instr2.op2name = token.next.next.value;
												instr2.op3tmp = 2;
												if (!token.tempv.equals(ltable.getString(token.next.next.value))) val = val2 + 1.0;
												else val = val2;
											}
										}
										else
										{
											instr2.op3tmp = 1;
											if (!token.tempv.equals(token.next.next.tempv)) val = val2 + 1.0;
											else val = val2;
										}
									}
									// For strings, val was set either equal to val2 or one above
									// it. So "AB" == "AB" folds to 0.0 and "AB" == "AC" folds to
									// 1.0, the same as the numeric case.
									if (val != val2) val3 = 1.0; else val3 = 0.0;
								}

								if ("!=".equals(token.next.value))
								{
									Instruction instr2 = new Instruction(64, is);
									program.add(instr2);
									instr2.op1art = 4;
									instr2.op1tmp = token.tmpnr;
									if (token.var) { instr2.op1art = 2; instr2.op1name = token.value; }
									instr2.op2art = 4;
									instr2.op2tmp = token.next.next.tmpnr;
									if (token.next.next.var) { instr2.op2art = 2; instr2.op2name = token.next.next.value; }
									if (val == val2) val3 = 1.0; else val3 = 0.0;
									int leftkind = 0;
									if (!ltable.contained(token.value))
									{
										if (token.atmpstr)
										{
											instr2.op1art = 3;
											instr2.op1tmp = token.tmpnr;
										}
									}
									else if (ltable.getType(token.value) == 2)
									{
										instr2.op1art = 1;
										instr2.op1name = token.value;
									}
									int rightkind = 0;
									if (!ltable.contained(token.next.next.value))
									{
										if (token.next.next.atmpstr)
										{
											instr2.op2art = 3;
											instr2.op2tmp = token.next.next.tmpnr;
										}
									}
									else if (ltable.getType(token.next.next.value) == 2)
									{
										instr2.op2art = 1;
										instr2.op2name = token.next.next.value;
									}
								}
							}
							else if (token.next.nr == 16)
							{
								if ("&".equals(token.next.value))
								{
									Instruction instr2 = new Instruction(65, is);
									program.add(instr2);
									instr2.op1art = 4;
									instr2.op1tmp = token.tmpnr;
									if (token.var) { instr2.op1art = 2; instr2.op1name = token.value; }
									instr2.op2art = 4;
									instr2.op2tmp = token.next.next.tmpnr;
									if (token.next.next.var) { instr2.op2art = 2; instr2.op2name = token.next.next.value; }
									// With 0.0 standing for a true comparison, & folds to 0.0 only
									// when both sides are 0.0.
									if (val != 0.0 || val2 != 0.0) val3 = 1.0; else val3 = 0.0;
								}
								if ("|".equals(token.next.value))
								{
									Instruction instr2 = new Instruction(66, is);
									program.add(instr2);
									instr2.op1art = 4;
									instr2.op1tmp = token.tmpnr;
									if (token.var) { instr2.op1art = 2; instr2.op1name = token.value; }
									instr2.op2art = 4;
									instr2.op2tmp = token.next.next.tmpnr;
									if (token.next.next.var) { instr2.op2art = 2; instr2.op2name = token.next.next.value; }
									// | folds to 0.0 as soon as either side is 0.0.
									if (val == 0.0 || val2 == 0.0) val3 = 0.0; else val3 = 1.0;
								}
							}

							// The five tokens ( a op b ) become one computed token (nr 13), so the
							// line shrinks by four: X = ( 1 + 2 ) ; becomes X = 3.0 ;
							Token before = token.fore.fore;
							Token after = token.next.next.next.next;
							Token result = new Token(13, "" + val3);
							if (joined == null)
							{
								result.tmpnr = tmptab.add(val3);
								result.tempv = joined;
							}
							if (strjustassigned)
							{
								result.tmpnr = strtmp;
								result.tempv = "addedstring";
								result.atmpstr = true;
							}
							// Result type: 1 when either operand kind is nonzero, 0 otherwise, 2
							// when a string was joined. intres forces 1 again after that.
							if (lari != 0 || lari2 != 0) result.type = 1;
							else result.type = 0;
							if (joined != null) result.type = 2;
							if (intres) result.type = 1;
							before.next = result;
							result.fore = before;
							result.next = after;
							after.fore = result;
							reduced = true;
						}
						// Anything other than NAME ( arg ..., where NAME is a variable-like token
						// of nr 1, is finished for this pass.
						if (reduced || token.fore == null || token.fore.fore == null || token.fore.fore.fore == null
							|| token.fore.fore.nr != 1 || !token.fore.fore.var
							|| token.nr != 1 && token.nr != 13 && token.nr != 7)
						{
							continue;
						}

						// function call or array access: name(arg, ...)
						Token before = token.fore.fore.fore;
						// The upper-cased name is used for the builtin checks and for the
						// user-function lookup.
						String fname = token.fore.fore.value;
						if (fname != null)
						{
							fname = fname.toUpperCase();
						}
						int kind0 = 0;
						int kind1 = 0;
						int kind2 = 0;
						int argc = 0;
						Table args = new Table(true);
						Token arg = token;
						// Arguments are read from every second token, skipping the commas, until a
						// non-value token or the token just after ')'. F ( 1 , 2 ) ; gives argc 2.
						// args keeps values, strings, names and slots by argument position.
						while (arg != null && (arg.nr == 1 || arg.nr == 13) && (arg.fore == null || arg.fore.nr != 7))
						{
							double argval = arg.inter;
							boolean fromstring = false;
							if (arg.var)
							{
								if (argc == 0) kind0 = 1;
								else if (argc == 1) kind1 = 1;
								else kind2 = 1;
								argval = ltable.getValue(arg.value);
							}
							// A name whose table type is 2 is passed as its string. Its kind
							// becomes 2 and it is stored with slot 0.
							String tempv = arg.tempv;
							if (tempv == null && arg.nr == 1 && ltable.getType(arg.value) == 2)
							{
								tempv = ltable.getString(arg.value);
								if (argc == 0) kind0 = 2;
								else if (argc == 1) kind1 = 2;
								else kind2 = 2;
								fromstring = true;
							}
							if (tempv != null)
							{
								if (!fromstring) args.add(arg.value, tempv, arg.tmpnr);
								else args.add(arg.value, tempv, 0);
							}
							else
							{
								args.add(arg.value, argval, arg.tmpnr);
							}
							arg = arg.next.next;
							argc++;
						}
						for (int j = 0; argc == 3 && j < 3; j++) {}
						boolean assignment = false;
						// A '=' after the arguments means this is the target of an element
						// assignment, as in A ( 1 ) = 5. It is left to the assignment rules, and
						// nothing is reduced.
						if (arg != null && arg.nr == 9)
						{
							assignment = true;
						}
						Token closing;
						for (closing = token; closing != null && closing.nr != 7; closing = closing.next) {}
						Token after = closing.next;
						// The user-function lookup uses both name and argument count. A matching
						// user function goes to the call code at the end; everything else goes to
						// the builtins and arrays.
						boolean contained = functions.contained(fname, argc);
						if (!contained || assignment)
						{
							if (contained || assignment)
							{
								continue;
							}
							Token result = null;
							double[] values = args.values;
							if ("SQR".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(67, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								// A negative argument gives NaN from Math.sqrt, not an exception.
								result = new Token(13, "" + Math.sqrt(values[0]));
								result.tmpnr = tmptab.add(Math.sqrt(values[0]));
							}
							else if ("SIN".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(68, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								result = new Token(13, "" + Math.sin(values[0]));
								result.tmpnr = tmptab.add(Math.sin(values[0]));
							}
							else if ("COS".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(69, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								result = new Token(13, "" + Math.cos(values[0]));
								result.tmpnr = tmptab.add(Math.cos(values[0]));
							}
							else if ("TAN".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(70, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								result = new Token(13, "" + Math.tan(values[0]));
								result.tmpnr = tmptab.add(Math.tan(values[0]));
							}
							else if ("ATN".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(71, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								result = new Token(13, "" + Math.atan(values[0]));
								result.tmpnr = tmptab.add(Math.atan(values[0]));
							}
							else if ("ASCII".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(72, is);
								program.add(instr);
								instr.op1art = 3;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 2) { instr.op1art = 1; instr.op1name = args.names[0]; }
								// Takes the first byte of the string in the platform charset. An
								// empty string has no bytes[0] and throws
								// ArrayIndexOutOfBoundsException.
								byte[] bytes = args.strings[0].getBytes();
								result = new Token(13, "" + bytes[0]);
								result.tmpnr = tmptab.add(bytes[0]);
							}
							else if ("EOF".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(73, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								// The end-of-file state comes from the display canvas for the
								// given file number.
								int eof = displaycanvasd.EOF((int) values[0]);
								result = new Token(13, "" + eof);
								result.tmpnr = tmptab.add(eof);
							}
							else if ("INPUT$".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(74, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								String spaces = "";
								// Yields a string of as many spaces as the count rounds up to:
								// INPUT$(3) gives three spaces, and 2.5 also gives three. Reading
								// input sets INSTAT to 1.0 and clears INKEY$.
								for (int j = 0; j < values[0]; j++) spaces = spaces + " ";
								ltable.set("INSTAT", 1.0);
								ltable.set("INKEY$", "");
								result = new Token(13, "" + spaces);
								result.atmpstr = true;
								result.tempv = "" + spaces;
								result.tmpnr = tmptab.adds(spaces);
							}
							else if ("CHR$".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(75, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								byte[] bs = new byte[1];
								// Only the low 8 bits survive the byte cast: CHR$(321) gives the
								// same byte as CHR$(65).
								bs[0] = (byte) (int) values[0];
								String ch = new String(bs);
								result = new Token(13, ch);
								result.atmpstr = true;
								result.tmpnr = tmptab.adds(ch);
								result.tempv = ch;
							}
							else if ("STR$".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(89, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								// The double is turned into text, so STR$(5) gives "5.0".
								String text = "" + values[0];
								result = new Token(13, text);
								result.atmpstr = true;
								result.tmpnr = tmptab.adds(text);
								result.tempv = text;
								// For a literal argument the result takes the type of the token.
								if (instr.op1art == 4 && token != null) result.type = token.type;
								instr.op2tmp = result.type;
							}
							else if ("LEN".equals(fname))
							{
								Instruction instr = new Instruction(76, is);
								program.add(instr);
								instr.op1art = 3;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 2) { instr.op1art = 1; instr.op1name = args.names[0]; }
								result = new Token(13, "" + args.strings[0].length());
								result.tmpnr = tmptab.add(args.strings[0].length());
							}
							else if ("ABS".equals(fname))
							{
								Instruction instr = new Instruction(77, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								double absval = args.values[0];
								if (absval < 0.0) absval = -absval;
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								result = new Token(13, "" + absval);
								result.tmpnr = tmptab.add(absval);
							}
							else if ("INT".equals(fname))
							{
								Instruction instr = new Instruction(81, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
								// The cast truncates toward zero: INT(-2.7) gives -2, not -3.
								result = new Token(13, "" + (int) values[0]);
								result.tmpnr = tmptab.add((int) values[0]);
							}
							else
							{
								// one-dimensional array element
								if (argc == 1)
								{
									Instruction instr = new Instruction(78, is);
									program.add(instr);
									instr.op1art = 5;
									instr.op1name = fname;
									instr.op2art = 4;
									instr.op2tmp = args.tmpnrs[0];
									instr.op2name = args.names[0];
									if (kind0 == 1) { instr.op2art = 2; instr.op2name = args.names[0]; }
									String element = fname + "(" + 1 + ")";
									if (ltable.contained(element))
									{
										if (ltable.getType(element) != 2)
										{
											result = new Token(13, "" + ltable.getValue(element));
											result.tmpnr = tmptab.add(ltable.getValue(element));
										}
										else
										{
											result = new Token(13, "" + ltable.getString(element));
											result.atmpstr = true;
											result.tempv = result.value;
											result.tmpnr = tmptab.adds(ltable.getString(element));
										}
										result.type = ltable.getType(element);
									}
								}
								// two-dimensional array element
								if (argc == 2 && !"POINT".equals(fname))
								{
									Instruction instr = new Instruction(79, is);
									program.add(instr);
									instr.op1art = 5;
									instr.op1name = fname;
									instr.op2art = 4;
									instr.op2tmp = args.tmpnrs[0];
									instr.op2name = args.names[0];
									instr.op3art = 4;
									instr.op3tmp = args.tmpnrs[1];
									instr.op3name = args.names[1];
									if (kind0 == 1) { instr.op2art = 2; instr.op2name = args.names[0]; }
									if (kind1 == 1) { instr.op3art = 2; instr.op3name = args.names[1]; }
									String element = fname + "(" + 1 + "," + 1 + ")";
									if (ltable.contained(element))
									{
										if (ltable.getType(element) != 2)
										{
											result = new Token(13, "" + ltable.getValue(element));
											result.tmpnr = tmptab.add(ltable.getValue(element));
										}
										else
										{
											result = new Token(13, "" + ltable.getString(element));
											result.atmpstr = true;
											result.tmpnr = tmptab.adds(ltable.getString(element));
											result.tempv = result.value;
										}
										result.type = ltable.getType(element);
									}
								}
								if (argc == 2 && "POINT".equals(fname))
								{
									Instruction instr = new Instruction(87, is);
									program.add(instr);
									instr.op1art = 5;
									instr.op1name = fname;
									instr.op2art = 4;
									instr.op2tmp = args.tmpnrs[0];
									instr.op2name = args.names[0];
									instr.op3art = 4;
									instr.op3tmp = args.tmpnrs[1];
									instr.op3name = args.names[1];
									if (kind0 == 1) { instr.op2art = 2; instr.op2name = args.names[0]; }
									if (kind1 == 1) { instr.op3art = 2; instr.op3name = args.names[1]; }
									result = new Token(13, "0");
									result.tmpnr = tmptab.add(0.0);
								}
								if (argc == 3 && "MID$".equals(fname))
								{
									Instruction instr = new Instruction(80, is);
									program.add(instr);
									instr.op1art = 3;
									instr.op1name = args.strings[0];
									instr.op1tmp = args.tmpnrs[0];
									instr.op2art = 4;
									instr.op2tmp = args.tmpnrs[1];
									instr.op3art = 4;
									instr.op3tmp = args.tmpnrs[2];
									if (kind0 == 2) { instr.op1art = 1; instr.op1name = args.names[0]; }
									if (kind1 == 1) { instr.op2art = 2; instr.op2name = args.names[1]; }
									if (kind2 == 1) { instr.op3art = 2; instr.op3name = args.names[2]; }
									String source = args.strings[0];
									String spaces = "";
									for (int j = 0; j < values[2]; j++) spaces = spaces + " ";
									result = new Token(13, spaces);
									result.atmpstr = true;
									result.tmpnr = tmptab.adds(spaces);
									result.tempv = result.value;
								}
							}
							if (result == null)
							{
								continue;
							}
							// The name, its parentheses and its arguments are replaced by the
							// result: X = SQR ( 9 ) ; becomes X = 3.0 ;
							before.next = result;
							result.fore = before;
							result.next = after;
							after.fore = result;
							continue;
						}
						// user-defined function
						FunctionPointer fp = functions.getFP(fname, argc);
						Table locals = new Table();
						String[] variables = fp.variables;
						double[] values = args.values;
						for (int j = 0; j < variables.length; j++)
						{
							locals.add(variables[j], values[j + 2]);
						}
						// A function without a return value is removed from the line together with
						// its arguments.
						if (!fp.ret)
						{
							before.next = after;
							after.fore = before;
							continue;
						}
						Token result = new Token(13, "" + locals.rvalue);
						result.tmpnr = tmptab.add(locals.rvalue);
						before.next = result;
						result.fore = before;
						result.next = after;
						after.fore = result;
						continue;
					}

// RETURN value
					Instruction ins = new Instruction(38, is);
					program.add(ins);
					ins.op1art = 4;
					ins.op1tmp = next.next.tmpnr;
					double retval = next.next.inter;
					if (next.next.var)
					{
						ins.op1art = 2;
						ins.op1name = next.next.value;
						retval = ltable.getValue(next.next.value);
					}
					// Callers read the return value from ltable.rvalue.
					ltable.rvalue = retval;
					return -1;
				}
				// Reached on the eleventh consecutive pass with an unchanged token count. The line
				// is reported with its source text, and its line number is returned.
				editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
				return ff.linenr;
			}
		}
		// All lines were translated.
		return -1;
	}
}
