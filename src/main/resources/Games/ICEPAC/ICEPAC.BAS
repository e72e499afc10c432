CLS
PRINT "ICEPAC"
PRINT "press a key"
K$ = INPUT$(1)
