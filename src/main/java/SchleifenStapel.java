/**
 * Keeps Schleife objects as a doubly linked stack: add appends at the end, remove drops the last
 * one, and getLastFor scans from start for the newest one with type 1.
 */
class SchleifenStapel
{
Schleife start,end;


public SchleifenStapel()
{}

public Schleife getLastFor()
{
Schleife tmp=start,tmp2=null;

while (tmp!=null)
{if (tmp.type==1) tmp2=tmp;
tmp=tmp.next;
}

return tmp2;
}

public void add(Schleife a)
{
if (start==null)
	{start=a;end=a;
	}
else	{end.next=a;
	a.fore=end;
	end=end.next;
	}
}

public void remove()
{
if (end!=null) {end=end.fore;
	       if (end!=null) end.next=null;
	       else start=null;
	       }
else	 start=null;
}

}
