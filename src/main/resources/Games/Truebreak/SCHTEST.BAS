CLS
PRINT "Truebreak"
PRINT "press a key"
K$ = INPUT$(1)
