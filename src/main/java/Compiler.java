import javax.swing.JTextArea;

class Compiler
{

  public static Cursor getGraph2(String text)
  {
    String[] lines = getLines(text);
    return getCursor(new Cursor(), lines, 0, lines.length - 1, 1);
  }

  public static Cursor getGraph(String text, JTextArea journal, String name,
      L3DCompilerAppl compiler)
  {
    // programLines comes from the raw text. pretranslate keeps one output line per input line, so
    // the zero-based line count in getList matches these indexes.
    String[] programLines = getProgramLines(text);
    TokenListList tll = getList(text, journal);
    TokenList[] tl2 = getTokenList(tll);
    Functions fl = getFunctions(tl2);
    DisplayCanvasAppl canvas = new DisplayCanvasAppl();
    // dl2 must be set before klammer, which looks up array names in fl.dl2 to keep an index
    // together with its array name.
    fl.dl2 = tll.dl2;
    canvas.dl2 = tll.dl2;
    klammer(fl, tl2, programLines);
    Cursor cursor = new Cursor();
    Table table = new Table();
    if (L3DCompilerAppl.app.current != null) {
    }
    canvas.bf = new BasicFrameAppl(canvas);
    CompiledProgram program = new CompiledProgram();
    try {
      // A result of zero or more ends here without running the program. Only a negative result
      // goes on to the run below.
      if (interprete(program, cursor, tl2, fl, table, 0, journal, canvas, name, compiler, programLines) >= 0) {
        L3DCompilerAppl.app.p1.setVisible(true);
        L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
        return cursor;
      }
    }
    catch (Exception e) {
      journal.append("bad line " + program.linenr + ": " + programLines[program.linenr] + "\n");
      L3DCompilerAppl.app.p1.setVisible(true);
      L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
      return cursor;
    }
    canvas.running = false;

    // run the compiled program in a fresh frame
    Table runTable = new Table();
    DisplayCanvasAppl runCanvas = new DisplayCanvasAppl();
    runCanvas.dl2 = tll.dl2;
    BasicFrameAppl frame = new BasicFrameAppl(runCanvas);
    L3DCompilerAppl.app.add(frame);
    frame.setBounds(0, 0, 640, 520);
    runCanvas.bf = frame;
    L3DCompilerAppl.bf = frame;
    try {
      // The program runs in a new 640x520 frame with its own Table. A crash is logged with its
      // line, and the frame is removed either way.
      runcp(program, runCanvas, name, compiler, runTable);
    }
    catch (Exception e) {
      journal.append("run crash in " + program.linenr + ": " + programLines[program.linenr] + "\n");
    }
    runCanvas.running = false;
    L3DCompilerAppl.app.remove(frame);
    L3DCompilerAppl.app.p1.setVisible(true);
    L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
    runCanvas.running = false;
    if (compiler.protocol) {
      runTable.print(journal);
    }
    return cursor;
  }

  public static Functions getFunctions(TokenList[] tl2)
  {
    int n = tl2.length;
    Functions fl = new Functions();
    for (int i = 0; i < n; i++) {
      Token t = tl2[i].start.next;
      boolean isVar = false;
      boolean bad = false;
      String name = "";
      // Every list starts with a sentinel token, so start.next is the first real token. The
      // expected shape is "function [var] name (" followed by the parameters.
      if (t != null && "function".equals(t.value)) {
        t = t.next;
      }
      else {
        bad = true;
      }
      if (t != null && t.nr == 1 && "var".equals(t.value)) {
        isVar = true;
        t = t.next;
      }
      if (t != null && t.nr == 1 && t.var) {
        name = new String(t.value);
        t = t.next;
      }
      else {
        bad = true;
      }
      if (t != null && t.nr == 6) {
        t = t.next;
      }
      else {
        bad = true;
      }
      // The index i ties the function to its token list. Lists that don't match the header are
      // left out.
      FunctionPointer fp = new FunctionPointer(name, i, isVar);
      if (!bad) {
        // parameter list: pairs of type and name, separated by commas
        boolean more = true;
        // For "function f(var a, int b)" only a is added, because only names whose type word is
        // "var" are recorded.
        while (more) {
          if (t != null && t.next != null && t.nr == 1 && t.next.nr == 1 && t.next.next != null) {
            if ("var".equals(t.value)) {
              fp.add(new String(t.next.value));
            }
            if (t.next.next.nr == 17) {
              t = t.next.next.next;
            }
            else {
              more = false;
            }
          }
          else {
            more = false;
          }
        }
        fl.add(fp);
      }
    }
    return fl;
  }

  public static String[] getProgramLines(String text)
  {
    int count = 0;
    int n = text.length();
    for (int i = 0; i < n; i++) {
      // Lines are split at LF only, so a CR stays at the end of its line. The last entry is the
      // text after the final LF, which is empty when the text ends in one.
      if (text.substring(i, i + 1).getBytes()[0] == 10) {
        count++;
      }
    }
    String[] lines = new String[count + 1];
    String rest = new String(text);
    byte[] nlb = new byte[1];
    nlb[0] = 10;
    String newline = new String(nlb);
    for (int i = 0; i < count; i++) {
      int pos = rest.indexOf(newline);
      if (pos >= 0) {
        lines[i] = rest.substring(0, pos);
        rest = rest.substring(pos + 1);
      }
      else {
        lines[i] = rest;
      }
    }
    lines[count] = rest;
    return lines;
  }

  public static String pretranslate(String text)
  {
    byte[] nlb = new byte[1];
    nlb[0] = 10;
    String newline = new String(nlb);
    // The added LF makes count equal the number of lines, each of them ending in LF.
    String all = text + newline;
    int count = 0;
    int n = all.length();
    for (int i = 0; i < n; i++) {
      if (all.substring(i, i + 1).getBytes()[0] == 10) {
        count++;
      }
    }
    String[] lines = new String[count];
    String rest = new String(all);
    for (int i = 0; i < count; i++) {
      int pos = rest.indexOf(newline);
      if (pos >= 0) {
        lines[i] = rest.substring(0, pos);
        rest = rest.substring(pos + 1);
      }
      else {
        lines[i] = rest;
      }
    }

    for (int i = 0; i < count; i++) {
      // THEN / ELSE become braces
      String line = lines[i];
      String done = "";
      int open = 0;
      int pos = line.indexOf("THEN");
      // For example, "IF a THEN b ELSE c" becomes "IF a {b ;}ELSE{c;}". An ELSE before the next
      // THEN closes the block opened by the previous THEN.
      while (pos >= 0) {
        done = done + line.substring(0, pos) + "{";
        // This skips "THEN" and the character after it.
        line = line.substring(pos + 5);
        open++;
        int elsePos = line.indexOf("ELSE");
        pos = line.indexOf("THEN");
        if (elsePos != -1 && elsePos < pos) {
          done = done + line.substring(0, elsePos) + ";}";
          open--;
          line = line.substring(elsePos);
          pos = line.indexOf("THEN");
        }
      }
      int elsePos = line.indexOf("ELSE");
      if (elsePos >= 0) {
        done = done + line.substring(0, elsePos) + ";}ELSE{" + line.substring(elsePos + 5) + ";}";
        open--;
        line = "";
      }
      String braced = done + line;
      // Blocks still open at the end of the line are closed on that same line.
      if (open > 0) {
        braced = braced + ";";
      }
      for (int j = 0; j < open; j++) {
        braced = braced + "}";
      }

      // WEND closes a block
      String wendRest = new String(braced);
      String wendDone = "";
      int wendPos;
      while ((wendPos = wendRest.indexOf("WEND")) >= 0) {
        wendDone = wendDone + wendRest.substring(0, wendPos) + ";}";
        wendRest = wendRest.substring(wendPos + 4);
      }

      // NEXT closes a block
      String nextRest = new String(wendDone + wendRest);
      String nextDone = "";
      int nextPos;
      while ((nextPos = nextRest.indexOf("NEXT")) >= 0) {
        nextDone = nextDone + nextRest.substring(0, nextPos) + ";}";
        nextRest = nextRest.substring(nextPos + 4);
      }

      // colons inside DIM brackets must not split the statement
      String dimRest = new String(nextDone + nextRest);
      String dimDone = "";
      int dimPos;
      // Colon is also a statement separator in getList, so colons between DIM and its ')' become
      // '?' (token 20). When a quote comes first, the text up to the quote is copied unchanged.
      while ((dimPos = dimRest.indexOf("DIM ")) >= 0) {
        String after = dimRest.substring(dimPos + 4);
        int close = after.indexOf(")", dimPos);
        int quote = after.indexOf("\"", dimPos);
        if (close >= quote && quote != -1) {
          dimDone = dimDone + dimRest.substring(0, dimPos + quote + 1);
          dimRest = dimRest.substring(dimPos + quote + 1);
          continue;
        }
        dimDone = dimDone + dimRest.substring(0, dimPos)
            + dimRest.substring(dimPos, dimPos + 4 + close + 1).replace(':', '?');
        dimRest = dimRest.substring(dimPos + 4 + close + 1);
      }
      lines[i] = dimDone + dimRest;
    }

    byte[] qb = new byte[1];
    qb[0] = 34;
    String quote = new String(qb);
    for (int i = 0; i < count; i++) {
      int len = lines[i].length();
      if (len >= 5 && "REM ".equals(lines[i].substring(0, 4))) {
        // Quoting the remark makes the tokenizer read it as one string.
        lines[i] = "REM " + quote + lines[i].substring(4) + quote;
      }
      String last = "";
      if (len > 0) {
        last = lines[i].substring(len - 1, len);
      }
      // Every line not ending in a brace gets ';', so every statement, even an empty line, ends in
      // a terminator.
      if (len == 0 || !"{".equals(last) && !"}".equals(last)) {
        lines[i] = lines[i] + ";";
      }
      lines[i] = lines[i] + newline;
    }

    int total = 0;
    for (int i = 0; i < count; i++) {
      total += lines[i].length();
    }
    byte[] result = new byte[total];
    int k = 0;
    for (int i = 0; i < count; i++) {
      int len = lines[i].length();
      byte[] bytes = lines[i].getBytes();
      for (int j = 0; j < len; j++) {
        result[k] = bytes[j];
        k++;
      }
    }
    return new String(result);
  }

  public static TokenListList getList(String line,
      JTextArea journal)
  {
    line = pretranslate(line);
    TokenListList tll = new TokenListList();
    TokenList tl = new TokenList();
    // Every TokenList begins with a sentinel Token(0, ""), and the FOR/WHILE pass and getFunctions
    // rely on it.
    tl.add( new Token(0,""));
    int n = line.length();
    String tempy = "";
    String rest = "";
    byte[] xb;
    boolean hochkomma = false;
    int nr = 0;
    int line2 = 1;
    String a;

    for (int i = 0; i < n; i++)
    {
      a = line.substring(i, i + 1);
      xb = a.getBytes();

      // rest collects the source of the current statement for tl.line and is cleared at CR and LF.
      rest = rest + a;
      if (xb[0] == 10)
      {
        nr++;
        line2++;
      }
      if (xb[0] != 13)
        tl.setLineNr(nr);
      // Inside quotes every character, including ';' and LF, is kept in the string.
      if ((hochkomma == true)
           && !(a.equals("\"")))
        tempy = tempy + a;
      else
      {
        if (a.equals("+")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(2, ""));
        }
        else
        if (a.equals("-")) {
          // Minus is a sign (8) unless it follows a word, a ')' or pending word characters. So
          // "a-1" is a subtraction, while "(-1" and "=-1" are signs.
          boolean k = (tl.end == null)
              || (tl.end.nr != 1)
              && (tl.end.nr != 7)
              && (tempy.length() <= 0);
          if (k) {
            if (tempy.length() > 0) {
              tl.add(new Token(1, tempy));
              tempy = "";
            }
            tl.add(new Token(8, ""));
          }
          else {
            if (tempy.length() > 0) {
              tl.add(new Token(1, tempy));
              tempy = "";
            }
            tl.add(new Token(3, ""));
          }
        }
        else
        if (a.equals("*")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(4, ""));
        }
        else
        if (a.equals("?")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(20, ""));
        }
        else
        if (a.equals("/")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(5, ""));
        }
        else
        if (a.equals("(")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(6, ""));
        }
        else
        if (a.equals("\"")) {
          if (hochkomma == true) {
            Token t = new Token(1, tempy);
            t.primi = true;
            t.type = 2;
            t.value = new String(tempy);
            t.tempv = new String(tempy);
            tl.add(t);
            tempy = "";
            hochkomma = false;
          }
          else {
            if (tempy.length() > 0) {
              tl.add(new Token(1, tempy));
              tempy = "";
            }
            hochkomma = true;
          }
        }
        else
        if (a.equals(")")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(7, ""));
        }
        else
        if (a.equals("=")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          // "==" stays one comparison. A lone '=' is 9, and only becomes a comparison later, in IF
          // and WHILE lines.
          if ((i < n - 1) && line.substring(i + 1, i + 2).equals("=")) {
            tl.add(new Token(14, "=="));
            i++;
          }
          else
            tl.add(new Token(9, ""));
        }
        else
        if (a.equals("{")) {
          // '{', '}', ';' and ':' each end the current list, with the delimiter token as its last
          // token.
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(10, ""));
          tl.line = rest;
          tll.add(tl);
          tl = new TokenList();
          tl.add(new Token(0, ""));
        }
        else
        if (a.equals("}")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(11, ""));
          tl.line = rest;
          tll.add(tl);
          tl = new TokenList();
          tl.add(new Token(0, ""));
        }
        else
        if (a.equals(",")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(17, ""));
        }
        else
        if (a.equals(";")
            || a.equals(":")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(12, ""));
          tl.line = rest;
          tll.add(tl);
          tl = new TokenList();
          tl.add(new Token(0, ""));
        }
        else
        if (xb[0] == 13) {
          rest = "";
        }
        else
        if (xb[0] == 10) {
          rest = "";
        }
        else
        if (a.equals(" ")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
        }
        else
        if (a.equals("<")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          if ((i < n - 1) && line.substring(i + 1, i + 2).equals("=")) {
            tl.add(new Token(14, "<="));
            i++;
          }
          else
          if ((i < n - 1) && line.substring(i + 1, i + 2).equals(">")) {
            tl.add(new Token(14, "!="));
            i++;
          }
          else
            tl.add(new Token(14, "<"));
        }
        else if (a.equals(">")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          if ((i < n - 1) && line.substring(i + 1, i + 2).equals("=")) {
            tl.add(new Token(14, ">="));
            i++;
          } else {
            tl.add(new Token(14, ">"));
          }
        }
          else
            if(a.equals("&")) {
              if (tempy.length() > 0) {
                tl.add(new Token(1, tempy));
                tempy = "";
              }
            // A doubled & or | gives the same token as a single one.
            if ((i < n - 1) && line.substring(i + 1, i + 2).equals("&")) {
              tl.add(new Token(16, "&"));
              i++;
            }
            else
              tl.add(new Token(16, "&"));
          }
          else
            if(a.equals("|")) {
              if (tempy.length() > 0) {
                tl.add(new Token(1, tempy));
                tempy = "";
              }
            if ((i < n - 1) && line.substring(i + 1, i + 2).equals("|")) {
              tl.add(new Token(16, "|"));
              i++;
            }
            else
              tl.add(new Token(16, "|"));
          }
          else
            if(a.equals("N") && tempy.length() == 0) {
            if ((i < n - 3) && line.substring(i + 1, i + 4).equals("OT "))
            {
              tl.add(new Token(15, "!"));
              tempy = "";
              i += 3;
            }
            else
              tempy = tempy + a;
          }
            else
              tempy = tempy + a;
      }
    }

    // FOR and WHILE statements get an opening brace before their terminator
    for(TokenList k = tll.start; k != null; k = k.next) {
      // This puts a '{' before the terminator. The walk assumes a terminator (12) is present,
      // which pretranslate supplies by giving every line not ending in a brace a ';'.
      if(k.start.next.nr == 1 && ("FOR".equals(k.start.next.value) ||
          "WHILE".equals(k.start.next.value))) {
        Token t = k.start;
        Token u = null;
        while(t.nr != 12) {
          u = t;
          t = t.next;
        }
        Token l = new Token(10,"{");
        u.next = l;
        l.fore = u;
        l.next = t;
        t.fore = l;
      }
    }

      TokenList k = tll.start;
      tll.dl2 = new DimList();
      while(k != null ) {
          Token kk = k.start;
          boolean contains_while = false;
          while(kk != null) {
              // Only unquoted uppercase OR and AND become operators, and a minus right after them
              // becomes a sign.
              if(kk.nr == 1 && kk.primi == false && kk.var && kk.value.equals("OR")) {
                kk.value = "|";
                  kk.nr = 16;
                  kk.tempv = "|";
                  if(kk.next.nr == 3) {
                      kk.next.nr = 8;
                  }
              }
              if(kk.nr == 1 && kk.primi == false && kk.var && kk.value.equals("AND")) {
                  kk.value = "&";
                  kk.nr = 16;
                  kk.tempv = "&";
                  if(kk.next.nr == 3) {
                      kk.next.nr = 8;
                  }
              }
              // The word after DIM is recorded as an array name for bracketing.
              if(kk.nr == 1 && kk.var && kk.value.equals("DIM") && kk.primi == false) {
                  tll.dl2.add(kk.next.value);
              }
              // IF and WHILE are matched in any case here.
              if(kk.nr == 1 && kk.var && (kk.value.toUpperCase().equals("IF") || kk.value.toUpperCase().equals("WHILE"))) {
                  contains_while = true;
              }

              kk = kk.next;

          }
          // in conditions a single '=' is a comparison
          if(contains_while == true) {
              Token tf = k.start;
              while(tf != null) {
                  if(tf.nr == 9) {
                      tf.nr = 14;
                      tf.value = "==";
                  }
                  tf = tf.next;
              }
          }

          k = k.next;
      }

   return tll;
  }

  public static void klammer(Functions fl,TokenList[] tl2, String[] line) {
    int n = tl2.length;
    for(int i=0; i<n; i++) {
      // An exception in one statement leaves that statement partly bracketed and moves on to the
      // next one.
      try {
        if(tl2[i] != null) {
          klammer2(fl, tl2[i]);
        }
      }
      catch(Exception e) {
      }
    }
  }

  
  public static void klammer2(Functions fl,TokenList tl) {
    Token t = tl.start;
    while(t != null) {
      // A minus right after STEP is always treated as a sign, not a subtraction.
      if(t.nr == 3 && t.nr == 3 && t.fore != null && t.fore.var && "STEP".equals(t.fore.value)) {
        t.nr = 8;
        }
      t = t.next;
    }

    t = tl.start;
    while(t != null) {
      // Unary minus (8) and NOT (15) are bracketed first, so "- x" becomes "( - x )" and the later
      // passes see it as one operand.
      if(t.nr == 8 || t.nr == 15) {
        Token a = t.fore;
        Token b = t;
	Token k = new Token(6,"");
	a.next = k;
	k.fore = a;
	k.next = b;
	b.fore = k;
	klammerright(t);
      }
      t = t.next;
    }

    // The passes follow precedence: * and / first, then + and -, then comparisons, then & and |.
    // For "a + b * c" the result is "( a + ( b * c ) )", because each pass treats the groups built
    // by earlier passes as single operands.
    t = tl.start;

    while(t != null) {
      if(t.nr == 4 || t.nr == 5) {
        int xx = klammerleft(fl,t);
        if(xx == 0) {
          klammerright(t);  
        }
      }
      t = t.next;
    }

    t = tl.start;

    while(t != null) {
      if(t.nr == 2 || t.nr == 3) {
        int xx = klammerleft(fl,t);
        if(xx == 0) {
          klammerright(t);  
        }
      }
      t = t.next;
    }

    t = tl.start;

    while(t != null) {
      if(t.nr == 14) {
        int xx = klammerleft(fl,t);
        if(xx == 0) {
          klammerright(t);  
        }
      }
      t = t.next;
    }
    t = tl.start;

    while(t != null) {
      if(t.nr == 16) {
        int xx = klammerleft(fl,t);
        if(xx == 0) {
          klammerright(t);  
        }
      }
      t = t.next;
    }

  
  }
  
  
  public static int klammerleft(Functions fl,Token t) {
    int nr = 0;
    Token t2,t3=null;
    t2 = t.fore;
    if(t2.nr == 1) {
      t3 = t2.fore;
    }
    else {
      // The left operand ends in ')', so this walks back to the matching '('. Brackets must be
      // balanced, or the walk runs off the list and the exception is swallowed in klammer.
      nr = 1;

      Token t4 = t2.fore;
      while(nr > 0) {
        if(t4.nr == 7) nr++;
        else if(t4.nr == 6)nr--;
        t4 = t4.fore;
      }

      t3 = t4;
      t2 = t4.next;

      // When the group is a call or an index of a known function, a DIM array or a dl3 name, the
      // new bracket goes before that name as well.
      if(t3.nr == 1 &&
             (fl.containedn(t3.value) ||
             fl.dl2.contained(t3.value)
             || fl.dl3.contained(t3.value))) {
        t3 = t3.fore;
        t2 = t2.fore;
    }

      // A group after LINE or GET gets no bracket. Returning 1 tells the caller to skip the
      // closing bracket too, so the brackets stay balanced.
      if(t3.nr == 1 && ("LINE".equals(t3.value) || "GET".equals(t3.value))) {
        return 1;
      }
    }

    // insert an opening bracket between t3 and the left operand t2
    t3.next = new Token(6, "");
    Token t5 = t3.next;
    t5.next = t2;
    t2.fore = t5;
    t5.fore = t3;
    return 0;
  }
  
  public static void klammerright(Token t) {
    int nr = 0;
    boolean st = true;
    Token t2,t3=null;
    t2 = t.next;
    t3 = t2.next;
    // The right operand is one token, a bracketed group, or a word followed by a bracketed group
    // such as a call. In every case it runs to the matching ')'.
    if(t2 != null && t2.nr == 6) {
      nr = 1;
    }
    while(st == true || nr > 0) { 
      if(t3.nr == 6) nr++;
      else if(t3.nr == 7) nr--;
      if(st == false || (st == true && nr > 0))
        t3 = t3.next;
      st = false;
    }
    t2 = t3;
    t3 = t2.fore;
    
    t3.next = new Token(7,"");
    Token t5 = t3.next;
    t5.next = t2;
    t2.fore = t5;
    t5.fore = t3;
  }
}
