/**
 * Doubly linked list of Tokens for one source line, itself linked to other lists through fore and
 * next; setLineNr only takes effect on its first call.
 */
class TokenList
{
Token start,end;
TokenList fore,next;
String line="";
int linenr=1;
boolean isalreadyset=false;

public TokenList()
{
}

public void setLineNr(int i)
{if (!isalreadyset) {isalreadyset=true;linenr=i;}
}

public void print()
{Token tmp=start;
while (tmp!=null)
{
System.out.print(""+tmp.nr +" "+tmp.value+" : ");
tmp=tmp.next;
}
System.out.println("");
}

/**
 * Copies each token and the line text and number; isalreadyset stays false, so the copy's line
 * number can still be set once.
 */
public TokenList copy()
{TokenList b=new TokenList();
Token tmp=start;
while (tmp!=null)
{b.add(tmp.copy());
tmp=tmp.next;
}
b.line=line;b.linenr=linenr;
return b;
}


public void add(Token a)
{if (start==null)
	{start=a;end=start;}

 else	{end.next=a;a.fore=end;
	end=end.next;}
}

}
