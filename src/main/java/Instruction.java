/**
 * A node in a singly linked instruction chain via next, carrying an opcode and up to five
 * operands, each as an art, tmp and name field. The constructor puts the same value in line and
 * zeile.
 */
class Instruction {
	Instruction next;
	int opcode;
	int line;
	int op1art;
	int op1tmp;
	String op1name;
	int op2art;
	int op2tmp;
	String op2name;
	int op3art;
	int op3tmp;
	String op3name;
	int op4art;
	int op4tmp;
	String op4name;
	int op5art;
	int op5tmp;
	String op5name;
	boolean primi1;
	boolean primi2;
	boolean b;
	boolean castint;
	boolean binary;
	boolean output;
	int fnr;
	int zeileb;
	int zeile;
	double op1c;
	String op1s = null;
	boolean atmpstr = false;
	int zeileinsource = 0;
	FunctionPointer fp;

	public Instruction(int opcode, int line) {
		this.opcode = opcode;
		this.line = line;
		this.zeile = line;
	}

}
