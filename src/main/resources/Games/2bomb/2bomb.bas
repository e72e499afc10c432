CLS
PRINT "2bomb"
PRINT "press a key"
K$ = INPUT$(1)
