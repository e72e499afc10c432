/*
 * Translates a BASIC-like program text into a list of Instruction objects and runs them on a
 * display canvas; a separate path drives a turtle Cursor from short commands. getGraph chains the
 * steps: pretranslate turns THEN, ELSE, WEND and NEXT into braces, getList cuts the text into
 * TokenLists of one statement each, getFunctions finds FUNCTION headers, and klammer brackets
 * every operator by precedence. interprete then walks the statements, matching statement shapes
 * and folding one innermost bracket group into a value token per pass, while it emits instructions
 * and keeps translate-time values in a Table. runcp executes the list with a fresh Table and
 * per-line temporaries, and getGraph2, getLines and getCursor form the command path.
 */
import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

/**
 * Has only static methods and no fields. State passes through the arguments, through the token and
 * instruction objects they build, and through the static L3DCompilerAppl.app, L3DCompilerAppl.bf
 * and L3DCompilerAppl.status.
 */
class Compiler
{

  /**
   * Moves a new Cursor by the semicolon-separated commands in text, applied once from the first to
   * the last. For text with no ';', getLines gives no commands, end becomes -1, and the untouched
   * Cursor comes back. A failing command makes getCursor return null instead.
   */
  public static Cursor getGraph2(String text)
  {
    String[] lines = getLines(text);
    return getCursor(new Cursor(), lines, 0, lines.length - 1, 1);
  }

  /**
   * Translates text to instructions and, when translation gets through every statement, runs them
   * in a new frame. Every path returns the Cursor that the turtle statements moved during
   * translation, including the error paths. journal receives the error reports and, when
   * compiler.protocol is set, the final variables.
   */
  public static Cursor getGraph(String text, JTextArea journal, String dir,
      L3DCompilerAppl compiler)
  {
    // Split at line feeds only, so programLines[k] is source line k. getList numbers statements
    // with the same counting, and the error reports index this array with program.linenr.
    String[] programLines = getProgramLines(text);
    // getList runs pretranslate itself. tll holds one TokenList per statement, ended by ';', ':',
    // '{' or '}', and tll.dl2 holds the names that follow DIM.
    TokenListList tll = getList(text, journal);
    // The array form of tll. Its indices are the statement numbers used by interprete, by
    // FunctionPointer.zeile, by GOTO targets and by the line numbers the instructions carry.
    TokenList[] tl2 = getTokenList(tll);
    // Must run before klammer, which asks fl whether a name in front of a bracket is a function.
    Functions fl = getFunctions(tl2);
    DisplayCanvasAppl canvas = new DisplayCanvasAppl();
    // klammerleft looks array names up in fl.dl2, so the DIM names have to be attached before
    // klammer runs. The translation canvas gets the same list, which the reduction step reads to
    // keep array brackets.
    fl.dl2 = tll.dl2;
    canvas.dl2 = tll.dl2;
    // Inserts brackets into every token line according to operator precedence. interprete folds
    // only bracketed groups, so an operator left without brackets is never folded and its line
    // ends as a bad line.
    klammer(fl, tl2, programLines);
    Cursor cursor = new Cursor();
    // The translate-time variable table of the main program. Its values steer choices such as
    // whether a name holds a string, and it is dropped before the run.
    Table table = new Table();
    canvas.bf = new BasicFrameAppl(canvas);
    // program is rebound for each function body and then for the main program, so the catch below
    // reads linenr from whichever list was last being built.
    CompiledProgram program = new CompiledProgram();
    try {
      // Each function's body is translated once, from the line after its header, with a Table of
      // its own that knows the parameters; then the main program.
      int result = -1;
      // Stops at the first body that returns a nonnegative line number. A stop request or a bad
      // line inside one function therefore skips the remaining functions and the main program.
      for (int i = 0; i < fl.fp.length && result < 0; i++) {
        program = fl.fp[i].program = new CompiledProgram();
        // Parameters start as 0.0 while the body is translated, so translate-time values inside a
        // body do not depend on any call.
        Table locals = new Table();
        for (int j = 0; j < fl.fp[i].variables.length; j++) locals.add(fl.fp[i].variables[j], 0d);
        // Starts on the statement after the header. interprete returns -1 on reaching another
        // FUNCTION header, at the end of the list, or at a RETURN with a value outside any block,
        // so each body ends at one of these.
        result = interprete(program, cursor, tl2, fl, locals, fl.fp[i].zeile + 1, journal, canvas, dir, compiler, programLines);
      }
      if (result < 0) {
        program = new CompiledProgram();
        // The main program starts at statement 0 and stops at the first FUNCTION header it meets,
        // so statements after that header are not part of the main program.
        result = interprete(program, cursor, tl2, fl, table, 0, journal, canvas, dir, compiler, programLines);
      }
      // A nonnegative result is a source line number: either the user stopped translation or a
      // statement matched no rule. Nothing runs in that case, and the editor panel p1 becomes
      // current again.
      if (result >= 0) {
        L3DCompilerAppl.app.p1.setVisible(true);
        L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
        return cursor;
      }
    }
    catch (Exception e) {
      // Any exception thrown during translation ends up here. One example is a
      // NumberFormatException from a file number that is not an integer. It is reported against
      // the statement that was being translated.
      journal.append("bad line " + program.linenr + ": " + programLines[program.linenr] + "\n");
      L3DCompilerAppl.app.p1.setVisible(true);
      L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
      return cursor;
    }
    // Reached only after a complete translation.
    canvas.running = false;

    // run the compiled program in a fresh frame
    Table runTable = new Table();
    DisplayCanvasAppl runCanvas = new DisplayCanvasAppl();
    runCanvas.dl2 = tll.dl2;
    // The run frame replaces the translation frame. It is added to the application, sized 640 by
    // 520 and set as L3DCompilerAppl.bf before the program starts.
    BasicFrameAppl frame = new BasicFrameAppl(runCanvas);
    L3DCompilerAppl.app.add(frame);
    frame.setBounds(0, 0, 640, 520);
    runCanvas.bf = frame;
    L3DCompilerAppl.bf = frame;
    try {
      // Runs only the main program's list. Function bodies are reached through opcode 90, which
      // calls runcp on fp.program with a Table of their own.
      runcp(program, runCanvas, dir, compiler, runTable);
    }
    catch (Exception e) {
      // runcp sets program.linenr from each instruction as it executes, so the crash report names
      // the line that was running.
      journal.append("run crash in " + program.linenr + ": " + programLines[program.linenr] + "\n");
    }
    runCanvas.running = false;
    // This cleanup runs whether or not the run crashed.
    L3DCompilerAppl.app.remove(frame);
    L3DCompilerAppl.app.p1.setVisible(true);
    L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
    // Lists the main program's variables as they stand after the run.
    if (compiler.protocol) {
      runTable.print(journal);
    }
    return cursor;
  }

  /**
   * The result of reading an array element that does not exist at translate time, typed by the
   * array name: "$" a string, "!" a double, other names an integer.
   */
  static Token byName(String fname, TmpTable tmptab)
  {
    // Token 13 is a computed value, the same kind of token the reductions in interprete splice
    // into a line.
    Token result = new Token(13, fname.indexOf("$") >= 0 ? "" : "0");
    if (fname.indexOf("$") >= 0) {
      result.atmpstr = true;
      result.tempv = "";
      // A string element gets an empty string slot of type 2 and is marked atmpstr, so PRINT and
      // concatenation treat it as a string temporary.
      result.tmpnr = tmptab.adds("");
      result.type = 2;
    }
    else {
      // A numeric element gets a slot holding 0. Type 1, used for names with '!', makes PRINT show
      // the fraction.
      result.tmpnr = tmptab.add(0);
      result.type = fname.indexOf("!") >= 0 ? 1 : 0;
    }
    return result;
  }

  /**
   * Finds the FUNCTION headers among the token lines and returns them as FunctionPointers. A
   * header reads FUNCTION, an optional VAR, a name and then '('. The line's index becomes the
   * pointer's zeile. Lines that do not match, which means most lines, add nothing.
   */
  public static Functions getFunctions(TokenList[] tl2)
  {
    int n = tl2.length;
    Functions fl = new Functions();
    for (int i = 0; i < n; i++) {
      // start is the empty sentinel token that getList puts first, so start.next is the first real
      // token of the line.
      Token t = tl2[i].start.next;
      boolean isVar = false;
      boolean bad = false;
      String name = "";
      if (t != null && "FUNCTION".equals(t.value)) {
        t = t.next;
      }
      else {
        bad = true;
      }
      // nr 1 is a word token, which getList creates for names, numbers and quoted strings alike.
      if (t != null && t.nr == 1 && "VAR".equals(t.value)) {
        isVar = true;
        t = t.next;
      }
      if (t != null && t.nr == 1 && t.var) {
        name = t.value;
        t = t.next;
      }
      else {
        bad = true;
      }
      // nr 6 is '('. The parameter list has to follow the name directly.
      if (t != null && t.nr == 6) {
        t = t.next;
      }
      else {
        bad = true;
      }
      // isVar records whether VAR was written before the name, and it is passed to the pointer.
      FunctionPointer fp = new FunctionPointer(name, i, isVar);
      if (!bad) {
        // parameter list: pairs of type and name, separated by commas
        boolean more = true;
        while (more) {
          // Reads one parameter as two word tokens, for example VAR x, and needs a third token
          // after them to test for a comma.
          if (t != null && t.next != null && t.nr == 1 && t.next.nr == 1 && t.next.next != null) {
            // Only parameters written with VAR are recorded. For FUNCTION f(VAR a, X b) the
            // parameter list is [a].
            if ("VAR".equals(t.value)) {
              fp.add(t.next.value);
            }
            // nr 17 is ','. Another pair follows a comma; any other token ends the list.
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

  /**
   * Splits text at every line feed into count + 1 pieces and keeps the empty ones. Text a, line
   * feed, b gives [a, b], and a followed by a line feed gives [a, ""]. A carriage return before a
   * line feed stays at the end of its piece.
   */
  public static String[] getProgramLines(String text)
  {
    int count = 0;
    int n = text.length();
    for (int i = 0; i < n; i++) {
      // Compares the first byte of each character's platform encoding with 10, the line feed.
      if (text.substring(i, i + 1).getBytes()[0] == 10) {
        count++;
      }
    }
    String[] lines = new String[count + 1];
    String rest = text;
    byte[] nlb = new byte[1];
    nlb[0] = 10;
    String newline = new String(nlb);
    // Takes off one piece per line feed. Whatever is left after the last line feed becomes the
    // final piece.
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

  /**
   * Rewrites the program text line by line before it is tokenized. THEN and ELSE become braces,
   * WEND and NEXT close blocks, ':' inside DIM brackets becomes '?', REM text is quoted, and each
   * line that does not end in a brace gets a ';'. The output keeps one line per input line, so
   * line numbers do not shift.
   */
  public static String pretranslate(String text)
  {
    byte[] nlb = new byte[1];
    nlb[0] = 10;
    String newline = new String(nlb);
    // The extra line feed makes the last line end like the others, so count equals the number of
    // lines.
    String all = text + newline;
    int count = 0;
    int n = all.length();
    for (int i = 0; i < n; i++) {
      if (all.substring(i, i + 1).getBytes()[0] == 10) {
        count++;
      }
    }
    String[] lines = new String[count];
    String rest = all;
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

    // Each line is rewritten on its own, so a block that THEN opens is closed on that same line.
    for (int i = 0; i < count; i++) {
      // THEN / ELSE become braces
      String line = lines[i];
      String done = "";
      int open = 0;
      // Example: IF a THEN b ELSE c becomes IF a {b ;}ELSE{c;}. IF a THEN b becomes IF a {b;} once
      // the closing step below has run.
      int pos = indexOutside(line, "THEN");
      while (pos >= 0) {
        done = done + line.substring(0, pos) + "{";
        // This skips "THEN" and the character after it, if there is one.
        line = line.substring(Math.min(pos + 5, line.length()));
        open++;
        int elsePos = indexOutside(line, "ELSE");
        pos = indexOutside(line, "THEN");
        // An ELSE that comes before the next THEN closes the open block first and stays in the
        // line. So IF a THEN b ELSE IF c THEN d becomes IF a {b ;}ELSE IF c {d;}.
        if (elsePos != -1 && elsePos < pos) {
          done = done + line.substring(0, elsePos) + ";}";
          open--;
          line = line.substring(elsePos);
          pos = indexOutside(line, "THEN");
        }
      }
      // A final ELSE takes the rest of the line as its block. The character after ELSE is skipped,
      // just like the one after THEN.
      int elsePos = indexOutside(line, "ELSE");
      if (elsePos >= 0) {
        done = done + line.substring(0, elsePos) + ";}ELSE{" + line.substring(Math.min(elsePos + 5, line.length())) + ";}";
        open--;
        line = "";
      }
      String braced = done + line;
      // Each THEN block still open at the end of the line is closed here, after a single ';' that
      // ends its last statement.
      if (open > 0) {
        braced = braced + ";";
      }
      for (int j = 0; j < open; j++) {
        braced = braced + "}";
      }

      // WEND closes a block
      String wendRest = braced;
      String wendDone = "";
      int wendPos;
      // Each WEND is replaced by ';}', which ends the statement before it and closes the block.
      // Any text after WEND stays.
      while ((wendPos = indexOutside(wendRest, "WEND")) >= 0) {
        wendDone = wendDone + wendRest.substring(0, wendPos) + ";}";
        wendRest = wendRest.substring(wendPos + 4);
      }

      // NEXT closes a block
      String nextRest = wendDone + wendRest;
      String nextDone = "";
      int nextPos;
      // Each NEXT becomes ';}', and a loop variable written after it stays as text. NEXT i thus
      // turns into ';} i', and interprete later consumes the leftover word as a one-word
      // statement.
      while ((nextPos = indexOutside(nextRest, "NEXT")) >= 0) {
        nextDone = nextDone + nextRest.substring(0, nextPos) + ";}";
        nextRest = nextRest.substring(nextPos + 4);
      }

      // colons inside DIM brackets must not split the statement
      String dimRest = nextDone + nextRest;
      String dimDone = "";
      int dimPos;
      // Example: DIM a(1:5) becomes DIM a(1?5). getList then makes the '?' into token 20 instead
      // of ending the statement at ':'.
      while ((dimPos = dimRest.indexOf("DIM ")) >= 0) {
        String after = dimRest.substring(dimPos + 4);
        int close = after.indexOf(")");
        int quote = after.indexOf("\"");
        // A quote before the closing bracket means the DIM text runs into a string. The scan then
        // copies text up to that quote and searches on from there.
        if (close >= quote && quote != -1) {
          dimDone = dimDone + dimRest.substring(0, dimPos + quote + 1);
          dimRest = dimRest.substring(dimPos + quote + 1);
          continue;
        }
        // When no ')' follows, close is -1 and only the DIM keyword itself is passed over.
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
      // A REM line keeps its keyword and gets the rest wrapped in quotes, so getList reads the
      // comment as one string token and no ':' or brace inside it can split the line. The test
      // needs five characters, so a bare REM stays as it is.
      if (len >= 5 && "REM ".equals(lines[i].substring(0, 4))) {
        lines[i] = "REM " + quote + lines[i].substring(4) + quote;
      }
      String last = "";
      if (len > 0) {
        last = lines[i].substring(len - 1, len);
      }
      // Empty lines get a ';' as well. Each one becomes an empty statement and keeps its place in
      // the numbering.
      if (len == 0 || !"{".equals(last) && !"}".equals(last)) {
        lines[i] = lines[i] + ";";
      }
      lines[i] = lines[i] + newline;
    }

    // The lines are joined through their encoded bytes and then decoded back with the platform
    // charset.
    int total = 0;
    for (int i = 0; i < count; i++) {
      total += lines[i].getBytes().length;
    }
    byte[] result = new byte[total];
    int k = 0;
    for (int i = 0; i < count; i++) {
      byte[] bytes = lines[i].getBytes();
      int len = bytes.length;
      for (int j = 0; j < len; j++) {
        result[k] = bytes[j];
        k++;
      }
    }
    return new String(result);
  }

  /**
   * The first index of word in s that is not between quotes, or -1.
   */
  static int indexOutside(String s, String word)
  {
    int pos = s.indexOf(word);
    // An odd number of quotes before pos puts it inside a string.
    while (pos >= 0 && s.substring(0, pos).split("\"", -1).length % 2 == 0) {
      // Example: in PRINT "THEN" THEN, the first THEN has one quote before it and is skipped. The
      // second has two quotes before it and is returned.
      pos = s.indexOf(word, pos + 1);
    }
    return pos;
  }

  /**
   * Splits the pretranslated text into TokenLists, one statement each, and collects the DIM array
   * names. Token numbers used: 1 word, number or string; 2 '+'; 3 '-'; 8 sign minus; 4 '*'; 5 '/';
   * 6 '('; 7 ')'; 9 '='; 10 '{'; 11 '}'; 12 ';' or ':'; 14 comparison; 15 NOT; 16 '&' or '|'; 17
   * ','; 20 '?'. A list ends right after its 10, 11 or 12 token.
   */
  public static TokenListList getList(String line,
      JTextArea journal)
  {
    line = pretranslate(line);
    TokenListList tll = new TokenListList();
    TokenList tl = new TokenList();
    // Each list starts with an empty token 0. This makes start.next the first real token and gives
    // every real token a fore.
    tl.add( new Token(0,""));
    int n = line.length();
    String tempy = "";
    String rest = "";
    byte[] xb;
    // hochkomma is true between quotes. While it is set, every character except '"' goes into the
    // string, spaces, ';' and ':' included.
    boolean hochkomma = false;
    int nr = 0;
    String a;

    for (int i = 0; i < n; i++)
    {
      a = line.substring(i, i + 1);
      xb = a.getBytes();

      // rest gathers the source text since the last carriage return or line feed. It is stored in
      // tl.line when a list ends.
      rest = rest + a;
      if (xb[0] == 10)
      {
        // nr counts line feeds, so the lists built from the first line get 0, the same numbering
        // getProgramLines uses.
        nr++;
      }
      if (xb[0] != 13)
        tl.setLineNr(nr);
      if ((hochkomma == true)
           && !(a.equals("\"")))
        tempy = tempy + a;
      else
      {
        if (a.equals("+")) {
          // A word pending in tempy is flushed before each operator or bracket token, so a+b gives
          // three tokens.
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          tl.add(new Token(2, ""));
        }
        else
        if (a.equals("-")) {
          // A '-' is a sign (8) unless it follows a word or ')', or ends a pending word. In a-1
          // the word a is pending, so the '-' is 3. In (-1 and x = -1 it follows '(' or '=', so it
          // is 8.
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
          // The closing quote makes a string token: nr 1 with primi set, type 2, and the text in
          // both value and tempv. A pair of quotes with nothing between them gives a string token
          // with empty text.
          if (hochkomma == true) {
            Token t = new Token(1, tempy);
            t.primi = true;
            t.type = 2;
            t.value = tempy;
            t.tempv = tempy;
            tl.add(t);
            tempy = "";
            hochkomma = false;
          }
          else {
            // The opening quote ends any word written directly before it.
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
          // == is read as one comparison token. A single '=' is an assignment (9); on IF and WHILE
          // lines it is turned into == later.
          if ((i < n - 1) && line.substring(i + 1, i + 2).equals("=")) {
            tl.add(new Token(14, "=="));
            i++;
          }
          else
            tl.add(new Token(9, ""));
        }
        else
        if (a.equals("{")) {
          if (tempy.length() > 0) {
            tl.add(new Token(1, tempy));
            tempy = "";
          }
          // A '{' is the last token of its list, so a block header and its brace form one
          // statement, and the block's body starts with the next list.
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
          // A '}' also ends a list. Because a ';' before it has already closed the previous list,
          // the closing brace usually stands in a list of its own, which is the shape the block
          // rules in interprete match.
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
          // Both ';' and ':' end a statement, so a: b: c on one line gives three lists that share
          // the same line number.
          tl.add(new Token(12, ""));
          tl.line = rest;
          tll.add(tl);
          tl = new TokenList();
          tl.add(new Token(0, ""));
        }
        else
        if (xb[0] == 13) {
          // A carriage return or line feed only resets rest and adds no token. A pending word is
          // flushed by the ';' or brace that pretranslate puts at the end of each line.
          rest = "";
        }
        else
        if (xb[0] == 10) {
          rest = "";
        }
        else
        if (a.equals(" ")) {
          // Spaces only separate words; they produce no token.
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
          // <= and <> are read as two-character comparisons, and <> is stored as !=. The extra i++
          // skips the second character.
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
            // & and && give the same token, and so do | and ||.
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
            // NOT counts only at the start of a word and only when a space or '(' follows it. i +=
            // 2 together with the loop step skips OT, so the space or bracket is read next. NOTE
            // and ANOTHER stay ordinary words.
            if ((i < n - 3) && (line.substring(i + 1, i + 4).equals("OT ") || line.substring(i + 1, i + 4).equals("OT(")))
            {
              tl.add(new Token(15, "!"));
              tempy = "";
              i += 2;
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
      // Finds the ';' that ends a FOR or WHILE line and links a '{' token (10) in front of it, so
      // these headers carry a brace as IF lines do. NEXT and WEND supply the matching '}'.
      if(k.start.next.nr == 1 && ("FOR".equals(k.start.next.value) ||
          "WHILE".equals(k.start.next.value))) {
        Token t = k.start;
        Token u = null;
        // u trails t, so it ends on the token just before the ';'.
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

      // Second pass over all lists: the words OR and AND become token 16, the DIM names are
      // gathered, and every '=' on a line that holds IF or WHILE is read as a comparison.
      TokenList k = tll.start;
      tll.dl2 = new DimList();
      while(k != null ) {
          Token kk = k.start;
          boolean contains_while = false;
          while(kk != null) {
              // A word OR becomes '|' (16), and a '-' right after it then counts as a sign. The
              // primi test keeps quoted text unchanged.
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
              // The word after DIM is the array name. tll.dl2 later lets klammerleft and the
              // reduction step recognize the brackets of array elements.
              if(kk.nr == 1 && kk.var && kk.value.equals("DIM") && kk.primi == false) {
                  tll.dl2.add(kk.next.value);
              }
              // IF and WHILE are found anywhere in the list, in any letter case.
              if(kk.nr == 1 && kk.var && (kk.value.toUpperCase().equals("IF") || kk.value.toUpperCase().equals("WHILE"))) {
                  contains_while = true;
              }

              kk = kk.next;

          }
          // in conditions a single '=' is a comparison
          if(contains_while == true) {
              // Every '=' in such a list becomes '==', so IF a = 1 compares instead of assigning.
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

  /**
   * Brackets each token line of tl2 in place. When bracketing a line throws, the line is left as
   * far as it got and no error is reported; the problem shows up later as a statement that
   * interprete cannot match.
   */
  public static void klammer(Functions fl,TokenList[] tl2, String[] line) {
    int n = tl2.length;
    for(int i=0; i<n; i++) {
      try {
        if(tl2[i] != null) {
          klammer2(fl, tl2[i]);
        }
      }
      catch(Exception e) {
      }
    }
  }

  
  /**
   * Brackets one line by precedence, in one pass per level: signs and NOT, then * and /, then +
   * and -, then comparisons, then & and |. Each operator gets '(' before its left operand and ')'
   * after its right operand, so later passes see the whole group as one operand. Example: a + b *
   * c ; becomes ( a + ( b * c ) ) ;.
   */
  public static void klammer2(Functions fl,TokenList tl) {
    Token t = tl.start;
    while(t != null) {
      // A minus right after STEP, PRINT, IF, WHILE, RETURN or TO is always treated as a sign, not
      // a subtraction.
      if(t.nr == 3 && t.nr == 3 && t.fore != null && t.fore.var && ("STEP".equals(t.fore.value)
          || "PRINT".equals(t.fore.value) || "IF".equals(t.fore.value) || "WHILE".equals(t.fore.value)
          || "RETURN".equals(t.fore.value) || "TO".equals(t.fore.value))) {
        t.nr = 8;
        }
      t = t.next;
    }

    t = tl.start;
    while(t != null) {
      // A sign or NOT gets '(' directly in front of it and ')' after its operand, so - a becomes (
      // - a ) and NOT a becomes ( ! a ).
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

    t = tl.start;

    while(t != null) {
      if(t.nr == 4 || t.nr == 5) {
        // * and / are grouped before + and -, which gives them the higher precedence.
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
        // For the minus between the coordinate groups of LINE or GET, klammerleft returns 1. No
        // brackets are added on either side, which keeps the shape the LINE and GET rules in
        // interprete match.
        int xx = klammerleft(fl,t);
        if(xx == 0) {
          klammerright(t);  
        }
      }
      t = t.next;
    }

    t = tl.start;

    while(t != null) {
      // Comparisons (14) are grouped after all arithmetic, so a + 1 < b compares the whole sum.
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
      // & and | are grouped last, so they bind the loosest.
      if(t.nr == 16) {
        int xx = klammerleft(fl,t);
        if(xx == 0) {
          klammerright(t);  
        }
      }
      t = t.next;
    }

  
  }
  
  
  /**
   * Puts a '(' before the left operand of t and returns 0, or returns 1 and changes nothing when
   * that operand is a bracket group that follows LINE or GET. A plain operand is the single token
   * before t. A group ending in ')' is walked back to its '('. If a function or array name stands
   * before that '(', the new bracket goes before the name, so f ( x ) * 2 becomes ( f ( x ) * 2 )
   * once the right side is closed.
   */
  public static int klammerleft(Functions fl,Token t) {
    int nr = 0;
    Token t2,t3=null;
    t2 = t.fore;
    if(t2.nr == 1) {
      t3 = t2.fore;
    }
    else {
      nr = 1;

      Token t4 = t2.fore;
      // nr counts the unmatched ')' while walking left and reaches 0 at the matching '('. At that
      // point t4 has moved one token past it, onto the token before the '('.
      while(nr > 0) {
        if(t4.nr == 7) nr++;
        else if(t4.nr == 6)nr--;
        t4 = t4.fore;
      }

      t3 = t4;
      t2 = t4.next;

      // If fl.containedn, fl.dl2 or fl.dl3 knows the name, the bracket is moved in front of the
      // name.
      if(t3.nr == 1 &&
             (fl.containedn(t3.value) ||
             fl.dl2.contained(t3.value)
             || fl.dl3.contained(t3.value))) {
        t3 = t3.fore;
        t2 = t2.fore;
    }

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
  
  /**
   * Puts a ')' after the right operand of t. The operand is one token, or a bracket group when it
   * starts with '('. A name followed by '(' also counts as a group, so in a * f ( x ) ; the ')'
   * goes after f ( x ). The scan looks one token past the operand, so that token has to exist; the
   * line's final ';' provides it.
   */
  public static void klammerright(Token t) {
    int nr = 0;
    boolean st = true;
    Token t2,t3=null;
    t2 = t.next;
    t3 = t2.next;
    // Starting on a '(' opens a group at depth 1.
    if(t2 != null && t2.nr == 6) {
      nr = 1;
    }
    // st marks the first round. In that round the token after the operand is only examined, and
    // the scan moves past it only when a group is open. Any token other than '(' there ends the
    // operand at once.
    while(st == true || nr > 0) { 
      if(t3.nr == 6) nr++;
      else if(t3.nr == 7) nr--;
      if(st == false || (st == true && nr > 0))
        t3 = t3.next;
      st = false;
    }
    // t2 ends on the first token after the operand and t3 on the operand's last token, and the new
    // ')' goes between them.
    t2 = t3;
    t3 = t2.fore;
    
    t3.next = new Token(7,"");
    Token t5 = t3.next;
    t5.next = t2;
    t2.fore = t5;
    t5.fore = t3;
  }

	/**
	 * Walks the token lines from index is onward. It appends an Instruction for each statement to
	 * program and keeps ltable and the display state in step with the values seen during
	 * translation. Returns -1 when the list is exhausted, when a user-function line is reached or
	 * when RETURN with a value is met outside a block. Returns the source line number when
	 * app.stopit is set or a line cannot be matched. Operand kinds used throughout: art 4 is a value
	 * slot in ..tmp, art 2 a numeric variable in ..name, art 3 a string slot, art 1 a string
	 * variable, art 5 a bare name.
	 */
	public static int interprete(CompiledProgram program, Cursor cursor, TokenList[] list, Functions functions, Table ltable, int is, JTextArea editl, DisplayCanvasAppl displaycanvasd, String dir, L3DCompilerAppl app, String[] editls)
	{
		// go is never changed, so the loop ends only by running past the list or by a return.
		int go = 1;
		int lastlen = list.length;
		functions.dl2 = displaycanvasd.dl2;
		int passes = 0;

		// sstapel tracks the open FOR, WHILE and IF blocks during translation. The ELSE, ELSE IF,
		// '}' and EXIT FOR rules read it to choose jump targets and to decide whether an entry
		// stays.
		SchleifenStapel sstapel = new SchleifenStapel();

		while (go != 0 && is < list.length)
		{
			// Each statement is worked on through ff. The reductions below relink ff's tokens
			// until one statement rule matches.
			TokenList ff = list[is].copy();
			boolean isnext = true;

			// A key pressed in the translation canvas is handed to INKEY$ and clears INSTAT, the
			// same way runcp handles keys at run time.
			if (displaycanvasd.key != 0)
			{
				ltable.set("INSTAT", 0.0);
				byte[] bt2b = new byte[1];

				// arrow keys become two-character key codes
				if (displaycanvasd.key == KeyEvent.VK_LEFT) { bt2b = " K".getBytes(); }
				else if (displaycanvasd.key == KeyEvent.VK_RIGHT) { bt2b = " M".getBytes(); }
				else if (displaycanvasd.key == KeyEvent.VK_UP) { bt2b = " H".getBytes(); }
				else if (displaycanvasd.key == KeyEvent.VK_DOWN) { bt2b = " P".getBytes(); }
				else { bt2b[0] = (byte) displaycanvasd.key; }
				displaycanvasd.key = 0;
				ltable.set("INKEY$", new String(bt2b));
			}

			// Opcode 1 does nothing and opens each statement's code. runcp's zeilentable points at
			// the first instruction of a line, so a jump lands here and the constant loads that
			// follow refill the line's new temporary slots.
			program.add(new Instruction(1, is));

			// register the constants and literals of the line as temporaries
			TmpTable tmptab = new TmpTable();
			// tmptab numbers this line's temporaries in the order translation adds them. runcp
			// likewise starts a new TmpTable whenever the line number changes, and the tmpnr
			// values stored in the instructions index these slots.
			for (Token fly = ff.start; fly != null; fly = fly.next)
			{
				// A word that is neither a variable nor quoted text is a number. It gets a numeric
				// slot holding its value, and opcode 82 loads the same value at run time.
				if (fly.nr == 1 && !fly.var && !fly.primi)
				{
					fly.tmpnr = tmptab.add(fly.inter);
					Instruction ins = new Instruction(82, is);
					program.add(ins);
					ins.op1tmp = 0;
					// Here op1tmp is the constant's type, not a slot: 1 when the text contains
					// '.', else 0. runcp passes it to tmptab.add, so 2.5 is kept as type 1 and 3
					// as type 0.
					if (fly.value != null && fly.value.indexOf(".") >= 0)
					{
						ins.op1tmp = 1;
					}
					ins.op1c = fly.inter;
				}
				else if (fly.nr == 1 && (fly.var || fly.primi))
				{
					// Names and quoted strings get a string slot with their text, loaded at run
					// time by opcode 83. A variable's slot therefore holds the variable's name.
					fly.tmpnr = tmptab.adds(fly.value);
					Instruction ins = new Instruction(83, is);
					program.add(ins);
					ins.op1s = fly.value;
				}
			}

			int lastlen2ct = 0;
			int lastlen2 = -1;

			// Each pass of this loop either consumes the statement, by setting isnext to false and
			// moving is on, or reduces one bracket group and tries the rules again.
			while (isnext)
			{
				// Every hundredth pass updates the status label.
				passes = (passes + 1) % 100; if (passes == 0) app.l.setText("line " + is + " running");

				if (app.stopit)
				{
					// A stop request returns the current source line, which getGraph treats as a
					// failed translation.
					return ff.linenr;
				}

				// program.linenr follows the statement being translated, so getGraph's catch can
				// report it.
				program.linenr = ff.linenr;

				Token next = ff.start.next;
				int len = 0;
				// len counts the tokens after the sentinel, the final ';' or brace included.
				for (Token token = next; token != null; token = token.next) len++;

				// lastlen2ct counts passes in a row whose token count did not change. The first
				// pass at a new length resets it to 0.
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

					// Reaching any FUNCTION header ends the current body or the main program. This
					// is why each body is translated starting at zeile + 1.
					int fpcount = functions.fp.length;
					for (int j = 0; j < fpcount; j++)
					{
						if (functions.fp[j].zeile == is)
						{
							return -1;
						}
					}

					// A list holding nothing but its terminator, such as the ';' of an empty line,
					// needs no code.
					if (len == 1 && next.nr != 11) { isnext = false; is++; }
					else if (len != 4 || next.nr != 13 || next.next.nr != 9 || next.next.next.nr != 13 || next.next.next.next.nr != 12) {}

					// SHELL and PRINT# statements are passed over and produce no code.
					if (isnext && len >= 2 && next.nr == 1 && next.var && "SHELL".equals(next.value))
					{
						is++;
						isnext = false;
					}

					if (isnext && len >= 4 && next.nr == 1 && next.var && next.value.length() >= 6 && "PRINT#".equals(next.value.substring(0, 6)))
					{
						is++;
						isnext = false;
					}

					// A single word followed by ';': CLS, END and RUN map to opcodes 2, 3 and 86,
					// compared without regard to case. At run time 3 hides the frame and ends the
					// run, and 86 clears the screen and variables and starts again from the first
					// instruction.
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
					// RETURN gives opcode 4 and CLOSE gives 5, and a lone PRINT prints "". Any other
					// single word is consumed without an instruction.
					if (isnext && len >= 2 && next.nr == 1 && next.var && next.next != null && next.next.nr == 12)
					{
						if ("RETURN".equals(next.value.toUpperCase()))
						{
							// At run time opcode 4 restores the loop stack saved by the GOSUB and
							// continues at the line after it.
							program.add(new Instruction(4, is));
							is++; isnext = false;
						}
						else if ("CLOSE".equals(next.value.toUpperCase()))
						{
							program.add(new Instruction(5, is));
							is++; isnext = false;
						}
						else if ("PRINT".equals(next.value.toUpperCase()))
						{
							// The empty string is loaded into a slot by opcode 83 so that the
							// PRINT after it has a string to print.
							Instruction empty = new Instruction(83, is);
							empty.op1s = "";
							program.add(empty);
							Instruction instruc = new Instruction(23, is);
							instruc.op1art = 3;
							// adds("") claims at translate time the same slot number that opcode
							// 83 fills at run time.
							instruc.op1tmp = tmptab.adds("");
							instruc.atmpstr = true;
							program.add(instruc);
							is++; isnext = false;
						}
						else
						{
							is++; isnext = false;
						}
					}
					// After pretranslate the whole REM text is one quoted token. Only texts
					// starting BUFFER MODE ON, BUFFER MODE OFF or BUFFERSWAP, in any case, produce
					// code: opcode 85 with op1art 1, 2 or 3, which runcp maps to buffer mode on,
					// buffer mode off and bufferswap. Any other REM line produces nothing.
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
						// The first word has to start with INPUT and carry '#' after it, as in
						// INPUT#2, a. The number after '#' becomes the file handle in op2tmp. A
						// handle that is not an integer throws, and getGraph then reports the
						// line.
						int f = next.value.indexOf("#");
						if (f >= 5 && "INPUT".equals(next.value.substring(0, 5).toUpperCase()))
						{
							String varname = next.next.next.value;
							String varval = "";
							Instruction instr = new Instruction(6, is);
							instr.op1name = varname;
							instr.op1art = 1;
							instr.op2tmp = Integer.parseInt(next.value.substring(f + 1));
							program.add(instr);
							// The variable exists from here on, holding an empty string, so later
							// rules treat it as a string.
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
						// PRINT a, b is opcode 7. op1 is the first item, either a string slot or a
						// string variable. op2 is the second item, either a value slot whose type
						// goes in op3tmp or a variable. runcp prints both with no separator: a
						// type 0 value as an integer, type 1 with its fraction, type 2 as text.
						if ("PRINT".equals(next.value.toUpperCase()))
						{
							Instruction instr = new Instruction(7, is);
							program.add(instr);
							String tmpstr = next.next.tempv;
							instr.op1tmp = next.next.tmpnr;
							instr.op1art = 3;
							if (tmpstr == null)
							{
								instr.op1art = 1;
								instr.op1name = next.next.value;
								ltable.getString(next.next.value);
							}
							int typeval = next.next.next.next.type;
							if (!next.next.next.next.var)
							{
								instr.op2art = 4;
								instr.op2tmp = next.next.next.next.tmpnr;
								instr.op3tmp = typeval;
							}
							else if (next.next.next.next.primi)
							{
								// A quoted second item is printed as a string.
								instr.op2art = 4;
								instr.op2tmp = next.next.next.next.tmpnr;
								instr.op3tmp = 2;
							}
							else
							{
								typeval = ltable.getType(next.next.next.next.value);
								ltable.getValue(next.next.next.next.value);
								instr.op2name = next.next.next.next.value;
								instr.op2art = 2;
								instr.atmpstr = true;
							}
							is++; isnext = false;
						}
						else if ("INPUT".equals(next.value.toUpperCase()))
						{
							// INPUT prompt, var is opcode 8. runcp prints the prompt without a
							// line end and then reads into var. A name with '$' takes the text;
							// any other name takes a number, which stays 0 when the input does not
							// parse.
							Instruction instr = new Instruction(8, is);
							program.add(instr);
							instr.op1art = 3;
							instr.op1tmp = next.next.tmpnr;
							if (next.next.nr == 1 && !next.next.primi) { instr.op1art = 1; instr.op1name = next.next.value; ltable.getString(next.next.value); }
							String varname = next.next.next.next.value;
							if (varname.indexOf("$") < 0)
							{
								instr.op2art = 2;
								instr.op2name = varname;
								double numval = 0.0;
								try
								{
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
								instr.op2art = 1;
								instr.op2name = varname;
								if (!ltable.contained(varname)) ltable.add(varname, ""); else ltable.set(varname, "");
							}
							isnext = false; is++;
						}
						else if ("LOCATE".equals(next.value.toUpperCase()))
						{
							// LOCATE row, col: runcp sets cursory to row - 1 and cursorx to col -
							// 1, so LOCATE 1, 1 selects cell 0, 0.
							Instruction instr = new Instruction(9, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = next.next.tmpnr;
							if (next.next.var) { instr.op1art = 2; instr.op1name = next.next.value; ltable.getValue(next.next.value); }
							instr.op2art = 4;
							instr.op2tmp = next.next.next.next.tmpnr;
							instr.op3tmp = next.next.next.next.type;
							if (next.next.next.next.var)
							{
								instr.op2art = 2;
								instr.op2name = next.next.next.next.value;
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
						// OPEN name FOR mode AS #n, where AS may be left out. fnr is the number
						// after '#' in the last word, so OPEN "d.txt" FOR OUTPUT AS #1 gives fnr
						// 1.
						Instruction instruc = new Instruction(10, is);
						program.add(instruc);
						String moder;
						if (len != 6) moder = next.next.next.next.next.next.value;
						else moder = next.next.next.next.next.value;
						instruc.fnr = Integer.parseInt(moder.substring(moder.indexOf("#") + 1));
						// A quoted file name has tempv and stays in its string slot (op1art 3). A
						// bare word that is primi keeps its text as op1name (art 5). A string
						// variable is read by name (art 1).
						String tmpstr = next.next.tempv;
						instruc.op1art = 3;
						instruc.op1tmp = next.next.tmpnr;
						if (tmpstr == null && !next.next.atmpstr && next.next.var)
						{
							if (next.next.primi)
							{
								instruc.op1art = 5;
								instruc.op1name = next.next.value;
							}
							else
							{
								instruc.op1art = 1;
								instruc.op1name = next.next.value;
								ltable.getString(next.next.value);
							}
						}
						// BINARY and INPUT both set binary, which gives mode 0 in runcp, and
						// OUTPUT gives mode 1. INPUT has to be written in capitals here. Any other
						// mode sets neither flag, and runcp then creates no file entry.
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
						// Marking the coordinate brackets lets the reduction step skip them. PSET
						// (x, y), c + 1 then reduces the colour group instead of stalling on ( x ,
						// y ). The statement is not consumed here, so the following rules still
						// run.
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
						// PSET (x, y), c is opcode 11. x, y and the colour each come from a value
						// slot (art 4) or a numeric variable (art 2), and runcp passes them, cast
						// to int, to drawPoint.
						Instruction instruc = new Instruction(11, is);
						program.add(instruc);
						instruc.op1art = 4;
						instruc.op1tmp = next.next.next.tmpnr;
						if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; }
						instruc.op3art = 4;
						instruc.op3tmp = next.next.next.next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.value; }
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
						// PUT (x, y), name is opcode 12. The third item is kept as a bare name
						// (art 5), and runcp draws the block saved under that name at x, y.
						Instruction instruc = new Instruction(12, is);
						program.add(instruc);
						instruc.op1art = 4;
						instruc.op1tmp = next.next.next.tmpnr;
						if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; }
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
						// The form with one more word after the name gives opcode 13. The extra
						// word is not stored, and runcp handles 13 the same way as 12.
						Instruction instruc = new Instruction(13, is);
						program.add(instruc);
						instruc.op1art = 4;
						instruc.op1tmp = next.next.next.tmpnr;
						if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; }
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
							// CIRCLE (x, y), r, a is opcode 14 with op4 set, and runcp then calls
							// fillCircle with four values.
							Instruction instruc = new Instruction(14, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.next.tmpnr;
							if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; }
							instruc.op2art = 4;
							instruc.op2tmp = next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; }
							instruc.op3art = 4;
							instruc.op3tmp = next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.value; }
							instruc.op4art = 4;
							instruc.op4tmp = next.next.next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.next.next.var) { instruc.op4art = 2; instruc.op4name = next.next.next.next.next.next.next.next.next.next.value; }
							is++; isnext = false;
						}
						else if ("PAINT".equals(next.value.toUpperCase()))
						{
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
							// The three-item form leaves op4art unset, and runcp calls the
							// three-value fillCircle when op4art is 0.
							Instruction instruc = new Instruction(14, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.next.tmpnr;
							if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; }
							instruc.op2art = 4;
							instruc.op2tmp = next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; }
							instruc.op3art = 4;
							instruc.op3tmp = next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.value; }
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
						// GET$ h, n, var is opcode 15. runcp reads n bytes from file h and stores
						// them in var as a string, one character per byte.
						Instruction instruc = new Instruction(15, is);
						program.add(instruc);
						// wlen is the byte count: the literal's value, or for a variable its
						// translate-time value.
						int wlen = (int) next.next.next.next.inter;
						instruc.op1art = 4;
						instruc.op1tmp = next.next.tmpnr;
						if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.tmpnr;
						if (next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.value; wlen = (int) ltable.getValue(next.next.next.next.value); }

						// At translate time, a file held by the translation canvas is read to give
						// var a value. Without such a file, var is not set here.
						FileElem fe = displaycanvasd.ft.getFile();
						if (fe != null)
						{
							String s = "";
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
						// ON ERROR GOTO label: the target is a line whose first token is the
						// label, in any case, followed directly by ';'. Opcode 88 makes runcp
						// remember the instruction, and only an OPEN of a missing file jumps to
						// it.
						String label = next.next.next.next.value;
						if (label != null && "GOTO".equals(next.next.next.value.toUpperCase()))
						{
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
						// GOTO, GOSUB and RESUME look for the label line the same way, and RESUME
						// is translated like GOTO. If no line matches, the break leaves the
						// statement for the later rules.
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
										// sl is the net number of blocks the jump leaves. Going
										// forward, each '}' between the jump and the target adds 1
										// and each '{' takes 1 away; going back, each '{' adds 1.
										// Example: a GOTO inside a FOR body to a label after the
										// loop's '}' crosses one '}', so sl is 1 and runcp pops
										// one loop entry.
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
											for (int j = is; j > it; j--)
											{
												for (Token fly = list[j].start; fly != null; fly = fly.next)
												{
													if (fly.nr == 10) sl++;
													else if (fly.nr == 11) sl--;
												}
											}
										}

										// Opcode 17: runcp removes op2tmp entries from its loop
										// stack and then jumps to the first instruction of line
										// op1tmp. A negative sl removes nothing.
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
										// Opcode 16 saves the line after the GOSUB together with
										// the current loop-stack top, then jumps. Opcode 4
										// restores both.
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
							break gotoBlock;
						}

						if ("CLOSE".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(18, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.tmpnr;
							if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; }
							is++; isnext = false;
						}
						else if ("RANDOMIZE".equals(next.value.toUpperCase()) && next.next.var
							&& next.next.value.toUpperCase().equals("TIMER"))
						{
							is++; isnext = false;
						}
						else if ("COLOR".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(19, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.tmpnr;
							if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; }
							is++; isnext = false;
						}
						else if ("DELAY".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(20, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.tmpnr;
							if (next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.value; ltable.getValue(next.next.value); }
							is++; isnext = false;
						}
						else if ("FILES".equals(next.value.toUpperCase()))
						{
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
							// takes one getNextZeileb step per entry, ending past the loop's
							// closing line. op2tmp is depth.
							Schleife lastFor = sstapel.getLastFor();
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
							instruc.op1tmp = target;
							instruc.op2tmp = depth;
							is++; isnext = false;
						}
						else if ("PRINT".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(23, is);
							program.add(instruc);
							instruc.op1art = 3;
							instruc.op1tmp = next.next.tmpnr;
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
								if (ltable.getType(next.next.value) != 2)
								{
									if (!next.next.var)
									{
										instruc.op1art = 4;
										instruc.op1tmp = next.next.tmpnr;
										// Literals not of type 1 are printed with castint set, those
										// of type 1 with their fraction (op2tmp 1).
										if (next.next.type != 1)
										{
											instruc.castint = true;
										}
										else
										{
											instruc.op2tmp = 1;
										}
									}
									else
									{
										instruc.op1art = 2;
										instruc.op1name = next.next.value;
									}
								}
								else
								{
									instruc.op1art = 1;
									instruc.op1name = next.next.value;
									ltable.getString(next.next.value);
								}
							}
							is++; isnext = false;
						}
						else if ("INPUT".equals(next.value.toUpperCase()))
						{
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
						Instruction instruc = new Instruction(26, is);
						program.add(instruc);
						instruc.op1art = 4;
						instruc.op1tmp = next.next.next.tmpnr;
						if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; }
						instruc.op2art = 4;
						instruc.op2tmp = next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; }
						instruc.op3art = 4;
						instruc.op3tmp = next.next.next.next.next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.next.value; }
						instruc.op4art = 4;
						instruc.op4tmp = next.next.next.next.next.next.next.next.next.next.next.tmpnr;
						if (next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op4art = 2; instruc.op4name = next.next.next.next.next.next.next.next.next.next.next.value; }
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
							&& next.next.next.next.next.next.next.next.next.next.next.next.next.next.next.nr == 12
							&& "LINE".equals(next.value.toUpperCase()))
						{
							Instruction instruc = new Instruction(27, is);
							program.add(instruc);
							instruc.op1art = 4;
							instruc.op1tmp = next.next.next.tmpnr;
							if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; }
							instruc.op2art = 4;
							instruc.op2tmp = next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; }
							instruc.op3art = 4;
							instruc.op3tmp = next.next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.next.value; }
							instruc.op4art = 4;
							instruc.op4tmp = next.next.next.next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op4art = 2; instruc.op4name = next.next.next.next.next.next.next.next.next.next.next.value; }
							instruc.op5art = 4;
							instruc.op5tmp = next.next.next.next.next.next.next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op5art = 2; instruc.op5name = next.next.next.next.next.next.next.next.next.next.next.next.next.next.value; }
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
							if (next.next.next.var) { instruc.op1art = 2; instruc.op1name = next.next.next.value; }
							instruc.op2art = 4;
							instruc.op2tmp = next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.var) { instruc.op2art = 2; instruc.op2name = next.next.next.next.next.value; }
							instruc.op3art = 4;
							instruc.op3tmp = next.next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.next.var) { instruc.op3art = 2; instruc.op3name = next.next.next.next.next.next.next.next.next.value; }
							instruc.op4art = 4;
							instruc.op4tmp = next.next.next.next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op4art = 2; instruc.op4name = next.next.next.next.next.next.next.next.next.next.next.value; }
							instruc.op5art = 4;
							instruc.op5tmp = next.next.next.next.next.next.next.next.next.next.next.next.next.next.tmpnr;
							if (next.next.next.next.next.next.next.next.next.next.next.next.next.next.var) { instruc.op5art = 2; instruc.op5name = next.next.next.next.next.next.next.next.next.next.next.next.next.next.value; }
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
							Instruction instr = new Instruction(30, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = varname;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.next.tmpnr;
							double upper = next.next.next.next.inter;
							if (next.next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.next.value; upper = ltable.getValue(next.next.next.next.value); }
							for (int j = 0; j <= upper; j++) ltable.add(varname + "(" + j + ")", "");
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
								if (next.next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.next.value; ltable.getValue(next.next.next.next.next.next.value); }
								instr.op5art = 4;
								instr.op5tmp = next.next.next.next.next.next.next.next.tmpnr;
								if (next.next.next.next.next.next.next.next.var) { instr.op5art = 2; instr.op5name = next.next.next.next.next.next.next.next.value; ltable.getValue(next.next.next.next.next.next.next.next.value); }
								instr.op1art = 5;
								instr.op1name = next.next.value;
								if (ltable.contained(next.next.value)) ltable.set(next.next.value, start); else ltable.add(next.next.value, start);
								sstapel.add(new Schleife(is, 1, (int) start));
								instr.op4art = 4;
								instr.op4tmp = getNextZeile2(list, is);
								is++; isnext = false;
							}
							else
							{
								Instruction instr = new Instruction(39, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = next.next.next.next.next.next.next.next.tmpnr;
								double step = next.next.next.next.next.next.next.next.inter;
								if (next.next.next.next.next.next.next.next.var) { instr.op1art = 2; instr.op1name = next.next.next.next.next.next.next.next.value; step = ltable.getValue(next.next.next.next.next.next.next.next.value); }
								instr.op2art = 5;
								instr.op2name = next.next.value;
								double counter = ltable.getValue(next.next.value) + step;
								ltable.set(next.next.value, counter);
								instr.op3art = 4;
								instr.op3tmp = next.next.next.next.next.next.tmpnr;
								double limit = next.next.next.next.next.next.inter;
								if (next.next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.next.value; limit = ltable.getValue(next.next.next.next.next.next.value); }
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
								instr.op5tmp = 0;
							}
							else
							{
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
							&& (next.next.nr == 1 || next.next.nr == 13) && next.next.next != null && next.next.next.nr == 10)
						{
							if ("WHILE".equals(next.value.toUpperCase()))
							{
								sstapel.add(new Schleife(is));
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
									if (next.next.var) { instr.op1art = 2; instr.op1name = next.next.value; ltable.getValue(next.next.value); }
									instr.op2art = 4;
									instr.op2tmp = getNextZeile(list, is);
									is++; isnext = false;
								}
							}
							else if ("IF".equals(next.value.toUpperCase()))
							{
								Instruction ins = new Instruction(42, is);
								program.add(ins);
								ins.op1art = 4;
								ins.op1tmp = next.next.tmpnr;
								if (next.next.var) { ins.op1art = 2; ins.op1name = next.next.value; ltable.getValue(next.next.value); }
								ins.op2art = 4;
								ins.op2tmp = getNextZeile(list, is);
								Schleife ifentry = new Schleife();
								ifentry.selected = 1;
								sstapel.add(ifentry);
								boolean noelse = true;
								int nextzeiles = ins.op2tmp;
								if (nextzeiles < lastlen)
								{
									TokenList ig = list[nextzeiles];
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
							Instruction instr = new Instruction(43, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = next.next.next.tmpnr;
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
							Instruction instr = new Instruction(44, is);
							program.add(instr);
							if (sstapel.end != null)
							{
								int endline = is;
								if (sstapel.end.type == 0 || sstapel.end.type == 1)
								{
									is = sstapel.end.base;
									instr.op1tmp = is;
								}
								int afterelse = is + 1;
								int branch = 0;
								for (; afterelse < lastlen && list[afterelse].start.next.var
									&& "ELSE".equals(list[afterelse].start.next.value); afterelse = getNextZeile(list, afterelse))
								{
									branch++;
								}
								instr.op2tmp = afterelse;
								isnext = false;
								if (branch == 0) sstapel.remove();
								is = endline + 1;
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
								int endline = is;
								instr.op1tmp = sstapel.end.base;
								isnext = false;
								is = endline + 1;
							}
						}
// ELSE
						if (isnext && len >= 2 && next.nr == 1 && next.var && next.next != null && next.next.nr == 10
							&& "ELSE".equals(next.value))
						{
							Instruction instr = new Instruction(46, is);
							program.add(instr);
							instr.op1art = 4;
							instr.op1tmp = getNextZeile(list, is);
							if (sstapel.end == null) {}
							if (sstapel.end != null && sstapel.end.type == 2)
							{
								int endline = is;
								isnext = false;
								is = endline + 1;
							}
						}
// a=b
						if (isnext && len >= 4 && next.nr == 1 && next.var && next.next.nr == 9
							&& next.next.next.nr == 1 && next.next.next.var && next.next.next.next.nr == 12)
						{
							double valepsilon = 0.0;
							Instruction instr = new Instruction(47, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = next.value;
							instr.op2art = 5;
							instr.op2name = next.next.next.value;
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
								else if (!ltable.contained(next.next.next.value) || next.next.next.primi)
								{
									// A new target whose source is quoted is created as a string
									// holding its text (op2art 3, primi2); one whose source is
									// unset holds "".
									instr.op2art = 3;
									instr.op2tmp = next.next.next.tmpnr;
									instr.primi2 = next.next.next.primi;
									ltable.add(next.value, next.next.next.primi ? next.next.next.value : "");
								}
								else
								{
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
							Instruction instr = new Instruction(48, is);
							program.add(instr);
							instr.op1art = 5;
							instr.op1name = next.value;
							instr.op2art = 4;
							instr.op2tmp = next.next.next.tmpnr;
							double valepsilon = next.next.next.inter;
							if (!ltable.contained(next.value))
							{
								if (!next.next.next.var && !next.next.next.primi)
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
							int index1 = (int) next.next.next.inter;
							if (next.next.next.var) { instr.op2art = 2; instr.op2name = next.next.next.value; index1 = (int) ltable.getValue(next.next.next.value); }
							instr.op3art = 4;
							instr.op3tmp = next.next.next.next.next.tmpnr;
							int index2 = (int) next.next.next.next.next.inter;
							if (next.next.next.next.next.var) { instr.op3art = 2; instr.op3name = next.next.next.next.next.value; index2 = (int) ltable.getValue(next.next.next.next.next.value); }
							instr.op4art = 5;
							instr.op4name = next.value;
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
							double steps = next.next.inter;
							if (next.next.var && next.next.nr == 1) steps = ltable.getValue(next.next.value);
							cursor.move(steps);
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
						if (!isnext)
						{
							continue;
						}

// reduce the innermost parenthesized expression by one step
						int maxdepth = 0;
						int depth = 0;
						// maxdepth ends as the deepest nesting of active '(' (nr 6) and ')' (nr 7).
						// Brackets deactivated by the PSET, CIRCLE and LINE rules are not counted,
						// so coordinate lists are never taken for an expression.
						for (Token token = next; token != null; token = token.next)
						{
							if (token.nr == 6 && !token.deactivated)
							{
								depth++;
							}
							else if (token.nr == 7 && !token.deactivated)
							{
								depth--;
							}
							if (depth > maxdepth)
							{
								maxdepth = depth;
							}
						}
						if (maxdepth <= 0)
						{
							continue;
						}
						int level = 0;
						Token token;
						// Stops on the first token inside the first group that reaches depth maxdepth.
						// In ( ( 1 + 2 ) * 3 ) that token is 1.
						for (token = next; token != null && level < maxdepth; token = token.next)
						{
							if (token.nr == 6 && !token.deactivated) level++;
							else if (token.nr == 7 && !token.deactivated) level--;
						}
						Token scan = token;
						boolean open = true;
						for (; scan != null && (level < maxdepth || open); scan = scan.next)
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
							int leftkind = token.type;
							// leftkind records the kind of the left operand. Plain variables take
							// their table type (2 is a string). String temporaries and primi
							// tokens get 3. Anything else keeps the token's own type.
							if (token.var && (token.nr != 13 || token.tempv == null) && !token.primi)
							{
								val = ltable.getValue(token.value);
								leftkind = ltable.getType(token.value);
							}
							if (token.nr == 13 && token.tempv != null) leftkind = 3;
							if (token.primi) leftkind = 3;

							double val2 = token.next.next.inter;
							int rightkind = token.next.next.type;
							if (token.next.next.var && (token.next.next.nr != 13 || token.next.next.tempv == null)
								&& !token.next.next.primi)
							{
								val2 = ltable.getValue(token.next.next.value);
								rightkind = ltable.getType(token.next.next.value);
							}
							if (token.next.next.nr == 13 && token.next.next.tempv != null) rightkind = 3;
							if (token.next.next.primi) rightkind = 3;

							boolean strjustassigned = false;
							int strtmp = 0;
							boolean intres = false;
							double val3 = 0.0;
							String joined = null;

							// '+' (nr 2) adds numbers. When the left side is a string variable
							// (leftkind 2) or a string temporary (leftkind 3), it joins strings instead,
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
								instr2.op3tmp = leftkind;
								instr2.op4tmp = rightkind;
								if (leftkind == 2)
								{
									String val4 = ltable.getString(token.value);
									if (rightkind == 2)
									{
										joined = val4 + ltable.getString(token.next.next.value);
									}
									else if (rightkind == 3)
									{
										joined = val4 + token.next.next.tempv;
									}
									else
									{
										joined = val4 + ltable.getValue(token.next.next.value);
										instr2.op2art = 2;
									}
								}
								else if (leftkind == 3)
								{
									String val4 = token.tempv;
									if (rightkind == 2)
									{
										joined = val4 + ltable.getString(token.next.next.value);
									}
									else if (rightkind == 3)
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
								if (token.nr == 1 && token.var && !token.primi && ltable.getType(token.value) == 2)
								{
									strjustassigned = true;
									instr2.op1art = 1;
									instr2.op1name = token.value;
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
									if (token.next.next.nr == 1 && token.next.next.var && !token.next.next.primi)
									{
										if (ltable.getType(token.next.next.value) == 2)
										{
											instr2.op2art = 1;
											instr2.op2name = token.next.next.value;
										}
										if (ltable.getType(token.next.next.value) == 0)
										{
											instr2.op2art = 4;
											instr2.op2name = token.next.next.value;
										}
										if (ltable.getType(token.next.next.value) == 1)
										{
											instr2.op2art = 7;
											instr2.op2name = token.next.next.value;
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
										// Only type-1 numeric temporaries switch to kind 8.
										if (token.next.next.type == 1) instr2.op2art = 8;
									}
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
								instr2.op3tmp = leftkind;
								instr2.op4tmp = rightkind;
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
								instr2.op3tmp = leftkind;
								instr2.op4tmp = rightkind;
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
								instr2.op3tmp = leftkind;
								instr2.op4tmp = rightkind;
								// A zero divisor gives Infinity or NaN in double arithmetic; no
								// exception is thrown here. The quotient keeps its fraction.
								val3 = val / val2;
								intres = true;
							}
							else if (token.next.nr == 14)
							{
								// comparisons
								if ("<".equals(token.next.value))
								{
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
									if (!ltable.contained(token.value))
									{
										if (token.atmpstr || token.primi)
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
									if (val == 0.0 || val2 == 0.0) val3 = 0.0; else val3 = 1.0;
								}
							}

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
							if (leftkind != 0 || rightkind != 0) result.type = 1;
							else result.type = 0;
							if (joined != null) result.type = 2;
							if (intres) result.type = 1;
							before.next = result;
							result.fore = before;
							result.next = after;
							after.fore = result;
							reduced = true;
						}
						if (reduced || token.fore == null || token.fore.fore == null || token.fore.fore.fore == null
							|| token.fore.fore.nr != 1 || !token.fore.fore.var
							|| token.nr != 1 && token.nr != 13 && token.nr != 7)
						{
							continue;
						}

						// function call or array access: name(arg, ...)
						Token before = token.fore.fore.fore;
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
								// A string slot, as a quoted argument, has kind 3.
								if (!fromstring) { args.add(arg.value, tempv, arg.tmpnr); if (argc == 0) kind0 = 3; else if (argc == 1) kind1 = 3; else kind2 = 3; }
								else args.add(arg.value, tempv, 0);
							}
							else
							{
								args.add(arg.value, argval, arg.tmpnr);
							}
							arg = arg.next.next;
							argc++;
						}
						boolean assignment = false;
						if (arg != null && arg.nr == 9)
						{
							assignment = true;
						}
						Token closing;
						for (closing = token; closing != null && closing.nr != 7; closing = closing.next) {}
						Token after = closing.next;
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
								// empty string gives 0.
								byte[] bytes = args.strings[0].getBytes();
								int code = bytes.length == 0 ? 0 : bytes[0];
								result = new Token(13, "" + code);
								result.tmpnr = tmptab.add(code);
							}
							else if ("EOF".equals(fname) && argc == 1)
							{
								Instruction instr = new Instruction(73, is);
								program.add(instr);
								instr.op1art = 4;
								instr.op1tmp = args.tmpnrs[0];
								if (kind0 == 1) { instr.op1art = 2; instr.op1name = args.names[0]; }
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
								String text = "" + values[0];
								result = new Token(13, text);
								result.atmpstr = true;
								result.tmpnr = tmptab.adds(text);
								result.tempv = text;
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
									String element = fname + "(" + (int) values[0] + ")";
									if (!ltable.contained(element)) result = byName(fname, tmptab);
									else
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
									String element = fname + "(" + (int) values[0] + "," + (int) values[1] + ")";
									if (!ltable.contained(element)) result = byName(fname, tmptab);
									else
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
						// Opcode 90 runs the function's body with the arguments of op1 to op3: art 4
						// a value slot, 2 a numeric variable, 1 a string variable, 3 a string slot.
						Instruction call = new Instruction(90, is);
						program.add(call);
						call.fp = fp;
						int[] kinds = {kind0, kind1, kind2};
						int[] arts = new int[3];
						int[] tmps = new int[3];
						String[] names = new String[3];
						for (int j = 0; j < variables.length; j++)
						{
							locals.add(variables[j], values[j]);
							arts[j] = kinds[j] == 1 ? 2 : kinds[j] == 2 ? 1 : kinds[j] == 3 ? 3 : 4;
							tmps[j] = args.tmpnrs[j];
							names[j] = args.names[j];
						}
						call.op1art = arts[0]; call.op1tmp = tmps[0]; call.op1name = names[0];
						call.op2art = arts[1]; call.op2tmp = tmps[1]; call.op2name = names[1];
						call.op3art = arts[2]; call.op3tmp = tmps[2]; call.op3name = names[2];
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
					// Callers read the return value from ltable.rvalue. Inside an open block the
					// body goes on with the next line.
					ltable.rvalue = retval;
					if (sstapel.end == null) return -1;
					is++;
					isnext = false;
					continue;
				}
				editl.append("bad line " + ff.linenr + ": " + editls[ff.linenr] + "\n");
				return ff.linenr;
			}
		}
		return -1;
	}


	public static void runcp (CompiledProgram program,
							  DisplayCanvasAppl canvas,
							  String path,
							  L3DCompilerAppl app,
							  Table table) {
		Instruction t = program.start;
		int cnt = 0, anzzeilen = -1;
		while (t != null) {
			cnt++;
			anzzeilen = t.zeile + 1;
			t = t.next;
		}

		Instruction[] fasttable = new Instruction[cnt];
		t = program.start;		


		// zeilentable[k] holds the first instruction of source line k, so jumps use line numbers
		// directly, also in a function's body, which does not start at line 0. For instructions on
		// lines 0, 0, 1, 3, slot 2 stays null.
		Instruction[] zeilentable = new Instruction[anzzeilen];				
		int cntz = -1;
		for (int i = 0; i < cnt; i++) {
			fasttable[i] = t;
			fasttable[i].zeileb = i;
			if (t.zeile > cntz) {
				zeilentable[t.zeile] = t;
				cntz = t.zeile;
			}
			t = t.next;
		}
		// After this step cntz is the size of zeilentable. The gosub search uses it as its bound and
		// passes over the null slots.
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

			if (app.stopit) return;
			if (canvas.key != 0) {
				//---INSTAT---			
				table.set("INSTAT", 0d);
				//---INSTAT---

				byte[] key = new byte[1];
				if (canvas.key == KeyEvent.VK_LEFT) key = " K".getBytes();
				else if (canvas.key == KeyEvent.VK_RIGHT) key = " M".getBytes();
				else if (canvas.key == KeyEvent.VK_UP) key = " H".getBytes();
				else if (canvas.key == KeyEvent.VK_DOWN) key = " P".getBytes();
				else {
					key[0] = (byte)canvas.key;
				}
				canvas.key = 0;
				table.set("INKEY$", new String(key));
			}

				Instruction actual = fasttable[index];
				program.linenr = actual.zeileinsource;

				switch (actual.opcode) {		
/* nop 1 */			case 1					:	index++;
														break;
/* cls 2 */			case 2					:	canvas.CLS();
														index++;
														break;
/* stop 3 */		case 3					:	canvas.bf.setVisible(false);
														L3DCompilerAppl.app.p1.setVisible(true);
														L3DCompilerAppl.app.current = L3DCompilerAppl.app.p1;
														index = cnt;
														break;
/* return 4 */		case 4					:	if (null != canvas.rs) {
														 	if (null != canvas.rs.highest) {
																if (null != canvas.rs.highest.curatcall) {															
																	schleifenstapel.end = canvas.rs.highest.curatcall;
																	schleifenstapel.end.next = null;	
																}
															}
														}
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
														if (actual.op2art == 2) {
															ax = table.getValue(actual.op2name);
														}
														canvas.cursory = (int)ay - 1;
														canvas.cursorx = (int)ax - 1;
														index++;
														break;
/* openfile 10 */	case 10					:    

 				 										int num = actual.fnr;
 														String pathfn = actual.op1name;
 														if (actual.op1art == 3) pathfn = tmptab.gets(actual.op1tmp);
 														if (actual.op1art == 1) pathfn = table.getString(actual.op1name);
 														if (!ResFiles.exists(path, pathfn) && (program.onerrorgoto != null)) {
																	index = zeilentable[program.onerrorgoto.op1tmp].zeileb;
																	break;
 														} else {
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
															byte onebyte[] = new byte[1];
															onebyte[0] = (byte)out.read();
															String obj = new String(onebyte);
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
														for (int i = 0; i < cntz; i++) {
															if (zeilentable[i] != null && zeilentable[i].zeile == actual.op1tmp && found == 0) {
																index = zeilentable[i].zeileb;
																found = 1;
																}

														}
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
														if (actual.op1art == 2) handle = actual.op1name.startsWith("#") ? Integer.parseInt(actual.op1name.substring(1)) : (int)table.getValue(actual.op1name);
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
											  					suffix = suffix.substring(1).toUpperCase();
											  		 			int l = suffix.length();

											  		 			for (int i = 0; i < fname.length; i++) {
											  		 				int size = fname[i].length();
											  		 				if (size >= l) {
											  		 					String end = fname[i].substring(size - l, size).toUpperCase();
											  		 					if (end.equals(suffix)) {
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
														if (actual.atmpstr == false) {
															if (actual.op2tmp == 1) {
																h0 = "" + tmptab.get(actual.op1tmp);
															} else h0 = "" + (int)tmptab.get(actual.op1tmp);
														}
														if (actual.op1art == 2 || actual.op1art == 1) {
															if (table.getType(actual.op1name) == 2) {
																h0 = table.getString(actual.op1name);
															} else if (actual.op1art == 2) {
																if (actual.op1name.indexOf("!") >= 0) {
																	h0 = "" + table.getValue(actual.op1name);
																} else h0 = "" + (int)table.getValue(actual.op1name);
															} else {
																if (actual.op2tmp == 1) {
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
/* call 90 */			case 90				: {
														// The body runs with a Table of its own that holds
														// the parameters; a function's value is pushed.
														Table locals = new Table();
														int[] arts = {actual.op1art, actual.op2art, actual.op3art};
														int[] tmps = {actual.op1tmp, actual.op2tmp, actual.op3tmp};
														String[] names = {actual.op1name, actual.op2name, actual.op3name};
														for (int j = 0; j < actual.fp.variables.length; j++) {
															if (arts[j] == 1 || arts[j] == 3) locals.add(actual.fp.variables[j], arts[j] == 1 ? table.getString(names[j]) : tmptab.gets(tmps[j]));
															else locals.add(actual.fp.variables[j], arts[j] == 2 ? table.getValue(names[j]) : tmptab.get(tmps[j]));
														}
														runcp(actual.fp.program, canvas, path, app, locals);
														if (actual.fp.ret) tmptab.add(locals.rvalue, 1);
														index++;
														break;
														}
/* returnvalue 38 */		case 38				: {
														double returnvalue = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) returnvalue = table.getValue(actual.op1name);
														table.rvalue = returnvalue;
														return;
														}

					

/* for 39 */				case 39				:   {
														double tmpstart2 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) tmpstart2 = table.getValue(actual.op1name);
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
														double bis = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) bis = table.getValue(actual.op3name);
														double schritt = 1;
														if (actual.op5tmp != 0) {
															schritt = tmptab.get(actual.op5tmp);
															if (actual.op5art == 2) schritt = table.getValue(actual.op5name);
														}

														double toadd = table.getValue(actual.op1name);

														
														toadd += schritt;
														if (schleifenstapel.end != null) {}
														if (schleifenstapel.end != null) {
															if (schleifenstapel.end.base == actual.zeile) {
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
/* repeat/until 41*/			case 41			: 		{
																double cond = tmptab.get(actual.op1tmp);
																if (actual.op1art == 2) cond = table.getValue(actual.op1name);
																if (schleifenstapel.end != null) {												
																	// A repeat entry is pushed on the first visit when
																	// the condition is zero, else the loop is skipped. On
																	// later visits a zero condition continues inside the
																	// loop, and a nonzero one pops the entry and leaves.
																	if (schleifenstapel.end.base == actual.zeile) {
																		if (cond == 0) {
																			index++;
																		} else {
																			schleifenstapel.remove();
																			index++;
																			index = zeilentable[actual.op2tmp].zeileb;
																		}
																	} else if (cond == 0) {	
																		schleifenstapel.add(new Schleife(actual.zeile));
																		index++;
																		} else index = zeilentable[actual.op2tmp].zeileb;
																} else if (cond == 0) {
																	schleifenstapel.add(new Schleife(actual.zeile));
																	index++;
																} else index = zeilentable[actual.op2tmp].zeileb;
																break;
																}
																				
														

/* loop/until 42 */			case 42			: 		{
																	double cond = tmptab.get(actual.op1tmp);
																	if (actual.op1art == 2) cond = table.getValue(actual.op1name);
																	if (cond == 0) {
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
																	double cond = tmptab.get(actual.op1tmp);
																	if (actual.op1art == 2) cond = table.getValue(actual.op1name);
																	if (cond == 0 && schleifenstapel.end.selected == 0) {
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
																	if ( schleifenstapel.end.type == 1) {
																		index = zeilentable[actual.op1tmp].zeileb;
																	}
																}
																break;

/* until   46*/			case 46				:       if (schleifenstapel.end != null) {												
																	if ( schleifenstapel.end.type == 2) {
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
																if (!table.contained(name)) table.add(name, 0d);
																table.set(name, table.getValue(refname));
															}
														} else {
															if (actual.op2art == 3) {
																if (table.contained(name) == false) {
																	table.add(name, "");

																}
																table.set(name, actual.primi2 ? tmptab.gets(actual.op2tmp) : "");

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
														name = actual.op4name + "(" + (int)y3 + "," + (int)z3 + ")";

														String constinarr2 = tmptab.gets(actual.op1tmp);

				 										if (table.contained(name)) {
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
														name = actual.op3name + "(" + y + ")";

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
														if (val == 0) val = 1; else val = 0;
														tmptab.add(val, 0);
														index++;
														break;							

/* not 53 */			case 53				:	double s1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) s1 = table.getValue(actual.op1name);
														double s3;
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
															if (table.getType(actual.op2name) == 0) lpkt = 1;
														} else if (actual.op2art == 4) {
															if (tmptab.getType(actual.op2tmp) == 0) lpkt = 1;
														}

														String endstr = null;

														double mend = 0.0;
														if (actual.op3tmp == 2) {
															endstr = table.getString(b1);
															
															if (actual.op4tmp == 2) {
																endstr += table.getString(b2);
															} else if (actual.op4tmp == 3) {
																endstr += tmptab.gets(actual.op2tmp);
															} else if (lpkt == 1) {
																endstr += (int)table.getValue(actual.op2name);
															} else endstr += table.getValue(actual.op2name);
														} else if (actual.op3tmp == 3) {
															endstr = tmptab.gets(actual.op1tmp);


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
					
														// Both operands are doubles and the quotient is tagged
														// as double, so 7 / 2 gives 3.5.
														double mend3 = d1 / d2;

														tmptab.add(mend3, 1);
														index++;
														break;

/* vergleich 58 */  case 58					:   double lb1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) lb1 = table.getValue(actual.op1name);
														double lb2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lb2 = table.getValue(actual.op2name);
					
														double mend4 = 1;
														if (lb1 < lb2) mend4 = 0;

														tmptab.add(mend4);
														index++;
														break;

/* vergleich 59 */	case 59					:   double lgb1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) lgb1 = table.getValue(actual.op1name);
														double lgb2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) lgb2 = table.getValue(actual.op2name);
					
														double mend5 = 1;
														if (lgb1 > lgb2) mend5 = 0;

														tmptab.add(mend5);
														index++;
														break;

/* vergleich 60 */		case 60				:	double au1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) au1 = table.getValue(actual.op1name);
														double au2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) au2 = table.getValue(actual.op2name);

														double au3 = 1;
														if (au1 <= au2) au3 = 0;


														tmptab.add(au3);
														index++;
														break;					

/* vergleich 61 */	case 61					:	double us1 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) us1 = table.getValue(actual.op1name);
														double us2 = tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) us2 = table.getValue(actual.op2name);

														double us3 = 1;
														if (us1 >= us2) us3 = 0;


														tmptab.add(us3);
														index++;
														break;
/* ungleich string 62 */	case 62				:	{
														double ic2 = 0;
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
														// An empty string gives 0. The first byte is
														// taken in the platform default encoding and is
														// signed, so bytes above 127 come out negative.
														int asc2 = par.length() == 0 ? 0 : par.getBytes()[0];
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

														zeichen[0] = (byte)(int)zeichencode;
														tmptab.adds(new String(zeichen));

														

														index++;
														break;

/* len 76 */		case 76					:   	String lenstr = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1) lenstr = table.getString(actual.op1name);
														tmptab.add(lenstr.length());
														index++;
														break;
/* abs 77 */			case 77				:  double abst = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) abst = table.getValue(actual.op1name);
														if (abst < 0) abst = -abst;
														tmptab.add(abst, 1);
														index++;
														break;
/* getarraychar 78 */		case 78			:    {
														String name3 = actual.op1name;
														int posname = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2)  posname = (int)table.getValue(actual.op2name);
														name3 = name3 + "(" + posname + ")";
														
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
														String midstr = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 1) midstr = table.getString(actual.op1name);
														int sizen = (int)tmptab.get(actual.op2tmp);
														if (actual.op2art == 2) sizen = (int)table.getValue(actual.op2name);
														int sizeq = (int)tmptab.get(actual.op3tmp);
														if (actual.op3art == 2) sizeq = (int)table.getValue(actual.op3name);
														tmptab.adds(midstr.substring(sizen - 1, sizen + sizeq - 1));
														index++;
														break;
													}

/* int 81 */			case 81				:  double abst3 = tmptab.get(actual.op1tmp);
														if (actual.op1art == 2) abst3 = table.getValue(actual.op1name);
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
														if (actual.op1art == 2) x1 = tmptab.gets(actual.op1tmp);
														if (actual.op1art == 3) x1 = tmptab.gets(actual.op1tmp);

														String x2b = "";
														if (actual.op2art == 1) x2b = table.getString(actual.op2name);
														if (actual.op2art == 4) x2b = "" + (int)table.getValue(actual.op2name);
														if (actual.op2art == 7) x2b = "" + table.getValue(actual.op2name);
														if (actual.op2art == 5) {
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
														break;
/* getpixel 87 */			case 87				:	{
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


	public static int getNextZeile(TokenList[] zeileN, int i) {
		int next= i;
		int b= 0;
		int count= zeileN.length;
		boolean more= true;
		while (more) {
			// token 10 opens a block, token 11 closes it
			for (Token token= zeileN[next].start; token != null; token= token.next) {
				if (token.nr == 10)
					b++;
				else if (token.nr == 11)
					b--;
			}
			next++;
			if (b == 0)
				more= false;
			if (next >= count)
				more= false;
		}
		return next;
	}

	public static int getNextZeileb(TokenList[] zeileN, int i) {
		int next= i;
		int b= 1;
		int count= zeileN.length;
		boolean more= true;
		while (more) {
			// token 10 opens a block, token 11 closes it
			for (Token token= zeileN[next].start; token != null; token= token.next) {
				if (token.nr == 10)
					b++;
				else if (token.nr == 11)
					b--;
			}
			next++;
			if (b == 0)
				more= false;
			if (next >= count)
				more= false;
		}
		return next;
	}

	public static int getNextZeile2(TokenList[] zeileN, int i) {
		return getNextZeile(zeileN, i);
	}

	public static TokenList[] getTokenList(TokenListList zeileListe) {
		int i= 0;
		for (TokenList zeile= zeileListe.start; zeile != null; zeile= zeile.next)
			i++;
		TokenList[] zeileN= new TokenList[i];
		i= 0;
		for (TokenList zeile= zeileListe.start; zeile != null; zeile= zeile.next) {
			zeileN[i]= zeile;
			i++;
		}
		return zeileN;
	}

	public static Cursor getCursor(
		Cursor c,
		String[] zeile,
		int anf,
		int end,
		int ww) {
		boolean error= false;
		for (int z= 0; z < ww; z++) {
			for (int s= anf; (s <= end) && (!error); s++) {
				String st= zeile[s];
				int l= st.length();
				if ((l >= 6) && (st.substring(0, 6).equals("color "))) {
					if (st.equals("color red"))
						c.setColor(Color.red);
					else if (st.equals("color blue"))
						c.setColor(Color.blue);
					else if (st.equals("color yellow"))
						c.setColor(Color.yellow);
					else if (st.equals("color green"))
						c.setColor(Color.green);
					else if (st.equals("color black"))
						c.setColor(Color.black);
					else if (st.equals("color orange"))
						c.setColor(Color.orange);
					else if (st.equals("color white"))
						c.setColor(Color.white);
					else if (st.equals("color gray"))
						c.setColor(Color.gray);
					else if (st.equals("color magenta"))
						c.setColor(Color.magenta);
					else if (st.equals("color lightgray"))
						c.setColor(Color.lightGray);
					else if (st.equals("color darkgray"))
						c.setColor(Color.darkGray);
					else {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("vw "))) {
					try
						{
						int win= Integer.parseInt(st.substring(3));
						c.move(win);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("rw "))) {
					try
						{
						int win= Integer.parseInt(st.substring(3));
						c.move(-win);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("li "))) {
					try
						{
						double winkel=
							(Integer.parseInt(st.substring(3))
								/ 180.0)
								* Math.PI;
						c.right(-winkel);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("re "))) {
					try
						{
						double winkel=
							(Integer.parseInt(st.substring(3))
								/ 180.0)
								* Math.PI;
						c.right(winkel);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("ob "))) {
					try
						{
						double winkel=
							(Integer.parseInt(st.substring(3))
								/ 180.0)
								* Math.PI;
						c.up(winkel);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("un "))) {
					try
						{
						double winkel=
							(Integer.parseInt(st.substring(3))
								/ 180.0)
								* Math.PI;
						c.up(-winkel);
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else if (
					(l >= 3) && (st.substring(0, 3).equals("wh "))) {
					try
						{
						int parameter= Integer.parseInt(st.substring(3));
						int next= s+1;
						boolean wh= true;
						int tiefe= 0;
						while (wh) // sucht Ende
							{
							String line= zeile[next];
							int linelen= line.length();
							if ((linelen > 3)
								&& (line.substring(0, 3).equals("wh ")))
								tiefe++;
							if ((linelen == 5)
								&& (line.substring(0, 5).equals("whend"))) {
								if (tiefe == 0)
									wh= false;
								else
									tiefe--;
							}
							next++;
						}
						// next is one past "whend", so next - 2 is the last line of the body.
						c= getCursor(c, zeile, s + 1, next - 2, parameter);
						if (c == null)
							error= true;
						// continue with the line after "whend"
						s= next - 1;
					} catch (Exception e) {
						L3DCompilerAppl.status.append(
							"error in line: " + s + " " + st + "\n");
						error= true;
					}
				} else {
					L3DCompilerAppl.status.append(
						"error in line: " + s + " " + st + "\n");
					error= true;
				}
			}
		}
		if (error)
			return null;
		else
			return c;
	}

	public static String[] getLines(String s1) {
		String s= "";
		int ss1= s1.length();
		int anzahlzeilen= 0;
		for (int i= 0; i < ss1; i++) {
			String zchr= s1.substring(i, i + 1);
			byte[] bnr= zchr.getBytes();
			if (zchr.equals(";"))
				anzahlzeilen++;
			if (!((bnr[0] == '\n') || (bnr[0] == '\r'))) {
				s= s + zchr;
			}
		}
		String[] sarray= new String[anzahlzeilen];
		ss1= s.length();
		int nr= 0;
		String line= "";
		for (int i= 0; i < ss1; i++) {
			String stemp= s.substring(i, i + 1);
			if (stemp.equals(";")) {
				sarray[nr]= line;
				nr++;
				line= "";
			} else
				line= line + stemp;
		}
		return sarray;
	}
}
