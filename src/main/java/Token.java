/**
 * Holds one token with its kind number nr and upper-cased text, linked to its neighbours through
 * fore and next. Kinds 1 and 13 are parsed as numbers; a failed parse marks the token var, and a
 * decimal point in the text gives type 1.
 */
class Token
{
int nr;
String value;
Token fore;
Token next;
boolean var=false;
double inter=0;
int type=0;	//0=int	1=double
String tempv=null;

boolean primi=false;
boolean atmpstr=false;

boolean deactivated=false;

int tmpnr;

public Token(int i,String v)
{nr=i;value=v;
if (value!=null) value=value.toUpperCase();

 if (i==1 || i==13)
{
 try{inter=Double.parseDouble(v);
	if (v.indexOf(".")>=0) type=1;
    }
 catch(Exception e)	{var=true;}
}
}

/**
 * Copies the flags and values but not tmpnr or the fore and next links, so the copy starts
 * unlinked with tmpnr 0.
 */
public Token copy()
{Token t=new Token(nr,value);
t.var=var;
t.inter=inter;
t.type=type;
if (value!=null) t.value=value;
t.tempv=tempv;
t.primi=primi;
t.atmpstr = atmpstr;

t.deactivated=deactivated;

return t;
}

}
