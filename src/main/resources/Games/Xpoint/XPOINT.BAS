CLS
PRINT "Xpoint"
PRINT "press a key"
K$ = INPUT$(1)
