/**
 * Doubly linked list of TokenList objects, appended at the end by add.
 */
class TokenListList
{
TokenList start,end;
DimList dl2=null;
int linenr=0;

public TokenListList()
{
}

public void add(TokenList a)
{if (start==null)
	{start=a;end=a;}

 else	{end.next=a;a.fore=end;
	end=end.next;}
}

}
