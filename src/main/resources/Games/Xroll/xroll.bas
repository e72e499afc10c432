CLS
PRINT "Xroll"
PRINT "press a key"
K$ = INPUT$(1)
