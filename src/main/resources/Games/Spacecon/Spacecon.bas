CLS
PRINT "Spacecon"
PRINT "press a key"
K$ = INPUT$(1)
