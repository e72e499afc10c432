CLS
PRINT "Kbreak"
PRINT "press a key"
K$ = INPUT$(1)
