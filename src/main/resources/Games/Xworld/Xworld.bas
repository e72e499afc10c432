CLS
PRINT "Xworld"
PRINT "press a key"
K$ = INPUT$(1)
