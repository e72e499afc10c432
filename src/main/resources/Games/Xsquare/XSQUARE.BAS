CLS
PRINT "Xsquare"
PRINT "press a key"
K$ = INPUT$(1)
