/**
 * Singly linked list of Instructions; add appends at end and stamps each with the current linenr.
 */
class CompiledProgram {
	Instruction start;
	Instruction end;
	Instruction onerrorgoto = null;
	int linenr = 0;

	public CompiledProgram() {

	}

	public void add(Instruction i) {
		i.zeileinsource = linenr;
		if (start == null) {
			start = i;
			end = start;
		}
		else {
			end.next = i;
			end = end.next;
		}
	}
}
