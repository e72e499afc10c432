CLS
PRINT "M21"
PRINT "press a key"
K$ = INPUT$(1)
