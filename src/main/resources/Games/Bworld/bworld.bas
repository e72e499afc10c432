CLS
PRINT "Bworld"
PRINT "press a key"
K$ = INPUT$(1)
