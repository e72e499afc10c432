CLS
PRINT "Starbrea"
PRINT "press a key"
K$ = INPUT$(1)
