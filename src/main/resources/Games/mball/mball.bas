CLS
PRINT "mball"
PRINT "press a key"
K$ = INPUT$(1)
