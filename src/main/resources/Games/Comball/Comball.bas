CLS
PRINT "Comball"
PRINT "press a key"
K$ = INPUT$(1)
