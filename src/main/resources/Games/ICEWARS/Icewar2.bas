CLS
PRINT "ICEWARS"
PRINT "press a key"
K$ = INPUT$(1)
